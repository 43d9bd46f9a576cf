/*
 * Sends a CustomLayerRequestDTO to the custom layer API. It returns the decoded
 * CustomLayerResponseDTO, or a fresh one carrying the error info when the call fails.
 */
package com.huawei.hms.maps.provider.client.customlayer;

import com.google.gson.JsonSyntaxException;
import com.huawei.hms.maps.foundation.client.AbstractRequestClient;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.consts.ApiConstants;
import com.huawei.hms.maps.foundation.consts.ClientErrorCodes;
import com.huawei.hms.maps.provider.client.customlayer.dto.CustomLayerRequestDTO;
import com.huawei.hms.maps.provider.client.customlayer.dto.CustomLayerResponseDTO;

public class CustomLayerClient extends AbstractRequestClient {
    public CustomLayerResponseDTO requestCustomLayer(CustomLayerRequestDTO requestParam){
        final RequestContext requestContext = new RequestContext(ApiConstants.kitCustomLayerApi, requestParam);
        // A ClientException keeps its own error info, while a JsonSyntaxException from decoding
        // the body is reported as internalError. Any other exception is not caught here and leaves
        // the lambda.
        return createExecutor(requestContext).execute(() ->{
            CustomLayerResponseDTO responseDTO = new CustomLayerResponseDTO();
            try{
                return sendRequest(requestContext, CustomLayerResponseDTO.class);
            }catch (ClientException ex){
                responseDTO.updateReturnInfo(ex.getErrorInfo());
            }catch (JsonSyntaxException ex){
                responseDTO.updateReturnInfo(ClientErrorCodes.internalError);
            }
            return responseDTO;
        });
    }

    @Override
    public String getLogTag() {
        return "CustomLayerClient";
    }
}
