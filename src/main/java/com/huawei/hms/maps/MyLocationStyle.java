/*
 * A fluent style holder for the my-location display: anchor, fill colour, optional icon, an
 * enabled flag and whether altitude is shown. The setters return this so calls can be chained.
 */
package com.huawei.hms.maps;

import android.graphics.Color;

public class MyLocationStyle {
  /**
   * The default anchor of 0.5 and 0.5 differs from the marker default in MarkerOptions2, which is
   * 0.5 and 1.0.
   */
  public float anchorU = 0.5F;

  public float anchorV = 0.5F;

  /**
   * Color.argb takes alpha first, so this default is blue-violet with alpha 56 out of 255, about
   * 22 percent opaque.
   */
  public int color = Color.argb(56, 117, 112, 255);

  public BitmapDescriptor2 icon;

  public boolean enabled = false;

  public MyLocationStyle setAnchor(float anchorU, float anchorV) {
    this.anchorU = anchorU;
    this.anchorV = anchorV;
    return this;
  }

  public float getAnchorV() {
    return this.anchorV;
  }

  public BitmapDescriptor2 getIcon() {
    return this.icon;
  }

  public int getColor() {
    return this.color;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public float getAnchorU() {
    return this.anchorU;
  }

  public MyLocationStyle setIcon(BitmapDescriptor2 icon) {
    this.icon = icon;
    return this;
  }

  public MyLocationStyle setColor(int color) {
    this.color = color;
    return this;
  }

  public boolean showAltitude = false;

  public boolean isShowAltitude() {
    return this.showAltitude;
  }

  public MyLocationStyle showAltitude(boolean show) {
    this.showAltitude = show;
    return this;
  }
}
