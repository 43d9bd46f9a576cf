/*
 * Holds an error log entry (scenario, message and a Throwable) on top of the ext and extra slots
 * of PushLogExtDto. Only scenario and message take part in JSON conversion, and fromJson and
 * toJson call the parent first.
 */
package com.huawei.hms.maps.foundation.logpush.dto;

import android.text.TextUtils;

import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常类埋点信息
 */
public class ErrorTraceLogDto extends PushLogExtDto {

    public String scenario;

    public String message;

    /**
     * Kept only in memory: neither fromJson nor toJson reads or writes it, so it is lost on a JSON
     * round trip.
     */
    public Throwable throwable;

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);

        // A missing or JSON-null key is skipped; if reading scenario throws, message is not read.
        try {
            if (!jsonObject.isNull("scenario")) {
                setScenario(jsonObject.getString("scenario"));
            }

            if (!jsonObject.isNull("message")) {
                setMessage(jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            LogM.d("ErrorTraceLogDTO", "fromJsonObject() json error");
        }
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();

        try {
            // Both strings start as null and are written only when non-empty.
            if (!TextUtils.isEmpty(scenario)) {
                object.put("scenario", scenario);
            }

            if (!TextUtils.isEmpty(message)) {
                object.put("message", message);
            }
        } catch (JSONException e) {
            LogM.d("ErrorTraceLogDTO", "toJSonObject() json error");
        }

        return object;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getScenario() {
        return scenario;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public String toString() {
        return "ErrorTraceLogDTO{ scenario = " + scenario + '\'' +
                ", message='" + message + '\'' + '}';
    }
}
