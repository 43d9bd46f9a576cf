// Stand-in for Huawei's Network Kit exception of the same name (com.huawei.hms.network.exception).
package com.huawei.hms.network.exception;

import java.io.IOException;

public class NetworkInternalException extends IOException {
    public NetworkInternalException(String message) {
        super(message);
    }

    public NetworkInternalException(String message, Throwable cause) {
        super(message, cause);
    }
}
