/*
 * Tile container that also receives camera changes and reports whether it is paused.
 */
package com.huawei.hms.maps;

public abstract interface CameraChangeListener extends TileContainer
{
  public abstract boolean isPaused();

  public abstract void onCameraChange(CameraPosition cameraPosition);
}
