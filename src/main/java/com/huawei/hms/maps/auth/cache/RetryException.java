package com.huawei.hms.maps.auth.cache;

/**
 * Thrown by an authentication attempt that is to be retried
 */
public class RetryException extends RuntimeException {
    public RetryException() {
        super();
    }

    public RetryException(Throwable cause) {
        super(cause);
    }
}
