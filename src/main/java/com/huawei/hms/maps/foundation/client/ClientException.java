/*
 * Carries a failed request's error type, numeric code and optional data as an unchecked exception
 * built through the nested builder. The build step falls back to the error type's text when no
 * message was given.
 */
package com.huawei.hms.maps.foundation.client;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.dto.ErrorType;

/**
 * Encapsulates request exceptions
 */
public class ClientException extends RuntimeException {
    /**
     * Only the builder sets this, after construction; the constructor itself leaves it null.
     */
    public ErrorType errorInfo;
    /**
     * Starts at zero when the exception is constructed directly, but the builder sets it to -1
     * unless setErrorCode is called.
     */
    public int errorCode;
    public Object data;

    /**
     * Constructor
     * @param message message
     * @param cause cause
     */
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Gets error information(ErrorType)
     * @return error information
     */
    public ErrorType getErrorInfo() {
        return errorInfo;
    }

    /**
     * Gets error code(int)
     * @return error code
     */
    public int getErrorCode() {
        return errorCode;
    }

    public static class ClientExceptionBuilder {
        public String message = "";
        public Throwable cause;
        public ErrorType errorInfo;
        public int errorCode = -1;
        public Object data;

        /**
         * Constructs an instance of {@link ClientExceptionBuilder}.
         *
         * @return ClientException builder created
         */
        public static ClientExceptionBuilder create() {
            return new ClientExceptionBuilder();
        }

        public ClientExceptionBuilder setErrorInfo(ErrorType errorInfo) {
            this.errorInfo = errorInfo;
            return this;
        }

        public ClientExceptionBuilder setCause(Throwable cause) {
            this.cause = cause;
            return this;
        }

        public ClientExceptionBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ClientExceptionBuilder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public ClientException build() {
            // An empty or null message is replaced by errorInfo's toString, so a build that only
            // calls setErrorInfo still gets a readable message; with neither set, the message
            // stays empty.
            if (TextUtils.isEmpty(message) && errorInfo != null) {
                message = errorInfo.toString();
            }
            ClientException clientException = new ClientException(message, cause);
            clientException.errorInfo = errorInfo;
            clientException.errorCode = errorCode;
            // The builder has no setter for data, so this copies only what was assigned to the
            // builder's public field directly.
            clientException.data = data;
            return clientException;
        }
    }
}
