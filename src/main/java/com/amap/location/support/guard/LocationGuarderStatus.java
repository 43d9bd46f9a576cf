package com.amap.location.support.guard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位守护的一次诊断: 类型、定位错误码、GNSS 错误码、权限与状态
 */
public class LocationGuarderStatus {
    public final long time;
    public final int typeCode;
    public final int locErrorCode;
    public final int gnssErrorCode;
    public final int permission;
    public final int status;

    public LocationGuarderStatus(long time, int typeCode, int locErrorCode, int gnssErrorCode, int permission,
            int status) {
        this.time = time;
        this.typeCode = typeCode;
        this.locErrorCode = locErrorCode;
        this.gnssErrorCode = gnssErrorCode;
        this.permission = permission;
        this.status = status;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("time", time);
            json.put("type", typeCode);
            json.put("loc", locErrorCode);
            json.put("gnss", gnssErrorCode);
            json.put("perm", permission);
            json.put("status", status);
        } catch (JSONException e) {
            // 键都是常量, 不会发生
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
