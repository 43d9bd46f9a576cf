package com.huawei.hms.maps;

/**
 * Class holding a 2D vector and allow some operations with it.
 */
public class Vector2D {
    /**
     * Holds the X component of this vector.
     */
    public double x;

    /**
     * Holds the Y component of this vector.
     */
    public double y;

    /**
     * Length value, initialized to -1.
     */
    public double length;

    /**
     * Class constructor which initializes x and y to the given values.
     * @param x Value for X component.
     * @param y Value for Y component.
     */
    public Vector2D(final double x, final double y) {
        this.x = x;
        this.y = y;
        // length() recomputes the length on every call and never reads or updates this field.
        this.length = -1;
    }

    /**
     * Method which finds the cross product with given vector.
     * @param v Vector with which we want to do the cross operation.
     * @return Cross product result.
     */
    public double cross(final Vector2D v) {
        // This is the z component of the 3D cross product. (1,0)×(0,1) = 1. A positive result
        // means v is counterclockwise from this vector.
        return this.x * v.y - v.x * this.y;
    }

    /**
     * Method which finds the dot product with given vector.
     * @param v Vector with which we want to do the dot operation.
     * @return Dot product result.
     */
    public double dot(final Vector2D v) {
        // (1,2)·(3,4) = 3 + 8 = 11. The result is 0 for perpendicular vectors.
        return this.x * v.x + this.y * v.y;
    }

    /**
     * Method to find the vector's length.
     * @return Value with the vector's length.
     */
    public double length() {
        // (3,4) gives sqrt(9 + 16) = 5.
        return Math.sqrt(this.x * this.x + this.y * this.y);
    }
}
