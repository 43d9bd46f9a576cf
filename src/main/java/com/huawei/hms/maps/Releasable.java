/*
 * Declares release and onDestroy teardown hooks that implementers supply.
 */
package com.huawei.hms.maps;

public interface Releasable {
    void release();

    void onDestroy();
}
