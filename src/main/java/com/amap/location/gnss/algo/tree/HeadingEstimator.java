/*
 * Scores how far a GNSS heading change differs from the rotation measured by game rotation
 * samples, together with the receiver clock jump between solutions. estimate keeps the last
 * solution, time, speed and heading. The first call only stores these and returns zeros. Later
 * calls take the heading as atan2(speed[3], speed[4]) and compute the error with
 * computeHeadingError. The second field is the change in dtr[0] multiplied by the speed of light.
 */
package com.amap.location.gnss.algo.tree;

import com.amap.location.support.security.gnssrtk.RtkSolM;

import java.util.List;

public class HeadingEstimator {
    RtkSolM lastSolution = null;
    double speed;
    double heading;
    long lastTime = 0;


    /**
     * Two degrees in radians, about 0.0349.
     */
    public static double getDefaultAngleStep() {
        return 2.0 / 180 * Math.PI;
    }


    /**
     * The tolerance falls linearly from 100° at speed 0 to 2.5° at speed 8, then by 0.1° per unit
     * down to 0 at speed 33, and is returned in radians. At v=4 it is 100 − 0.5·97.5 = 51.25°; at
     * v=20 it is 1.3°. The negated test also turns NaN into 0.
     */
    public static double headingThreshold(double v) {
        double hti;
        if (v < 8.0) {
            hti = (100.0 - (v / 8.0) * (100.0 - 2.5)) / 180.0 * Math.PI;
        } else {
            hti = (2.5 - ((v - 8.0) * 0.1)) / 180.0 * Math.PI;
            if (!(hti >= 0.0)) {
                hti = 0.0;
            }
        }
        return hti;
    }


    public static double computeHeadingError(double theta, double speedCurrent, double thetaPrevious, double speedPrevious, double thetaVdotOmega, double dt)
    {
        double theta_v = theta;
        double theta_1 = thetaPrevious;
        double dtheta = theta_v - theta_1;
        // Wraps the difference into [−π, π]. For a current heading of 0.1 and a previous one of
        // 6.2, dtheta is −6.1; round(−0.971) is −1, so the result is −6.1 + 2π ≈ 0.183.
        double dthetaUnwrapped = dtheta - 2 * Math.PI * Math.round(dtheta / 2 / Math.PI);
        double theta1i = headingThreshold(speedCurrent);
        double theta0i = headingThreshold(speedPrevious);
        double ds = getDefaultAngleStep();
        double denominator = Math.sqrt(Math.pow(theta1i,2) + Math.pow(theta0i,2) + Math.pow(ds,2));
        // The heading change not explained by the sensor rotation over dt, divided by the combined
        // tolerances of both speeds and the angle step. Negative values are clamped to 0.
        double err = (Math.abs(dthetaUnwrapped) - Math.abs(thetaVdotOmega*dt)) / denominator;

        if (err > 0){
            return err;
        }
        else{
            return 0;
        }
    }


    /**
     * Uses only the first and last samples. The rate is the angle divided by (last − first
     * timestamp)/1e6, times 1000. An angle of 0.2 over a timestamp span of 2e9 gives 0.2/2000·1000
     * = 0.1. An empty list or equal timestamps give 0.
     */
    private static double averageAngularRate(List<SensorSample> samples, long prevTimeMs, long curTimeMs) {
        double avgRate = 0;

        if (samples.size() > 0) {
            float[] prev = samples.get(0).values;
            float[] cur = samples.get(samples.size() - 1).values;
            double dtSeconds = (samples.get(samples.size() - 1).timestamp - samples.get(0).timestamp) / 1.0E6;
            double quaternionAngle = quaternionAngle(prev, cur);

            if(dtSeconds == 0.0){
                return 0.0;
            }
            avgRate = (quaternionAngle / dtSeconds) * 1000;
        }
        return avgRate;
    }

