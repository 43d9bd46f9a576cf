/*
 * Error codes raised on the client side, in the 0600xx range, each made known to ErrorCodeCache as
 * soon as the class is initialized. Registration happens in the static block, so it runs once, the
 * first time the JVM initializes this class, for example when any of these fields is first read.
 * Code that looks codes up through ErrorCodeCache before that point gets nothing from this class.
 */
package com.huawei.hms.maps.foundation.consts;

import com.huawei.hms.maps.foundation.cache.ErrorCodeCache;
import com.huawei.hms.maps.foundation.dto.ErrorType;

public abstract class ClientErrorCodes {
    public static final ErrorType shieldException =
        new ErrorType("060000", "SHIELD_EXCEPTION");

    public static final ErrorType networkError =
        new ErrorType("060001", "NETWORK_ERROR");

    public static final ErrorType waitingAuthResult =
        new ErrorType("060002", "WAITING_AUTH_RESULT");

    public static final ErrorType getGrsUrlFailed =
        new ErrorType("060003", "GET_GRS_URL_FAILED");

    public static final ErrorType updateHmsFailed =
        new ErrorType("060004", "UPDATE_HMS_FAILED");

    public static final ErrorType dynamicLoadMapRouteFailed =
        new ErrorType("060005", "DYNAMIC_LOAD_MAP_ROUTE_FAILED");

    public static final ErrorType dynamicLoadMapEngineFailed =
        new ErrorType("060006", "DYNAMIC_LOAD_MAP_ENGINE_FAILED");

    public static final ErrorType getTileFailed =
        new ErrorType("060007", "GET_TILE_FAILED");

    public static final ErrorType getTrafficTileFailed =
        new ErrorType("060008", "GET_TRAFFIC_TILE_FAILED");

    public static final ErrorType internalError =
        new ErrorType("060011", "INTERNAL_ERROR");

    public static final ErrorType accessTimeout =
        new ErrorType("060012", "ACCESS_TIMEOUT");

    public static final ErrorType clientBusinessVerificationFailed =
        new ErrorType("060013", "CLIENT_BUSINESS_VERIFICATION_FAILED");

    public static final ErrorType networkCanceledException =
        new ErrorType("060014", "NETWORK_CANCELED_EXCEPTION");

    static {
        ErrorCodeCache.register(shieldException);
        ErrorCodeCache.register(networkError);
        ErrorCodeCache.register(waitingAuthResult);
        ErrorCodeCache.register(getGrsUrlFailed);
        ErrorCodeCache.register(updateHmsFailed);
        ErrorCodeCache.register(dynamicLoadMapRouteFailed);
        ErrorCodeCache.register(dynamicLoadMapEngineFailed);
        ErrorCodeCache.register(getTileFailed);
        ErrorCodeCache.register(getTrafficTileFailed);
        ErrorCodeCache.register(internalError);
        ErrorCodeCache.register(accessTimeout);
        ErrorCodeCache.register(clientBusinessVerificationFailed);
        ErrorCodeCache.register(networkCanceledException);
    }
}
