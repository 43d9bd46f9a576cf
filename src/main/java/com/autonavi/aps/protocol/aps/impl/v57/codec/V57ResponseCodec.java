/*
 * Decrypts and parses V57 location responses, maps them onto the common Response2 result, and
 * serializes them back. decode turns a ResponseBody2 payload into a V57Response holding a
 * LocationResponse. convert, also reached through build, copies selected LocationResponse fields
 * into a Response2. encode writes the LocationResponse and encrypts it. Both directions use
 * getAuthority() from ResponseCodec as the cipher key, and one shared instance obtained through
 * getInstance serves all callers.
 */
package com.autonavi.aps.protocol.aps.impl.v57.codec;

import com.autonavi.aps.protocol.aps.common.codec.RequestBase;
import com.autonavi.aps.protocol.aps.common.codec.ResponseCodec;
import com.autonavi.aps.protocol.aps.common.codec.ResponseBase;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.io.ProtoInput;
import com.autonavi.aps.protocol.aps.common.io.ProtocolWriter;
import com.autonavi.aps.protocol.aps.common.util.ByteUtil;
import com.autonavi.aps.protocol.aps.common.util.CipherUtil;
import com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse;
import com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.CellData;
import com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.DeviceInfo2;
import com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.DeviceInfo2.AppInfo;
import com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.Header;
import com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.PositionInfo;
import com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.PositionInfo.DetailedAddress;
import com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.PositionInfo.GeoAddress;
import com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.RetryConfig;
import com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse.StatusInfo;
import com.autonavi.aps.protocol.aps.impl.v57.vo.V57Response;
import com.autonavi.aps.protocol.aps.response.model.message.ResponseBody2;
import com.autonavi.aps.protocol.aps.response.model.result.Response2;
import com.autonavi.aps.protocol.aps.response.model.vo.ResponseVo;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.AppEntry;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.AppNameInfo;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.LocationItem;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.ResponseInfo;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics.Area;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics.BasePoi;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics.Block;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics.Building;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics.Poi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V57ResponseCodec extends ResponseCodec {



    /**
     * Holder idiom: INSTANCE is created by JVM class initialization the first time getInstance
     * touches InstanceHolder, so construction is lazy and happens once.
     */
    private static class InstanceHolder {
        private static final V57ResponseCodec INSTANCE = new V57ResponseCodec();
    }

    public static V57ResponseCodec getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Decrypts using the body's encrypt type, its status and the codec authority, then parses the
     * whole plaintext as one LocationResponse. Any exception from decryption or parsing is caught
     * and reported as Status.RES_DEC_ERROR with data left null, so callers must check the status
     * before reading getData.
     */
    public V57Response decode(ResponseBody2 response) {
        V57Response result = new V57Response();

        byte[] payload = response.getPayload();
        try {
            payload = CipherUtil.decrypt(payload, response.getEncryptType(), response.getStatus(), getAuthority());
            // The input spans the decrypted array from offset 0 to its own length, which can
            // differ from the length of the encrypted payload.
            ProtoInput input = ProtoInput.newInstance(payload, 0, payload.length);
            LocationResponse locationResponse = new LocationResponse();
            // parse returns the populated object, which replaces the empty instance created just
            // above.
            locationResponse = (LocationResponse) locationResponse.parse(input);
            result.setData(locationResponse);
            result.setStatus(Status.SUCCESS);
        } catch (Exception ignored) {
            result.setStatus(Status.RES_DEC_ERROR);
        }

        return result;
    }

    /**
     * Version, header and status come from the V57Response itself, and everything else is copied
     * only when a LocationResponse is present. A failed decode therefore yields a Response2 with
     * only those three set.
     */
    public Response2 convert(V57Response response) {
        Response2 ret = new Response2();
        ret.setVersion(response.getVersion());
        ret.setHeader(response.getHeader());
        LocationResponse locationResponse = response.getData();
        if (locationResponse != null) {
            if (locationResponse.deviceInfo != null) {
                ResponseInfo info = new ResponseInfo();
                DeviceInfo2 deviceInfo = locationResponse.deviceInfo;
                info.setImsi(deviceInfo.imsi);
                info.setModel(deviceInfo.model);
                info.setOsVersion(deviceInfo.osVersion);
                info.setManufacturer(deviceInfo.manufacturer);
                info.setDeviceToken(deviceInfo.deviceToken);
                info.setPackageName(deviceInfo.packageName);
                info.setAndroidId(deviceInfo.androidId);
                info.setLocale(deviceInfo.locale);
                info.setImei(deviceInfo.imei);
                info.setSdkVersion(deviceInfo.appVersion);
                AppNameInfo nameInfo = new AppNameInfo();
                nameInfo.setAppName(deviceInfo.appName);
                info.setAppNameInfo(nameInfo);
                // Builds one AppEntry per app, carrying only the version name; an empty apps list
                // gives an empty list rather than null.
                ArrayList<AppEntry> appEntries = new ArrayList<AppEntry>();
                for (AppInfo appInfo : locationResponse.deviceInfo.apps) {
                    AppEntry entry = new AppEntry();
                    entry.setVersionName(appInfo.versionName);
                    appEntries.add(entry);
                }
                info.setApps(appEntries);
                ret.setInfo(info);
            }

            // Only the first retry config is used and any further ones are ignored; an empty list
            // leaves items unset.
            if (locationResponse.retryConfigs.size() > 0) {
                RetryConfig retryConfig = locationResponse.retryConfigs.get(0);
                LocationItem item = new LocationItem();
                // coordinates arrive scaled by 1e6
                item.setLon(retryConfig.minInterval / 1E6);
                // For example, 39908692 / 1E6 gives 39.908692.
                item.setLat(retryConfig.maxInterval / 1E6);
                item.setAccuracy(retryConfig.retryCount);
                ret.setItems(Collections.singletonList(item));
            }

            Header header = locationResponse.header;
            if (header != null) {
                // Text is set here first and is overwritten below by a non-empty operator name, so
                // the operator name wins when both exist.
                if (ByteUtil.isNotEmpty(header.protocolVersion)) {
                    ret.setText(header.protocolVersion);
                }
                if (ByteUtil.isNotEmpty(header.clientId)) {
                    ret.setRequestId(header.clientId);
                }
            }

            CellData cellData = locationResponse.cellData;
            if (cellData != null) {
                // Narrowing casts keep only the low bits; for example, a lac of 300 cast to byte
                // becomes 44.
                ret.setRdesc((short) cellData.mcc);
                ret.setFlag((byte) cellData.lac);
                ret.setRetype((byte) cellData.mnc);
                ret.setCode((short) cellData.signalStrength);
                if (ByteUtil.isNotEmpty(cellData.operatorName)) {
                    ret.setText(cellData.operatorName);
                }
            }

            StatusInfo statusInfo = locationResponse.statusInfo;
            if (statusInfo != null) {
                String host = statusInfo.message;
                if (host != null) {
                    // "x*y" becomes "eab:x*ctl:y*suc:1"
                    String[] parts = host.split("\\*");
                    // With fewer than two parts, as in "abc" or "abc*" (split drops the trailing
                    // empty part), the message passes through unchanged. A third part is dropped,
                    // so "a*b*c" gives "eab:a*ctl:b*suc:1".
                    if (parts.length >= 2) {
                        host = "eab:" + parts[0] + "*ctl:" + parts[1] + "*suc:1";
                    }
                }
                // Host is set even when message is null, so the Response2 host becomes null in
                // that case.
                ret.setHost(host);
                ret.setValid(statusInfo.enabled);
            }

            List<PositionInfo> positions = locationResponse.positions;
            // Each PositionInfo yields one Semantics; a null or empty list leaves semantics unset.
            if (positions != null && positions.size() != 0) {
                ArrayList<Semantics> semanticsArrayList = new ArrayList<Semantics>();
                for (PositionInfo position : locationResponse.positions) {
                    Semantics semantics = new Semantics();
                    semantics.setLat(position.longitude);
                    semantics.setLon(position.latitude);
                    semantics.setScenes(position.source);
                    semantics.setScode(position.locationType);
                    semantics.setConfidence(position.accuracy);
                    Poi poi = new Poi();
                    Building building = new Building();
                    Block block = new Block();
                    Area area = new Area();
                    // fillBasePoi returns the same poi instance, so the floor set just below still
                    // reaches the stored Semantics. With a null primary address the stored poi is
                    // null and the floor step is skipped.
                    semantics.setPoi(this.<Poi>fillBasePoi(position.primaryAddress, poi));
                    DetailedAddress address = position.primaryAddress;
                    // A streetNumber of 0 counts as absent and leaves floor unset.
                    if (null != address && 0 != address.streetNumber) {
                        poi.setFloor(address.streetNumber);
                    }
                    semantics.setBuilding(this.<Building>fillBasePoi(position.secondaryAddress, building));
                    address = position.secondaryAddress;
                    if (null != address && 0 != address.streetNumber) {
                        building.setFloor(address.streetNumber);
                    }
                    semantics.setBlock(this.<Block>fillBasePoi(position.address, block));
                    semantics.setArea(this.<Area>fillBasePoi(position.detailAddress, area));
                    semanticsArrayList.add(semantics);
                }
                ret.setSemantics(semanticsArrayList);
            }

            // An empty payload leaves extra unset rather than storing a zero-length array.
            byte[] payload = locationResponse.payload;
            if (payload.length != 0) {
                ret.setExtra(payload);
            }

        }


        ret.setStatus(response.getStatus());


        return ret;
    }

    /**
     * Copies a GeoAddress into the given BasePoi subtype and returns that same object. When the
     * address is null it returns null and leaves t untouched.
     */
    private <T extends BasePoi> T fillBasePoi(GeoAddress geoAddress, T t) {
        if (geoAddress == null) {
            return null;
        }
        t.setId(geoAddress.country);
        t.setName(geoAddress.city);
        t.setLat(geoAddress.longitude);
        t.setLon(geoAddress.latitude);
        t.setCategoryIds(geoAddress.road);
        t.setExtConfidence(geoAddress.accuracyLevel);
        return t;
    }

    /**
     * Casts to V57Response, so passing any other ResponseBase throws ClassCastException.
     */
    @Override
    public RequestBase encode(ResponseBase model) {
        return encode((V57Response) model);
    }

    /**
     * Casts to ResponseBody2, so passing any other RequestBase throws ClassCastException.
     */
    @Override
    public ResponseBase decode(RequestBase body) {
        return decode((ResponseBody2) body);
    }

    /**
     * Casts the value object to V57Response before mapping it through convert.
     */
    @Override
    public Response2 build(ResponseVo vo) {
        return convert((V57Response) vo);
    }

    /**
     * Serializes the LocationResponse, then encrypts it with XXTEA when an authority is configured
     * and leaves it unencrypted otherwise. The chosen type is recorded on the body, and decode
     * reads it back from there. An IOException while writing leaves the payload null instead of
     * propagating.
     */
    public ResponseBody2 encode(V57Response response) {
        ResponseBody2 body = new ResponseBody2();
        body.setVersion(response.getVersion());
        try {
            ProtocolWriter writer = new ProtocolWriter();
            response.getData().writeTo(writer);
            int encryptType = getAuthority() != null ? CipherUtil.ENCRYPT_XXTEA : CipherUtil.ENCRYPT_NONE;
            body.setEncryptType(encryptType);
            body.setPayload(CipherUtil.encrypt(writer.toByteArray(), encryptType, getAuthority()));
        } catch (IOException e) {
            body.setPayload(null);
        }
        return body;
    }


}
