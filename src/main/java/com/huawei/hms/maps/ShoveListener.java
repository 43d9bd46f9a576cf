/*
 * Shove callback taking the previous and current focus coordinates plus the vertical delta.
 */
package com.huawei.hms.maps;

public abstract interface ShoveListener
{
  public abstract boolean onShove(float prevX, float prevY, float currX, float currY, float deltaY);
}
