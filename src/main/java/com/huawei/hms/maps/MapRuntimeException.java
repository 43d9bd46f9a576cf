/*
 * Unchecked exception that carries only a message and no cause.
 */
package com.huawei.hms.maps;

public class MapRuntimeException extends RuntimeException {
    public MapRuntimeException(String str) {
        super(str);
    }
}
