/*
 * Sends layer tile records to the recordLayerTileApi endpoint through the base request client, and
 * hands back a BaseResponseDTO instead of throwing when a ClientException occurs. Callers either
 * pass a ready request DTO to reportLayerTiles, or pass a list to reportLayerTileInfos, which
 * wraps the list and forwards it through the shared instance from getInstance.
 */
package com.huawei.hms.maps.provider.client.tile;

import com.huawei.hms.maps.foundation.client.AbstractRequestClient;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.consts.ApiConstants;
import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;
import com.huawei.hms.maps.provider.client.tile.dto.LayerTileInfo;
import com.huawei.hms.maps.provider.client.tile.dto.LayerTileInfoRequestDTO;

import java.util.List;

/**
 * 图层上报客户端
 *
 */
public class LayerTileReportClient extends AbstractRequestClient {
    @Override
    public String getLogTag() {
        return "LayerTileReportClient";
    }

    public BaseResponseDTO reportLayerTiles(LayerTileInfoRequestDTO requestDTO) {
        RequestContext<LayerTileInfoRequestDTO, BaseResponseDTO> context = new RequestContext<>(
                ApiConstants.recordLayerTileApi,
                requestDTO);
        // The executor runs the lambda. A ClientException from sendRequest becomes a response
        // carrying its error info, so callers check the returned DTO rather than catching.
        return createExecutor(context).execute(
                () -> {
                    try {
                        return sendRequest(context, BaseResponseDTO.class);
                    } catch (ClientException e) {
                        BaseResponseDTO baseResponseDTO = new BaseResponseDTO();
                        baseResponseDTO.updateReturnInfo(e.getErrorInfo());
                        return baseResponseDTO;
                    }
                }
        );
    }

    public BaseResponseDTO reportLayerTileInfos(List<LayerTileInfo> layerTileInfoList) {
        LayerTileInfoRequestDTO requestDTO = new LayerTileInfoRequestDTO();
        // The list is copied into an array of exactly its size, so an empty list yields a
        // zero-length array and a null list fails here with a NullPointerException.
        LayerTileInfo[] layerTileInfos = new LayerTileInfo[layerTileInfoList.size()];
        layerTileInfoList.toArray(layerTileInfos);
        requestDTO.setLayerTiles(layerTileInfos);
        return LayerTileReportClient.getInstance().reportLayerTiles(requestDTO);
    }

    public abstract static class LayerTileReportClientHolder {
        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance call, so every getInstance caller shares this one object.
         */
        public static final LayerTileReportClient INSTANCE = new LayerTileReportClient();

        public static LayerTileReportClient getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 单例
     *
     * @return LayerTileReportClient
     */
    public static LayerTileReportClient getInstance() {
        return LayerTileReportClientHolder.getInstance();
    }
}
