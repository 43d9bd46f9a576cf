/*
 * Holds an aggregated CDN call record (request id, CDN facilitator, IP, domain and cache-hit
 * value, caller code, error code, start and end times, cost time and count). It extends
 * PushLogExtDto directly rather than the aggregate or CDN trace classes. Its four CDN setters also
 * copy each value, prefixed with its key name, into extra01 to extra04. toJson does not call the
 * parent, so its result holds only this class's own keys.
 */
package com.huawei.hms.maps.foundation.logpush.dto;

import android.text.TextUtils;

import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用CDN聚合统计埋点信息
 */
public class CdnAggregateAccessTraceLogDto extends PushLogExtDto {

    /**
     * 访问标识
     */
    public String requestId = "";

    /**
     * Each of these four fields is mirrored into an extra slot by its setter: facilitator to
     * extra01, domain to extra02, IP to extra03 and cache hit to extra04.
     */
    public String cdnFacilitator;

    public String cdnIp;

    public String cdnDomain;

    public String cdnHitCache;

    /**
     * 调用来源
     */
    public int callFrom;

    /**
     * 调用结果状态码
     */
    public String errorCode;

    /**
     * 调用开始时间
     */
    public long startTime;

    /**
     * 调用结束时间
     */
    public long endTime;

    /**
     * 耗时
     */
    public int costTime;

    /**
     * 调用总次数
     */
    public int count;

    @Override
    public void fromJson(JSONObject jsonObject) {
        // The parent runs first and may set extra01 to extra04 from extra_01 to extra_04. Any CDN
        // key read afterwards overwrites the matching slot with its tagged copy; for example,
        // cdnHitCache "HIT" leaves extra04 as "cdnHitCache : HIT".
        super.fromJson(jsonObject);

        // A value of the wrong type stops the remaining keys, and fields read before it keep their
        // new values.
        try {
            if (!jsonObject.isNull("requestId")) {
                setRequestId(jsonObject.getString("requestId"));
            }

            if (!jsonObject.isNull("cdnFacilitator")) {
                setCdnFacilitator(jsonObject.getString("cdnFacilitator"));
            }

            if (!jsonObject.isNull("cdnDomain")) {
                setCdnDomain(jsonObject.getString("cdnDomain"));
            }

            if (!jsonObject.isNull("cdnIp")) {
                setCdnIp(jsonObject.getString("cdnIp"));
            }

            if (!jsonObject.isNull("cdnHitCache")) {
                setCdnHitCache(jsonObject.getString("cdnHitCache"));
            }

            if (!jsonObject.isNull("errorCode")) {
                setErrorCode(jsonObject.getString("errorCode"));
            }

            if (!jsonObject.isNull("callFrom")) {
                setCallFrom(jsonObject.getInt("callFrom"));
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
        // Starts from an empty object instead of super.toJson(), so ext and every extra_XX key,
        // including the tagged CDN copies, are left out of the result. Those values can still be
        // read through the getters.
        JSONObject object = new JSONObject();

        try {
            if (!TextUtils.isEmpty(requestId)) {
                object.put("requestId", requestId);
            }

            if (!TextUtils.isEmpty(cdnFacilitator)) {
                object.put("cdnFacilitator", cdnFacilitator);
            }

            if (!TextUtils.isEmpty(cdnDomain)) {
                object.put("cdnDomain", cdnDomain);
            }

            if (!TextUtils.isEmpty(cdnIp)) {
                object.put("cdnIp", cdnIp);
            }

            if (!TextUtils.isEmpty(cdnHitCache)) {
                object.put("cdnHitCache", cdnHitCache);
            }

            // callFrom, the times, costTime and count are always written, and unset values appear
            // as 0.
            object.put("callFrom", callFrom);

            // errorCode has no emptiness check: "" is written, while null makes org.json's put
            // drop the key.
            object.put("errorCode", errorCode);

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

    /**
     * Stores the raw value and writes "cdnFacilitator : value" into extra01; a null or empty value
     * still yields "cdnFacilitator : " there.
     */
    public void setCdnFacilitator(String cdnFacilitator) {
        this.cdnFacilitator = cdnFacilitator;
        setTaggedExtra01("cdnFacilitator", cdnFacilitator);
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

    public void setCallFrom(int callFrom) {
        this.callFrom = callFrom;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Mirrors the value into extra04 the same way, replacing whatever extra04 held before.
     */
    public void setCdnHitCache(String cdnHitCache) {
        this.cdnHitCache = cdnHitCache;
        setTaggedExtra04("cdnHitCache", cdnHitCache);
    }

    /**
     * Mirrors the value into extra03 as "cdnIp : value", overwriting any extra03 read from
     * extra_03.
     */
    public void setCdnIp(String cdnIp) {
        this.cdnIp = cdnIp;
        setTaggedExtra03("cdnIp", cdnIp);
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Mirrors the value into extra02 as "cdnDomain : value".
     */
    public void setCdnDomain(String cdnDomain) {
        this.cdnDomain = cdnDomain;
        setTaggedExtra02("cdnDomain", cdnDomain);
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
                ", count='" + count + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", callFrom='" + callFrom + '\'' +
                ", startTime=" + startTime + '\'' +
                ", endTime=" + endTime + '\'' +
                '}';
    }
}
