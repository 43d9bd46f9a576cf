package com.huawei.hms.maps.auth.cache.dto;

import com.huawei.hms.maps.foundation.dto.ErrorType;

/**
 * auth 业务缓存实体DTO
 */
public class AuthCacheEntry {
    /**
     * Mutable DTO with public fields and matching getters and setters, so both paths read and
     * write the same state. Setters store values as given, with no validation.
     */
    public String packageName;
    public String packageFingerprint;
    public String sdkVersion;
    public String appId;
    /**
     * expireTime and updateTime are raw longs. Nothing in this class fixes their unit or clock, so
     * writers and readers must agree on them.
     */
    public long expireTime;
    public long updateTime;
    /**
     * errorCode stays null until it is set.
     */
    public ErrorType errorCode;
    /**
     * A new entry starts with zero retries and is enabled. setRetryCount accepts any int,
     * including negative values.
     */
    public int retryCount = 0;
    public boolean enabled = true;

    /**
     * Gets package name.
     *
     * @return the package name
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Gets expire time.
     *
     * @return the expire time
     */
    public long getExpireTime() {
        return expireTime;
    }

    /**
     * Gets error code.
     *
     * @return the error code
     */
    public ErrorType getErrorCode() {
        return errorCode;
    }

    /**
     * Gets package fingerprint.
     *
     * @return the package fingerprint
     */
    public String getPackageFingerprint() {
        return packageFingerprint;
    }

    /**
     * Sets package name.
     *
     * @param packageName the package name
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Sets package fingerprint.
     *
     * @param packageFingerprint the package fingerprint
     */
    public void setPackageFingerprint(String packageFingerprint) {
        this.packageFingerprint = packageFingerprint;
    }

    /**
     * Sets app id.
     *
     * @param appId the app id
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Sets sdk version.
     *
     * @param sdkVersion the sdk version
     */
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Sets expire time.
     *
     * @param expireTime the expire time
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Sets update time.
     *
     * @param updateTime the update time
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Sets error code.
     *
     * @param errorCode the error code
     */
    public void setErrorCode(ErrorType errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Sets retry count.
     *
     * @param retryCount the retry count
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Sets enabled.
     *
     * @param enabled the enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Gets app id.
     *
     * @return the app id
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Gets sdk version.
     *
     * @return the sdk version
     */
    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Gets retry count.
     *
     * @return the retry count
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Gets update time.
     *
     * @return the update time
     */
    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Is enabled boolean.
     *
     * @return the boolean
     */
    public boolean isEnabled() {
        return enabled;
    }
}