    public static double vectorNorm(float[] v, int len) {
        float ss = 0;
        for (int idx = 0; idx < len; idx++) {
            ss += v[idx] * v[idx];
        }
        return Math.sqrt(ss);
    }


    /**
     * Layout is x, y, z, w with w at index 3. It negates the vector part and divides all four
     * components by the norm; for a unit quaternion this is its inverse.
     */
    public static void invertQuaternion(float[] q, float[] qOut) {
        double quaternionNorm = 0;
        for (int idx = 0; idx < 3; idx++) {
            qOut[idx] = -q[idx];
            quaternionNorm += Math.pow(q[idx], 2);
        }
        qOut[3] = q[3];
        quaternionNorm = Math.pow(quaternionNorm + Math.pow(q[3], 2), 0.5);
        for (int idx = 0; idx < 4; idx++) {
            qOut[idx] = (float) (qOut[idx] / quaternionNorm);
        }
    }

    /**
     * Hamilton product a⊗b with w stored at index 3.
     */
    public static void multiplyQuaternion(float[] a, float[] b, float[] out) {
        out[0] = a[3] * b[0] + a[0] * b[3] + a[1] * b[2] - a[2] * b[1];
        out[1] = a[3] * b[1] - a[0] * b[2] + a[1] * b[3] + a[2] * b[0];
        out[2] = a[3] * b[2] + a[0] * b[1] - a[1] * b[0] + a[2] * b[3];
        out[3] = a[3] * b[3] - a[0] * b[0] - a[1] * b[1] - a[2] * b[2];
    }

    /**
     * Forms the relative rotation b·a⁻¹ and takes its angle as 2·acos(w). It then scales the angle
     * by the z share of the rotation axis, z divided by the vector length, giving the part of the
     * turn about the z axis.
     */
    public static double quaternionAngle(float[] a, float[] b) {
        float[] ab = new float[4];
        float[] b_inverted = new float[4];
        invertQuaternion(a, b_inverted);
        multiplyQuaternion(b, b_inverted, ab);


        double norm_ab = vectorNorm(ab, 3);
        double arcCos_ab_w = Math.acos(ab[3]);
        if (norm_ab < 0) {
            arcCos_ab_w *= -1;
        }

        double rotationAngle = 2 * arcCos_ab_w;

        double rotationAxisLength = ab[2];
        double sinHalfTetha = rotationAxisLength / norm_ab;

        rotationAngle *= sinHalfTetha;

        return rotationAngle;
    }

    public double[] estimate(RtkSolM pos, long time, List<SensorSample> gameRots) {
        double[] fields = new double[2];
        if(lastSolution == null){
            heading = Math.atan2(pos.speed[3], pos.speed[4]);
            lastTime = time;
            lastSolution = pos;
            speed = Math.sqrt(Math.pow(pos.speed[3], 2) + Math.pow(pos.speed[4], 2));
            return fields;
        }

        double avgSensorRate = averageAngularRate(gameRots, lastTime, time);
        double dt = (time - lastTime) * 0.001;
        double v = Math.sqrt(Math.pow(pos.speed[3], 2) + Math.pow(pos.speed[4], 2));
        double currentHeading = Math.atan2(pos.speed[3], pos.speed[4]);
        if (currentHeading < 0.0) {
            currentHeading += 2 * Math.PI;
        }
        // When the solutions are 4 s or more apart, both fields stay 0, but the stored state is
        // still updated.
        if (dt < 4.0) {
            double h = computeHeadingError(currentHeading, v, heading, speed, avgSensorRate, dt);
            fields[0] = h;
            if(lastSolution != null){
                // For example, a dtr[0] change of 1e-8 gives about 3.0.
                double range = Math.abs(pos.dtr[0] - lastSolution.dtr[0]) * 2.99792458E8;
                fields[1] = range;
            }else {
                fields[1] = 0.0;
            }
        }
        this.lastSolution = pos;
        this.lastTime = time;
        this.speed = v;
        this.heading = currentHeading;
        return fields;
    }
}
