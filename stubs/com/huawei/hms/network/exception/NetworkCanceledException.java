// Stand-in for Huawei's Network Kit exception of the same name (com.huawei.hms.network.exception).
package com.huawei.hms.network.exception;

import java.io.IOException;

public class NetworkCanceledException extends IOException {
    public NetworkCanceledException(String message) {
        super(message);
    }

    public NetworkCanceledException(String message, Throwable cause) {
        super(message, cause);
    }
}
