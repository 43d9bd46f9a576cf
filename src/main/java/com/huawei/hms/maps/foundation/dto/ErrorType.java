package com.huawei.hms.maps.foundation.dto;

import java.util.Objects;

/**
 * A result code of the map services and its description; two error types are equal when their codes are.
 */
public class ErrorType {
    private final String code;

    private final String description;

    public ErrorType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Whether this type has the given code
     *
     * @param code result code
     * @return true if the codes are the same
     */
    public boolean matches(String code) {
        return Objects.equals(this.code, code);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ErrorType && Objects.equals(code, ((ErrorType) other).code);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(code);
    }

    @Override
    public String toString() {
        return code + ":" + description;
    }
}
