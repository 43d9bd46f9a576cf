/*
 * Defines the map provider's error and timing message codes as ErrorType constants. When the class
 * is initialized, it registers them with ErrorCodeCache so they can later be looked up by numeric
 * code through getByCode.
 */
package com.huawei.hms.maps.provider.consts;

import com.huawei.hms.maps.foundation.cache.ErrorCodeCache;
import com.huawei.hms.maps.foundation.dto.ErrorType;

/**
 * @Description：Map 消息码
 */
public abstract class ProviderConsts {
    /**
     * 解析瓦片矢量数据异常
     */
    public static final ErrorType PARSE_TILE_FAILED = new ErrorType("405", "PARSE_TILE_FAILED");

    /**
     * 解析交通事件及红绿灯瓦片异常
     */
    public static final ErrorType PARSE_TRAFFIC_TILE_FAILED = new ErrorType("406", "PARSE_TRAFFIC_TILE_FAILED");

    /**
     * 匹配字体名称失败
     */
    public static final ErrorType MATCH_FONT_LIBRARY_FAILED = new ErrorType("407", "MATCH_FONT_LIBRARY_FAILED");


    /**
     * 地图数据首包时延
     */
    public static final ErrorType MAP_FIRST_LOADED = new ErrorType("800", "MAP_FIRST_LOADED");

    /**
     * 地图首个瓦片时延
     */
    public static final ErrorType MAP_FIRST_TILE_LOADED = new ErrorType("801", "MAP_FIRST_TILE_LOADED");

    /**
     * Map服务首包时延上报（延迟上报）
     */
    public static final ErrorType MAP_LOADED_DELAY_REPORT = new ErrorType("802", "MAP_LOADED_DELAY_REPORT");

    /**
     * 记录地图手势中断失败
     */
    public static final ErrorType MAP_GESTURE_BREAK_FAILED = new ErrorType("410", "MAP_GESTURE_BREAK_FAILED");

    /**
     * 记录地图网络超时失败
     */
    public static final ErrorType MAP_NETWORK_TIMEOUT_FAILED = new ErrorType("409", "MAP_NETWORK_TIMEOUT_FAILED");

    static {
        // This block runs once, at first class initialization. A call to getByCode triggers that
        // initialization, so these registrations are in place before its lookup runs.
        ErrorCodeCache.register(PARSE_TILE_FAILED);
        ErrorCodeCache.register(PARSE_TRAFFIC_TILE_FAILED);
        ErrorCodeCache.register(MATCH_FONT_LIBRARY_FAILED);

        ErrorCodeCache.register(MAP_FIRST_LOADED);
        ErrorCodeCache.register(MAP_FIRST_TILE_LOADED);
        ErrorCodeCache.register(MAP_NETWORK_TIMEOUT_FAILED);
        ErrorCodeCache.register(MAP_GESTURE_BREAK_FAILED);
    }

    /**
     * 根据消息码获取消息
     *
     * @param code 错误码
     * @return 消息定义
     */
    public static ErrorType getByCode(int code) {
        // The int is converted to its decimal string, so getByCode(405) looks up "405", the code
        // string given to PARSE_TILE_FAILED.
        return ErrorCodeCache.getByCode(String.valueOf(code));
    }
}
