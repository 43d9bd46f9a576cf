/*
 * Picks a scale bar length in pixels and its label for a zoom and a meters-per-pixel value. It
 * starts at a table index derived from the zoom and steps toward smaller distances until the bar
 * is shorter than 72 times the density. Labels come from the static unitSystem, which applies to
 * every instance from its next call.
 */
package com.huawei.hms.maps;

import android.util.Pair;

public class ScaleBarCalculator {
    public static final int[] scaleValues = {10000000, 5000000, 2000000, 1000000, 500000, 200000, 100000, 50000, 20000, 10000, 5000, 2000, 1000, 500, 200, 100, 50, 20, 10, 5, 2, 1};
    public static int unitSystem = 0;
    public float density;
    public String[] unitLabels = (unitSystem > 0 ? "5000mi,2000mi,1000mi,500mi,200mi,100mi,50mi,20mi,10mi,5mi,2mi,1mi,2000ft,1000ft,500ft,200ft,100ft,50ft,20ft,10ft,5ft,2ft" : "10000km,5000km,2000km,1000km,500km,200km,100km,50km,20km,10km,5km,2km,1km,500m,200m,100m,50m,20m,10m,5m,2m,1m").split(",");

    public ScaleBarCalculator(float density) {
        this.density = density;
    }

    public final int toZoomIndex(double zoom) {
        if (zoom <= 2.0d) {
            return 2;
        }
        // The index is clamped to 2 through 20, and the 1e-5 nudge makes 6.999995 count as 7.
        return zoom > 19.999d ? 20 : (int) Math.floor(zoom + 1.0E-5d);
    }

    public Pair calculateScaleBar(double zoom, float metersPerPixel) {
        String label;
        this.unitLabels = (unitSystem > 0 ? "5000mi,2000mi,1000mi,500mi,200mi,100mi,50mi,20mi,10mi,5mi,2mi,1mi,2000ft,1000ft,500ft,200ft,100ft,50ft,20ft,10ft,5ft,2ft" : "10000km,5000km,2000km,1000km,500km,200km,100km,50km,20km,10km,5km,2km,1km,500m,200m,100m,50m,20m,10m,5m,2m,1m").split(",");
        int zoomIndex = toZoomIndex(zoom);
        int scaleLength = 0;
        while (true) {
            // Past the last entry, the last label is used with the length from the final step.
            if (zoomIndex < scaleValues.length && zoomIndex < this.unitLabels.length) {
                if (metersPerPixel == 0.0f) {
                    metersPerPixel = 1.0f;
                }
                // E.g. zoom 15.5, 0.5 meters per pixel and density 3 give index 15, which is 100,
                // so the bar is 200 px, under 216, labeled "100m" in metric.
                scaleLength = Math.round(scaleValues[zoomIndex] / metersPerPixel);
                if (scaleLength < this.density * 72.0f) {
                    label = this.unitLabels[zoomIndex];
                    break;
                }
                zoomIndex++;
            } else {
                label = this.unitLabels[this.unitLabels.length - 1];
                break;
            }
        }
        return new Pair(Integer.valueOf(scaleLength), label);
    }

    public static void setUnitSystem(int unitSystem) {
        ScaleBarCalculator.unitSystem = unitSystem;
    }
}
