/*
 * Extends the call-trace record of AccessTraceLogDto with four CDN strings: facilitator, IP,
 * domain and cache-hit value. fromJson and toJson each call the parent first, and the parent in
 * turn calls PushLogExtDto, so a full conversion passes through three levels that each add their
 * own keys to the same object. Each level catches its own JSONException, so a bad value at one
 * level does not stop the other levels from being read or written.
 */
package com.huawei.hms.maps.foundation.logpush.dto;

import android.text.TextUtils;

import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用CDN统计埋点信息
 */
public class CdnAccessTraceLogDto extends AccessTraceLogDto {

    /**
     * CDN标识
     */
    public String cdnFacilitator;

    /**
     * All four CDN fields start as null. Unlike in CdnAggregateAccessTraceLogDto, the setters here
     * only store the value and do not copy it into an extra slot.
     */
    public String cdnIp;

    public String cdnDomain;

    public String cdnHitCache;

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);

        try {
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
        } catch (JSONException e) {
            LogM.d("CdnAccessTraceLogDTO", "fromJsonObject() json error");
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();

        try {
            // Each CDN key is written only when its value is non-empty, after the parent's keys
            // are already in the object.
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
        } catch (JSONException e) {
            LogM.d("CdnAccessTraceLogDTO", "toJSonObject() json error");
        }

        return object;
    }

    public void setCdnDomain(String cdnDomain) {
        this.cdnDomain = cdnDomain;
    }

    public void setCdnFacilitator(String cdnFacilitator) {
        this.cdnFacilitator = cdnFacilitator;
    }

    public void setCdnHitCache(String cdnHitCache) {
        this.cdnHitCache = cdnHitCache;
    }

    public void setCdnIp(String cdnIp) {
        this.cdnIp = cdnIp;
    }

    public String getCdnDomain() {
        return cdnDomain;
    }

    public String getCdnFacilitator() {
        return cdnFacilitator;
    }

    @Override
    public String toString() {
        // Appends the CDN part to the parent's text, so the result holds two brace-delimited
        // sections.
        return super.toString() + " CdnAccessTraceLogDTO{ " +
                "cdnDomain='" + cdnDomain + '\'' +
                " cdnFacilitator='" + cdnFacilitator + '\'' +
                " cdnIp='" + cdnIp + '\'' +
                " cdnHitCache='" + cdnHitCache + '\'' +
                '}';
    }

    public String getCdnHitCache() {
        return cdnHitCache;
    }

    public String getCdnIp() {
        return cdnIp;
    }
}
