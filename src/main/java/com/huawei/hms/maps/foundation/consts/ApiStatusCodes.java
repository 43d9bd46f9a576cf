/*
 * Named result codes that an API response can carry, each an ErrorType pairing a code string with
 * a status text. The classes are only constant holders: nothing here looks codes up or converts
 * them. Several codes share one status text, so the text alone does not identify a constant:
 * "REQUEST_DENIED" appears for 6, 010005, 010019 and 010020, and "OVER_QUERY_LIMIT" for 010006,
 * 010024, 010027 and 010037. Unlike ClientErrorCodes, these constants are not passed to
 * ErrorCodeCache.register here.
 */
package com.huawei.hms.maps.foundation.consts;

import com.huawei.hms.maps.foundation.dto.ErrorType;

public abstract class ApiStatusCodes {

    // status code of api response

    public static final ErrorType ok =
        new ErrorType("0", "OK");

    /**
     * Shares its status text with the later REQUEST_DENIED entries; compare the code string to
     * tell them apart.
     */
    public static final ErrorType requestDenied =
        new ErrorType("6", "REQUEST_DENIED");

    public static final ErrorType networkErrorWithScopeServer =
        new ErrorType("010001", "NETWORK_ERROR_WITH_SCOPE_SERVER");

    public static final ErrorType illegalFingerprint =
        new ErrorType("010002", "ILLEGAL_FINGERPRINT");

    public static final ErrorType missingMapPermissions =
        new ErrorType("010003", "MISSING_MAP_PERMISSIONS");

    public static final ErrorType zeroResults =
        new ErrorType("010004", "ZERO_RESULTS");

    /**
     * Same text as requestDenied, requestDeniedByKey and requestDeniedByQuota, but with its own
     * six-digit code.
     */
    public static final ErrorType requestDeniedByPolicy =
        new ErrorType("010005", "REQUEST_DENIED");

    public static final ErrorType overQueryLimit =
        new ErrorType("010006", "OVER_QUERY_LIMIT");

    public static final ErrorType invalidRequest =
        new ErrorType("010007", "INVALID_REQUEST");

    public static final ErrorType pathDataNotExist =
        new ErrorType("010008", "PATH_DATA_NOT_EXIST");

    /**
     * Same "INVALID_REQUEST" text as invalidRequest under a different code, so a match on text
     * alone can return either one.
     */
    public static final ErrorType invalidRequestAlt =
        new ErrorType("010009", "INVALID_REQUEST");

    public static final ErrorType businessVerificationFailed =
        new ErrorType("010010", "BUSINESS_VERIFICATION_FAILED");

    public static final ErrorType resourceNotFound =
        new ErrorType("010011", "RESOURCE_NOT_FOUND");

    public static final ErrorType internalServerError =
        new ErrorType("010012", "INTERNAL_SERVER_ERROR");

    public static final ErrorType resourceForward =
        new ErrorType("010013", "RESOURCE_FORWARD");

    public static final ErrorType signatureInvalid =
        new ErrorType("010017", "SIGNATURE_INVALID");

    public static final ErrorType severBusy =
        new ErrorType("010018", "SEVER_BUSY");

    public static final ErrorType requestDeniedByKey =
        new ErrorType("010019", "REQUEST_DENIED");

    public static final ErrorType requestDeniedByQuota =
        new ErrorType("010020", "REQUEST_DENIED");

    /**
     * The three OVER_QUERY_LIMIT variants below and overQueryLimit differ only in their code
     * strings.
     */
    public static final ErrorType overQueryLimitByMinute =
        new ErrorType("010024", "OVER_QUERY_LIMIT");

    public static final ErrorType overQueryLimitByDay =
        new ErrorType("010027", "OVER_QUERY_LIMIT");

    public static final ErrorType arNaviStartPointError =
        new ErrorType("010028", "AR_NAVI_START_POINT_ERROR");

    public static final ErrorType arNaviEndPointError =
        new ErrorType("010029", "AR_NAVI_END_POINT_ERROR");

    public static final ErrorType arNaviDestinationUnreachable =
        new ErrorType("010030", "AR_NAVI_DESTINATION_UNREACHABLE");

    public static final ErrorType arStartEndTooClose =
        new ErrorType("010031", "AR_START_END_TOO_CLOSE");

    public static final ErrorType overQueryLimitByCount =
        new ErrorType("010037", "OVER_QUERY_LIMIT");

    /**
     * A three-digit code, unlike the six-digit codes around it, so code handling cannot assume a
     * fixed length.
     */
    public static final ErrorType tagLayerSourceExist =
        new ErrorType("304", "TAG_LAYER_SOURCE_EXIST");

    public static final ErrorType permissionNotGranted =
        new ErrorType("010043", "PERMISSION_NOT_GRANTED");
}
