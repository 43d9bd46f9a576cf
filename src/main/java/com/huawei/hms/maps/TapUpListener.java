/*
 * A callback interface with one method that takes no arguments and returns nothing, so a tap-up
 * arrives without event details.
 */
package com.huawei.hms.maps;

public interface TapUpListener {
  void onTapUp();
}
