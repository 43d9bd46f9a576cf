/*
 * Maps return-code strings to ErrorType objects: register stores each one under its own code, and
 * getByCode pads and looks up a code, building a new unregistered ErrorType when nothing matches.
 */
package com.huawei.hms.maps.foundation.cache;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.dto.ErrorType;
import com.huawei.hms.maps.utils.LogM;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有返回错误码缓存
 */
public abstract class ErrorCodeCache {
    public static final Map errorCodes = new HashMap();

    /**
     * 根据 code 获取 ErrorType
     * @param code 返回码
     * @return 对应 code 或一个默认的ErrorType 对象
     */
    public static ErrorType getByCode(String code) {
        // A five-character code gets a leading zero, so "12345" is looked up as "012345"; codes of
        // any other length, null or empty, are looked up unchanged.
        if (!TextUtils.isEmpty(code) && code.length() == 5) {
            code = "0" + code;
        }
        ErrorType errorType = (ErrorType)errorCodes.get(code);
        if (errorType == null) {
            LogM.e("ErrorCodeCache", "No matching return code is found. Build a new one, code is ." + code);
            errorType = new ErrorType(code, "Unknown Code - " + code);
        }
        return errorType;
    }

    /**
     * 注册
     * @param err 要注册的 ErrorType
     */
    public static void register(ErrorType err) {
        errorCodes.put(err.getCode(), err);
    }
}
