/*
 * Converts between latitude/longitude and Web Mercator world coordinates scaled to worldSize, with
 * x growing eastward and y growing southward from the top-left corner; toWorldPoint and toLatLng
 * are inverses of each other.
 */
package com.huawei.hms.maps;

import com.huawei.map.mapapi.model.LatLng;

public class MercatorProjection
{
  public final double worldSize;

  public MercatorProjection(double worldSize)
  {
    this.worldSize = worldSize;
  }

  public LatLng toLatLng(Point2 point)
  {
    double longitude = (point.x / this.worldSize - 0.5D) * 360.0D;
    double exponent = -2.0D * (0.5D - point.y / this.worldSize);
    double latitude = 90.0D - Math.toDegrees(2.0D * Math.atan(Math.exp(exponent * 3.141592653589793D)));
    return new LatLng(latitude, longitude);
  }

  public Point2 toWorldPoint(LatLng latLng)
  {
    // Example: LatLng(0, 0) with worldSize 256 gives x = y = 0.5, so the point (128, 128);
    // latitudes of ±90 make the log term infinite.
    double x = 0.5D + latLng.longitude / 360.0D;
    double y = 0.5D + 0.5D * Math.log((1.0D + Math.sin(Math.toRadians(latLng.latitude))) / (1.0D - Math.sin(Math.toRadians(latLng.latitude)))) / -6.283185307179586D;
    return new Point2(x * this.worldSize, y * this.worldSize);
  }
}
