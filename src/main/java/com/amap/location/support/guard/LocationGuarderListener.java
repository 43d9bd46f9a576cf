package com.amap.location.support.guard;

/**
 * Receives each new status of the location guarder.
 */
public interface LocationGuarderListener {
    void onStatusChanged(LocationGuarderStatus status);
}
