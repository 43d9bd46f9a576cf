/*
 * Holds an aggregated call-trace record that adds cost time and call count to the request, API,
 * error, caller and time fields, on top of the inherited ext and extra slots. fromJson fills this
 * instance after PushLogExtDto.fromJson has taken its keys, and toJson extends the parent's JSON
 * object with these keys. Unlike in AccessTraceLogDto, the string fields start as null rather than
 * empty.
 */
package com.huawei.hms.maps.foundation.logpush.dto;

import android.text.TextUtils;

import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用聚合统计埋点信息
 */
public class AggregateAccessTraceLogDto extends PushLogExtDto {

    /**
     * 访问标识
     */
    public String requestId;

    /**
     * The string fields start as null; toJson writes apiName and requestId only when they are
     * non-empty.
     */
    public String apiName;

    public String errorCode;

    public int callFrom;

    public long startTime;

    public long endTime;

    /**
     * costTime and count are stored as given; nothing in this class sums, bounds or checks them.
     */
    public int costTime;

    public int count;

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);

        // The first key whose value cannot be read as its type (say count holding "many") stops
        // the rest of the block, and fields set before it stay set.
        try {
            if (!jsonObject.isNull("requestId")) {
                setRequestId(jsonObject.getString("requestId"));
            }

            if (!jsonObject.isNull("apiName")) {
                setApiName(jsonObject.getString("apiName"));
            }

            if (!jsonObject.isNull("callFrom")) {
                setCallFrom(jsonObject.getInt("callFrom"));
            }

            if (!jsonObject.isNull("errorCode")) {
                setErrorCode(jsonObject.getString("errorCode"));
            }

            if (!jsonObject.isNull("startTime")) {
                setStartTime(jsonObject.getLong("startTime"));
            }

            if (!jsonObject.isNull("endTime")) {
                setEndTime(jsonObject.getLong("endTime"));
            }

            if (!jsonObject.isNull("costTime")) {
                setCostTime(jsonObject.getInt("costTime"));
            }

            if (!jsonObject.isNull("count")) {
                setCount(jsonObject.getInt("count"));
            }
        } catch (JSONException e) {
            LogM.d("AggregateAccessTraceLogDTO", "fromJsonObject() json error");
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();

        try {
            if (!TextUtils.isEmpty(requestId)) {
                object.put("requestId", requestId);
            }

            if (!TextUtils.isEmpty(apiName)) {
                object.put("apiName", apiName);
            }

            // errorCode is put without an emptiness check. An empty string is written as "", while
            // a null value makes org.json's put remove the key, so a never-set errorCode is absent
            // from the output.
            object.put("errorCode", errorCode);

            // The int and long fields are always written, so unset values appear as 0.
            object.put("callFrom", callFrom);

            object.put("startTime", startTime);

            object.put("endTime", endTime);

            object.put("costTime", costTime);

            object.put("count", count);

        } catch (JSONException e) {
            LogM.d("AggregateAccessTraceLogDTO", "toJSonObject() json error");
        }

        return object;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getApiName() {
        return apiName;
    }

    public void setCallFrom(int callFrom) {
        this.callFrom = callFrom;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public int getCallFrom() {
        return callFrom;
    }

    public int getCostTime() {
        return costTime;
    }

    public int getCount() {
        return count;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public String toString() {
        return "AggregateAccessTraceLogDTO{ " +
                "requestId='" + requestId + '\'' +
                ", apiName='" + apiName + '\'' +
                ", callFrom='" + callFrom + '\'' +
                ", count='" + count + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
