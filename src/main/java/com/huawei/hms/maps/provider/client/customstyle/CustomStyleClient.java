/*
 * Downloads a custom map style identified by a style id and a preview id, and reports the outcome
 * to the log push service. requestCustomStyle stores the ids, and once the response is in, the
 * success flag, in instance fields. The overridden pushLog reads those same fields to build a
 * DOWNLOAD_STYLE_FILE business record. The logged values are therefore those of the latest request
 * made on this instance.
 */
package com.huawei.hms.maps.provider.client.customstyle;

import com.huawei.hms.maps.foundation.client.AbstractRequestClient;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.consts.ApiConstants;
import com.huawei.hms.maps.foundation.consts.ApiStatusCodes;
import com.huawei.hms.maps.foundation.logpush.LogPushManager;
import com.huawei.hms.maps.foundation.logpush.dto.AccessTraceLogDto;
import com.huawei.hms.maps.foundation.logpush.dto.BusinessRecordLogDto;
import com.huawei.hms.maps.provider.client.customstyle.dto.CustomStyleRequestDTO;
import com.huawei.hms.maps.provider.client.customstyle.dto.CustomStyleResponseDTO;
import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomStyleClient extends AbstractRequestClient {

    /**
     * True only when the latest response's return code matches ApiStatusCodes.ok, so it is false
     * after a ClientException.
     */
    public boolean downloaded;
    public String styleId;
    public String previewId;

    /**
     * Wraps a key as a one-entry JSON object; for example, "E01" gives {"E01":1}. On JSONException
     * it logs the error and returns an empty string.
     */
    public String buildJsonKey(String key){
        JSONObject pStyleExternKey = new JSONObject();
        try {
            pStyleExternKey.put(key, 1);
        } catch (JSONException e) {
            LogM.e(getLogTag(), "JSONException,error :" + e.getMessage());
            return "";
        }
        return pStyleExternKey.toString();
    }


    /**
     * msType and msValue are kept both on this instance, for pushLog, and in the request DTO.
     */
    public CustomStyleResponseDTO requestCustomStyle(String msType, String msValue){
        this.styleId = msType;
        this.previewId = msValue;

        final CustomStyleRequestDTO requestParam = new CustomStyleRequestDTO();
        requestParam.setStyleId(msType);
        requestParam.setPreviewId(msValue);

        final RequestContext requestContext = new RequestContext(ApiConstants.customMapStyleApi, requestParam);
        return createExecutor(requestContext).execute(() ->{
            CustomStyleResponseDTO responseDTO = null;
            try {
                responseDTO = sendRequest(requestContext, CustomStyleResponseDTO.class);
            }catch (ClientException ex){
                responseDTO = new CustomStyleResponseDTO();
                responseDTO.updateReturnInfo(ex.getErrorInfo());
            }
            // Computed after either branch, so the flag also reflects failed requests.
            downloaded = ApiStatusCodes.ok.matches(responseDTO.getReturnCode());
            return responseDTO;
        });
    }

    @Override
    public void pushLog(RequestContext requestContext) {
        final AccessTraceLogDto timing = requestContext.getTiming();

        final BusinessRecordLogDto logDto = new BusinessRecordLogDto();
        logDto.setScenario("DOWNLOAD_STYLE_FILE");
        logDto.setRequestId(timing.getRequestId());
        // The message field carries the error code in the JSON-key form made by buildJsonKey.
        logDto.setMessage(buildJsonKey(timing.getErrorCode()));
        logDto.setStartTime(timing.getStartTime());
        logDto.setEndTime(timing.getEndTime());
        logDto.setTaggedExtra01("DOWNLOAD_STYLE_FILE", String.valueOf(downloaded));
        // A null id is left out of the record rather than tagged.
        if(styleId != null) {
            logDto.setTaggedExtra02("styleId", styleId);
        }
        if(previewId != null) {
            logDto.setTaggedExtra03("previewId", previewId);
        }
        LogPushManager.push(logDto);
    }

    @Override
    public String getLogTag() {
        return "GetCustomMapStyleClient";
    }
}
