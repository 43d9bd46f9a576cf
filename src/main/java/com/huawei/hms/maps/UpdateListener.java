/*
 * Callback with no arguments, run on each update.
 */
package com.huawei.hms.maps;

public abstract interface UpdateListener
{
  public abstract void onUpdate();
}
