/*
 * Sends a LayerStyleRequestDTO to the layer style API with a JSON content type and returns the
 * decoded LayerStyleResponseDTO. When the call fails, it returns a blank DTO instead.
 */
package com.huawei.hms.maps.provider.client.layerstyle;

import com.google.gson.JsonSyntaxException;
import com.huawei.hms.maps.foundation.client.AbstractRequestClient;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.consts.ApiConstants;
import com.huawei.hms.maps.foundation.consts.ClientErrorCodes;
import com.huawei.hms.maps.provider.client.layerstyle.dto.LayerStyleRequestDTO;
import com.huawei.hms.maps.provider.client.layerstyle.dto.LayerStyleResponseDTO;
import com.huawei.hms.maps.utils.LogM;

public class LayerStyleClient extends AbstractRequestClient {
    public LayerStyleResponseDTO requestLayerStyle(LayerStyleRequestDTO requestParam){
        final RequestContext requestContext = new RequestContext(ApiConstants.layerStyleApi, requestParam);
        return createExecutor(requestContext).execute(() ->{
            LayerStyleResponseDTO responseDTO = new LayerStyleResponseDTO();
            // Set on both catch paths before it is read, so the log call after the try always has
            // an exception.
            Exception error;
            try{
                return sendRequest(requestContext, LayerStyleResponseDTO.class);
            }catch (ClientException ex){
                error = ex;
                // this error code is returned without logging
                if (ex.getErrorInfo().matches(ClientErrorCodes.shieldException.getCode())) {
                    return responseDTO;
                }
            }catch (JsonSyntaxException ex){
                error = ex;
            }
            // Reached for any other ClientException or for a JsonSyntaxException. The DTO returned
            // next has no return info set on it.
            LogM.e(getLogTag(),error.getMessage(),true);
            return responseDTO;
        });
    }

    @Override
    public String getLogTag() {
        return "LayerStyleClient";
    }

    @Override
    public void addHeaders(RequestContext requestContext) {
        super.addHeaders(requestContext);
        // Replaces the header parameters from super with an explicit JSON content type.
        requestContext.addExtraParam("Content-Type", "application/json");
    }
}
