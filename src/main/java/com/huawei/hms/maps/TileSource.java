/*
 * Mutable holder for a tile file name, with version defaulting to 1 and format to "PNG".
 */
package com.huawei.hms.maps;

public class TileSource
{
  public String fileName;
  public int version = 1;
  public String format = "PNG";

  public String getFileName() {
    return this.fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }
}
