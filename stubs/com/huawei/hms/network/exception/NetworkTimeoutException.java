// Stand-in for Huawei's Network Kit exception of the same name (com.huawei.hms.network.exception).
package com.huawei.hms.network.exception;

import java.io.IOException;

public class NetworkTimeoutException extends IOException {
    public NetworkTimeoutException(String message) {
        super(message);
    }

    public NetworkTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
