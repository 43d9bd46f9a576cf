package com.huawei.hms.maps;

/**
 * A 3D vector of the camera maths.
 */
public class Vector3 {
    public double x;

    public double y;

    public double z;

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3 subtract(Vector3 other) {
        return new Vector3(x - other.x, y - other.y, z - other.z);
    }

    public double dot(Vector3 other) {
        return x * other.x + y * other.y + z * other.z;
    }

    public double length() {
        return Math.sqrt(dot(this));
    }

    public void normalize() {
        double length = length();
        if (length > 0.0d) {
            x /= length;
            y /= length;
            z /= length;
        }
    }
}
