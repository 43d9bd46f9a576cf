/*
 * Callback pair for a tap whose finger lifts and for a confirmed tap, both given screen
 * coordinates.
 */
package com.huawei.hms.maps;

public abstract interface TapListener
{
  public abstract boolean onTapUp(float x, float y);

  public abstract boolean onTapConfirmed(float x, float y);
}
