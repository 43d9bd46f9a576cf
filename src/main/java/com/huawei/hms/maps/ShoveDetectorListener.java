/*
 * Callback for shove gestures; a true return makes the detector rebase its start event.
 */
package com.huawei.hms.maps;

public abstract interface ShoveDetectorListener
{
  public abstract boolean onShoveEvent(ShoveGestureDetector detector);
}
