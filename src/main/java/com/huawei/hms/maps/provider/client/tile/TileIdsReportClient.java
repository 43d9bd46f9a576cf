/*
 * Reports a list of tile ids to the tileLogApi endpoint together with a snapshot of device and SDK
 * details. reportTileIds builds the payload with buildRequest, which calls buildDeviceInfo. It
 * then wraps the payload in a RequestContext and runs sendRequest in the executor, turning a
 * ClientException into an error-bearing BaseResponseDTO. beforeSend overrides the base hook with
 * checks on the payload fields, and reportTileIdsShared forwards to the instance held by the
 * nested holder.
 */
package com.huawei.hms.maps.provider.client.tile;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.client.AbstractRequestClient;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.consts.ApiConstants;
import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;
import com.huawei.hms.maps.foundation.utils.CountryUtils;
import com.huawei.hms.maps.foundation.utils.DeviceInfoUtils;
import com.huawei.hms.maps.foundation.utils.SdkVersionUtils;
import com.huawei.hms.maps.provider.client.tile.dto.DeviceInfo;
import com.huawei.hms.maps.provider.client.tile.dto.TileIdsReportRequestDTO;
import com.huawei.hms.maps.provider.util.SdkInfoUtils;

import java.util.List;

public class TileIdsReportClient extends AbstractRequestClient {
    public final TileIdsReportRequestDTO buildRequest(List<String> tileIds, String requestId) {
        TileIdsReportRequestDTO requestDTO = new TileIdsReportRequestDTO();
        // The app id comes from the process-wide context cache; beforeSend's check flags the
        // payload when it is empty.
        requestDTO.setAgcAppId(ContextDataCache.getAppId());
        // The API name, provider 0 and SDK type are fixed for every report built here.
        requestDTO.setApiName("MapTileService.getVmpTile");
        requestDTO.setProvider(0);
        requestDTO.setSdkType("ANDROID_SDK");
        requestDTO.setTileIds(tileIds);
        // Device details are gathered again on every call, so each request carries the values
        // current at build time.
        requestDTO.setDeviceInfo(buildDeviceInfo());
        return requestDTO;
    }

    @Override
    public String getLogTag() {
        return "TileIdsReportClient";
    }

    /**
     * 单例
     *
     * @return TileIdsReportClient
     */
    public static TileIdsReportClient getInstance() {
        return TileIdsReportClientHolder.getInstance();
    }

    public BaseResponseDTO reportTileIds(List<String> tileIds, String requestId) {
        TileIdsReportRequestDTO jsonObject = this.buildRequest(tileIds, requestId);
        RequestContext<TileIdsReportRequestDTO, BaseResponseDTO> context = new RequestContext<>(ApiConstants.tileLogApi, jsonObject);
        // A ClientException inside the lambda becomes a response whose return info holds the
        // error, so on that path this method returns a DTO rather than throwing.
        return this.createExecutor(context).execute(() -> {
            try {
                return this.sendRequest(context, BaseResponseDTO.class);
            } catch (ClientException e) {
                BaseResponseDTO baseResponseDTO = new BaseResponseDTO();
                baseResponseDTO.updateReturnInfo(e.getErrorInfo());
                return baseResponseDTO;
            }
            });
    }

    public BaseResponseDTO reportTileIdsShared(List<String> tileIds, String requestId) {
        // Routes through the singleton, so the shared instance does the work whichever object this
        // is called on.
        return TileIdsReportClient.getInstance().reportTileIds(tileIds, requestId);
    }


    public final DeviceInfo buildDeviceInfo() {
        String sdkVersion = SdkInfoUtils.getSdkVersion();
        String apkVersion = SdkVersionUtils.getApkVersion();
        String deviceModelInfo = DeviceInfoUtils.getDeviceModel();
        String brandInfo = DeviceInfoUtils.getBrand();
        String memoryInfo = DeviceInfoUtils.getMemory();
        String systemVer = DeviceInfoUtils.getSystemVersion();
        String osVersion = DeviceInfoUtils.getOsVersion();
        String manufacturer = DeviceInfoUtils.getManufacturer();
        String deviceCountry = CountryUtils.getDeviceCountry();
        String packageName = ContextDataCache.getPackageName();

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setApkVersion(apkVersion);
        deviceInfo.setBrand(brandInfo);
        deviceInfo.setDeviceCountry(deviceCountry);
        deviceInfo.setDeviceModel(deviceModelInfo);
        deviceInfo.setManufacturer(manufacturer);
        // The memory string must be a decimal integer such as "4096". Anything else, including
        // null, makes Integer.parseInt throw NumberFormatException, which escapes buildDeviceInfo
        // and buildRequest.
        deviceInfo.setMemory(Integer.parseInt(memoryInfo));
        deviceInfo.setOsVersion(osVersion);
        deviceInfo.setPackageName(packageName);
        deviceInfo.setSdkVersion(sdkVersion);
        deviceInfo.setSystemVersion(systemVer);
        return deviceInfo;
    }

    @Override
    public void beforeSend(RequestContext context) throws ClientException {
        TileIdsReportRequestDTO payload = (TileIdsReportRequestDTO) context.getPayload();
        // The checks run in order, and each pairs a failing condition with its message. The null
        // payload comes first because the later checks dereference it, followed by app id, tile
        // ids and request id.
        this.throwIfFailed(payload == null, "request object is null");
        this.throwIfFailed(TextUtils.isEmpty(payload.getAgcAppId()), "agcAppId is null or empty");
        this.throwIfFailed(payload.getTileIds() == null || payload.getTileIds().isEmpty(), "tileIds is null or empty");
        this.throwIfFailed(TextUtils.isEmpty(payload.getRequestId()), "requestId is null or empty");
    }

    public abstract static class TileIdsReportClientHolder {
        /**
         * Built on first use of the holder class, giving getInstance one shared instance.
         */
        public static final TileIdsReportClient INSTANCE = new TileIdsReportClient();

        public static TileIdsReportClient getInstance() {
            return INSTANCE;
        }
    }
}
