// Stand-in for Huawei's Network Kit exception of the same name (com.huawei.hms.network.exception).
package com.huawei.hms.network.exception;

import java.io.IOException;

public class NetworkUnsupportedException extends IOException {
    public NetworkUnsupportedException(String message) {
        super(message);
    }

    public NetworkUnsupportedException(String message, Throwable cause) {
        super(message, cause);
    }
}
