/*
 * Immutable axis-aligned rectangle with a precomputed center, tested against points and other
 * rectangles.
 */
package com.huawei.hms.maps;

public class Bounds
{
    public final double maxY;
    public final double minX;
    public final double maxX;
    public final double centerY;
    public final double centerX;
    public final double minY;

    /**
     * Arguments come as minX, maxX, minY, maxY, not as two corners.
     */
    public Bounds(double minX, double maxX, double minY, double maxY)
    {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.centerX = (minX + maxX) / 2.0D;
        this.centerY = (minY + maxY) / 2.0D;
    }

    public boolean contains(Point2 point)
    {
        return this.contains(point.x, point.y);
    }

    /**
     * Points on an edge count as inside.
     */
    public boolean contains(double x, double y)
    {
        return this.minX <= x && x <= this.maxX && this.minY <= y && y <= this.maxY;
    }

    public boolean intersects(Bounds other)
    {
        return this.intersects(other.minX, other.maxX, other.minY, other.maxY);
    }

    /**
     * Comparisons are strict, so rectangles that only share an edge do not intersect, unlike with
     * contains.
     */
    public boolean intersects(double otherMinX, double otherMaxX, double otherMinY, double otherMaxY)
    {
        return otherMinX < this.maxX && this.minX < otherMaxX && otherMinY < this.maxY && this.minY < otherMaxY;
    }

    /**
     * True when bounds lies wholly inside this one, shared edges included.
     */
    public boolean contains(Bounds bounds) {
        return bounds.minX >= this.minX && bounds.maxX <= this.maxX && bounds.minY >= this.minY && bounds.maxY <= this.maxY;
    }
}
