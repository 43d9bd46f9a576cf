/*
 * Holds a business log entry (request id, scenario, free-text message, start and end times) on top
 * of the ext and extra slots of PushLogExtDto. fromJson lets the parent read its keys first and
 * then fills these fields in place; toJson adds them to the parent's object.
 */
package com.huawei.hms.maps.foundation.logpush.dto;

import android.text.TextUtils;

import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务埋点日志信息
 */
public class BusinessRecordLogDto extends PushLogExtDto {

    /**
     * 访问标识
     */
    public String requestId = "";

    /**
     * requestId and scenario start as empty strings and message as null; toJson omits all three
     * while they are empty or null.
     */
    public String scenario = "";

    public String message;

    /**
     * The times default to 0 and are always written.
     */
    public long startTime;

    public long endTime;

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);

        // A missing or JSON-null key is skipped. The first value that cannot be read as its type
        // ends the block, so the keys after it leave their fields unchanged, and the error is only
        // logged at debug level.
        try {
            if (!jsonObject.isNull("requestId")) {
                setRequestId(jsonObject.getString("requestId"));
            }

            if (!jsonObject.isNull("scenario")) {
                setScenario(jsonObject.getString("scenario"));
            }

            if (!jsonObject.isNull("message")) {
                setMessage(jsonObject.getString("message"));
            }

            if (!jsonObject.isNull("startTime")) {
                setStartTime(jsonObject.getLong("startTime"));
            }

            if (!jsonObject.isNull("endTime")) {
                setEndTime(jsonObject.getLong("endTime"));
            }
        } catch (JSONException e) {
            LogM.d("BusinessRecordLogDTO", "fromJsonObject() json error");
        }
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();

        try {
            if (!TextUtils.isEmpty(requestId)) {
                object.put("requestId", requestId);
            }

            if (!TextUtils.isEmpty(scenario)) {
                object.put("scenario", scenario);
            }

            // A message set to "" is dropped from the output, so parsing that output into a new
            // instance leaves message null rather than empty.
            if (!TextUtils.isEmpty(message)) {
                object.put("message", message);
            }

            object.put("startTime", startTime);

            object.put("endTime", endTime);
        } catch (JSONException e) {
            LogM.d("BusinessRecordLogDTO", "toJSonObject() json error");
        }

        return object;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getScenario() {
        return scenario;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public String toString() {
        return "BusinessRecordLogDTO{" +
                "requestId='" + requestId + '\'' +
                ", scenario='" + scenario + '\'' +
                ", message=" + message + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
