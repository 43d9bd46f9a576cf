/*
 * Draws a map scale bar: a label above a horizontal bar with end ticks, sized so the bar spans a
 * round distance at the current zoom and latitude. attachToLayout places the view in a FrameLayout
 * and registers it for camera moves. Each move then runs updateScale, which asks a
 * ScaleBarCalculator for the pixel length and label and invalidates only when they change. onDraw
 * stretches the bar for imperial labels, then paints every element twice, a thick contrasting
 * outline first and the scale colour on top, either from the left edge or aligned to the right
 * edge. Sizes start in density-independent units and init converts them to pixels once.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.maps.provider.huawei.adv.R;
import com.huawei.map.mapapi.HWMap;

import java.util.HashMap;
import java.util.Map;

public class ScaleView extends View implements HWMap.OnCameraMoveListener {
    /**
     * Static, so the unit choice is shared by every ScaleView in the process; the value 1 selects
     * the imperial stretch factors in onDraw.
     */
    public static int scaleUnit = 0;
    /**
     * Pixel length from the calculator; barLength is the length actually drawn after the unit
     * stretch.
     */
    public int scaleLength = 100;
    public int barLength = 100;
    public int padding = 4;
    /**
     * Label text, also used as the key into unitFactors.
     */
    public String scaleText = "";
    public int textSize = 10;
    public int textStrokeWidth = 3;
    public int lineStrokeWidth = 1;
    public int strokeWidth = 3;
    public int tickWidth = 3;
    /**
     * horizontalMargin is the label x for left gravity; horizontalMarginFactor multiplies
     * strokeWidth to give the inset from the right edge for right gravity.
     */
    public float horizontalMargin = 2.0F;
    public float horizontalMarginFactor = 2.0F;
    public Rect textBounds = new Rect();
    public int scaleColor = Color.BLACK;
    public int gravity = Gravity.LEFT;
    public Paint linePaint;
    public TextPaint textPaint;
    public MapViewImpl mapView;
    public ScaleBarCalculator scaleBarCalculator;
    public int sideMargin;
    public float density;

    /**
     * Raw map from label string to Double stretch factor, filled by loadUnitFactors.
     */
    public Map unitFactors = new HashMap();

    public ScaleView(Context context, AttributeSet attributeSet, int defStyleAttr, MapViewImpl mapViewImpl) {
        super(context, attributeSet, defStyleAttr);
        // Without resources the density falls back to 4.0.
        density = getResources() != null ? getResources().getDisplayMetrics().density : 4.0F;
        mapView = mapViewImpl;
        // init must run exactly once after density is set; a second call would multiply every
        // dimension by density again.
        init();
    }

    private void init() {
        // Values are converted to pixels here, ints by truncation: at density 2.75, textSize 10
        // becomes 27 and tickWidth 3 becomes 8.
        textSize = (int) (textSize * density);
        textStrokeWidth = (int) (textStrokeWidth * density);
        lineStrokeWidth = (int) (lineStrokeWidth * density);
        strokeWidth = (int) (strokeWidth * density);
        tickWidth = (int) (tickWidth * density);
        padding = (int) (padding * density);
        horizontalMargin = (horizontalMargin * density);
        horizontalMarginFactor = (horizontalMarginFactor * density);
        linePaint = new Paint();
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(textSize);
        textPaint = new TextPaint();
        textPaint.setFakeBoldText(true);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        loadUnitFactors();
    }

    /**
     * Factors that stretch the bar for imperial labels.
     */
    public void loadUnitFactors() {
        // Keys must match the calculator's label exactly; any other imperial label falls back to
        // 1.3 in onDraw.
        unitFactors.put("5000mi", 1.243);
        unitFactors.put("2000mi", 1.553);
        unitFactors.put("1000mi", 1.243);
        unitFactors.put("500mi", 1.243);
        unitFactors.put("200mi", 1.553);
        unitFactors.put("100mi", 1.243);
        unitFactors.put("50mi", 1.243);
        unitFactors.put("20mi", 1.553);
        unitFactors.put("10mi", 1.243);
        unitFactors.put("5mi", 1.243);
        unitFactors.put("2mi", 1.553);
        unitFactors.put("1mi", 1.243);
        unitFactors.put("2000ft", 1.64);
        unitFactors.put("1000ft", 1.640);
        unitFactors.put("500ft", 1.312);
        unitFactors.put("200ft", 1.64);
        unitFactors.put("100ft", 1.640);
        unitFactors.put("50ft", 1.312);
        unitFactors.put("20ft", 1.640);
        unitFactors.put("10ft", 1.640);
        unitFactors.put("5ft", 1.312);
    }

    public final ScaleBarCalculator getScaleBarCalculator(int unitType) {
        // Created lazily with the density, then reused for every later update.
        if (scaleBarCalculator == null) {
            scaleBarCalculator = new ScaleBarCalculator(density);
        }
        // setUnitSystem is invoked on the class rather than on the instance, so the unit system is
        // not tied to this calculator object.
        ScaleBarCalculator.setUnitSystem(unitType);
        return scaleBarCalculator;
    }

    public final FrameLayout.LayoutParams defleft(int marginLeft, int marginBottom) {
        FrameLayout.LayoutParams defaultLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        defaultLP.gravity = 8388691;
        // Margins are scaled by density and truncated: margin 9 at density 2.5 gives 22 pixels.
        defaultLP.leftMargin = Float.valueOf(density * marginLeft).intValue();
        defaultLP.bottomMargin = Float.valueOf(density * marginBottom).intValue();
        return defaultLP;
    }

    public final FrameLayout.LayoutParams defRight(int marginRight, int marginBottom) {
        FrameLayout.LayoutParams defaultLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        defaultLP.gravity = 8388693;
        defaultLP.rightMargin = Float.valueOf(density * marginRight).intValue();
        defaultLP.bottomMargin = Float.valueOf(density * marginBottom).intValue();
        return defaultLP;
    }

    @Override
    public void onCameraMove() {
        // Each camera move recomputes the scale from the map's current position.
        updateScale(this.mapView.getCameraPosition());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mapView != null) {
            // Unregistering on detach stops camera callbacks from reaching the view once it leaves
            // the window.
            mapView.removeCameraMoveListener(this);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // Example: scaleLength 100 with label "2mi" gives barLength 155; an unlisted imperial
        // label gives 130; other units keep 100.
        if (scaleUnit == 1) {
            Double factor = (Double) unitFactors.get(scaleText);
            if (factor != null) {
                barLength = (int) (scaleLength * factor);
            } else {
                barLength = (int) (scaleLength * 1.3D);
            }
        } else {
            barLength = scaleLength;
        }
        if (gravity == Gravity.LEFT) {
            // The order matters: the label is first stroked wide in the contrasting colour, then
            // drawn again with stroke 0 in scaleColor on top, leaving a halo; reversing the passes
            // would cover the label with the outline.
            textPaint.setStrokeWidth(textStrokeWidth);
            if (scaleColor == Color.WHITE) {
                // A white scale takes the scale_cheek_black outline resource; any other colour
                // takes scale_cheek_white.
                textPaint.setColor(getResources().getColor(R.color.scale_cheek_black));
            } else {
                textPaint.setColor(getResources().getColor(R.color.scale_cheek_white));
            }
            Paint tempPaint = textPaint;

            tempPaint.getTextBounds(scaleText, 0, scaleText.length(), textBounds);

            canvas.drawText(scaleText, horizontalMargin, textSize, textPaint);
            textPaint.setStrokeWidth(0);
            textPaint.setColor(scaleColor);
            canvas.drawText(scaleText, horizontalMargin, textSize, textPaint);
            linePaint.setStrokeWidth(strokeWidth);
            if (scaleColor == Color.WHITE) {
                linePaint.setColor(getResources().getColor(R.color.scale_cheek_black));
            } else {
                linePaint.setColor(getResources().getColor(R.color.scale_cheek_white));
            }
            // bottomY sits padding + textSize + tickWidth below the top; the outline ticks rise
            // 4*density from just above it.
            float baseY = padding;
            float bottomY = baseY + textSize + tickWidth;
            canvas.drawLine(strokeWidth, bottomY - density, strokeWidth, bottomY - 4.0F * density - density, linePaint);
            // The thick outline bar runs 1.5*density past each tick so the outline also covers the
            // bar ends.
            canvas.drawLine(strokeWidth - 1.5F * density, bottomY - density - 1.0F, barLength + 1.5F * density, bottomY - density - 1.0F, linePaint);
            canvas.drawLine(barLength, bottomY - density, barLength, bottomY - 4.0F * density - density, linePaint);
            // Second pass: thin lines in scaleColor over the outline, with ticks rising only
            // 3*density so the outline stays visible around them.
            linePaint.setStrokeWidth(lineStrokeWidth);
            linePaint.setColor(scaleColor);
            baseY = padding + textSize + tickWidth;
            canvas.drawLine(strokeWidth, bottomY - density, strokeWidth, baseY - 3.0F * density - density, linePaint);
            canvas.drawLine(strokeWidth, baseY - density - 1.0F, barLength, baseY - density - 1.0F, linePaint);
            canvas.drawLine(barLength, bottomY - density, barLength, baseY - 3.0F * density - density, linePaint);
        } else {
            textPaint.setStrokeWidth(textStrokeWidth);
            if (scaleColor == Color.WHITE) {
                textPaint.setColor(getResources().getColor(R.color.scale_cheek_black));
            } else {
                textPaint.setColor(getResources().getColor(R.color.scale_cheek_white));
            }
            textPaint.getTextBounds(scaleText, 0, scaleText.length(), textBounds);
            // Right gravity measures from the view width. The bar ends
            // strokeWidth*horizontalMarginFactor before the right edge, and the label starts
            // barLength further left. Example: width 400, barLength 100, strokeWidth 8, factor 5.5
            // gives bar end 356 and label x 256.
            canvas.drawText(scaleText, getWidth() - barLength - strokeWidth * horizontalMarginFactor, textSize, textPaint);
            textPaint.setStrokeWidth(0);
            textPaint.setColor(scaleColor);
            canvas.drawText(scaleText, getWidth() - barLength - strokeWidth * horizontalMarginFactor, textSize, textPaint);
            linePaint.setStrokeWidth(strokeWidth);
            if (scaleColor == Color.WHITE) {
                linePaint.setColor(getResources().getColor(R.color.scale_cheek_black));
            } else {
                linePaint.setColor(getResources().getColor(R.color.scale_cheek_white));
            }
            float baseY = padding;
            float bottomY = baseY + textSize + tickWidth;
            canvas.drawLine(getWidth() - strokeWidth * horizontalMarginFactor, bottomY - density, getWidth() - strokeWidth * horizontalMarginFactor, bottomY - 4.0F * density - density, linePaint);
            canvas.drawLine(getWidth() - barLength - strokeWidth * horizontalMarginFactor - 1.5F * density, bottomY - density - 1.0F, getWidth() - strokeWidth * horizontalMarginFactor + 1.5F * density, bottomY - density - 1.0F, linePaint);
            canvas.drawLine(getWidth() - barLength - 1 * strokeWidth * horizontalMarginFactor, bottomY - density, getWidth() - barLength - strokeWidth * horizontalMarginFactor, bottomY - 4.0F * density - density, linePaint);
            linePaint.setStrokeWidth(lineStrokeWidth);
            linePaint.setColor(scaleColor);
            baseY = padding + textSize + tickWidth;
            canvas.drawLine(getWidth() - strokeWidth * horizontalMarginFactor, bottomY - density, getWidth() - strokeWidth * horizontalMarginFactor, baseY - 3.0F * density - density, linePaint);
            canvas.drawLine(getWidth() - barLength - strokeWidth * horizontalMarginFactor, baseY - density - 1.0F, getWidth() - strokeWidth * horizontalMarginFactor, baseY - density - 1.0F, linePaint);
            canvas.drawLine(getWidth() - barLength - strokeWidth * horizontalMarginFactor, bottomY - density, getWidth() - barLength - strokeWidth * horizontalMarginFactor, baseY - 3.0F * density - density, linePaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public void setScaleColor(int color) {
        scaleColor = color;
        linePaint.setColor(scaleColor);
        invalidate();
    }

    public void setDarkStyle() {
        setScaleColor(Color.WHITE);
    }

    public void setLightStyle() {
        setScaleColor(Color.BLACK);
    }

    public void setScaleGravity(int scaleGravity) {
        gravity = scaleGravity;
    }

    public void setScaleUnit(int unit) {
        // Acts only when a map view exists and the unit actually differs from the shared static
        // value, then refreshes through updateScale.
        if ((mapView != null) && (scaleUnit != unit)) {
            scaleUnit = unit;
            updateScale(mapView.getCameraPosition());
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (mapView != null) {
            // isShown is read before super.setVisibility, so it reflects the old state. Becoming
            // visible from hidden registers the listener and refreshes the scale at once. Going
            // GONE while shown unregisters it. INVISIBLE leaves the registration as it was.
            if ((visibility == View.VISIBLE) && (!isShown())) {
                mapView.addCameraMoveListener(this);
                updateScale(mapView.getCameraPosition());
            } else {
                if ((visibility == View.GONE) && (isShown())) {
                    mapView.removeCameraMoveListener(this);
                }
            }
        }
        super.setVisibility(visibility);
    }

    public final int measureWidth(int measureSpec) {
        // Width is whatever the spec offers plus strokeWidth, independent of the label text.
        return (View.MeasureSpec.getSize(measureSpec) + strokeWidth);
    }

    public final int measureHeight(int measureSpec) {
        int height = 0;
        // UNSPECIFIED takes the larger of the content height and the spec size. Of the other two
        // listed modes, one takes the content height and the other the spec size. Any other mode
        // returns 0 without the stroke addition. Example at density 2: content height 20+6+8 = 34,
        // then 40 once strokeWidth is added.
        switch (View.MeasureSpec.getMode(measureSpec)) {
            case View.MeasureSpec.UNSPECIFIED:
                height = Math.max(textSize + tickWidth + padding, View.MeasureSpec.getSize(measureSpec));
                break;
            case -2147483648:
                height = textSize + tickWidth + padding;
                break;
            case 1073741824:
                height = View.MeasureSpec.getSize(measureSpec);
                break;
            default:
                return 0;
        }
        height += strokeWidth;
        return height;
    }

    public final float getMetersPerPixel(double zoom) {
        if (mapView == null) {
            return -1.0F;
        }
        // The divisor is density*256 truncated to an int, and each zoom step halves the result: at
        // density 2 and zoom 1, the constant is divided by 512 and then by 2.
        Double metersPerPixel = Double.valueOf(4.007501668557849E7D / ((int) (density * 256)) / Math.pow(2.0D, zoom));
        float result = (float) metersPerPixel.doubleValue();
        // A result that FloatUtils treats as zero is reported as -1, the same value returned
        // without a map view.
        if (FloatUtils.isEqual(0.0F, result)) {
            return -1.0F;
        }
        return result;
    }

    /**
     * The camera position is not read; only the layout parameters for the current gravity are
     * rebuilt.
     */
    public ScaleView updateLayout(FrameLayout layout, CameraPosition cameraPosition, int sideMargin, int bottomMargin) {
        FrameLayout.LayoutParams layoutParams;
        if (gravity == Gravity.LEFT) {
            layoutParams = defleft(sideMargin, bottomMargin);
        } else {
            layoutParams = defRight(sideMargin, bottomMargin);
        }
        layout.updateViewLayout(this, layoutParams);
        return this;
    }

    public ScaleView attachToLayout(FrameLayout layout, CameraPosition cameraPosition, int sideMargin, int bottomMargin) {
        double zoom = cameraPosition.zoom;
        float meters = getMetersPerPixel(zoom);
        // The cosine of the latitude shrinks the distance per pixel: at 60 degrees, a pixel covers
        // half the equatorial value.
        meters = (float) (meters * Math.cos(Math.toRadians(cameraPosition.target.latitude)));
        ScaleBarCalculator calculator = getScaleBarCalculator(scaleUnit);

        Pair pair = calculator.calculateScaleBar(zoom, meters);

        this.sideMargin = sideMargin;
        scaleText = ((String) pair.second);
        scaleLength = (Integer) pair.first;
        FrameLayout.LayoutParams layoutParams = null;
        // Removing first lets the method run again without adding the view twice.
        layout.removeView(this);
        if (gravity == Gravity.LEFT) {
            layoutParams = defleft(sideMargin, bottomMargin);
        } else {
            layoutParams = defRight(this.sideMargin, bottomMargin);
        }
        layout.addView(this, layoutParams);
        if (mapView != null) {
            // From here on, camera moves keep the scale current through onCameraMove.
            mapView.addCameraMoveListener(this);
        }
        return this;
    }

    public final void updateScale(final CameraPosition cameraPosition) {
        if (cameraPosition == null) {
            return;
        }
        // Going through the float's decimal string yields the double that the float prints as: a
        // zoom of 12.3f becomes 12.3 rather than 12.300000190734863.
        Double valueDouble = Double.parseDouble(String.valueOf(cameraPosition.zoom));
        scaleBarCalculator = getScaleBarCalculator(scaleUnit);
        double latitude = 0.0D;
        // When the map ignores latitude, the cosine term is 1 and the equatorial scale is used.
        if (!mapView.ignoresLatitude()) {
            latitude = cameraPosition.target.latitude;
        }
        Double cameraLat = latitude;
        float meters = (float) (getMetersPerPixel(valueDouble) * Math.cos(Math.toRadians(cameraLat)));
        Pair pair = scaleBarCalculator.calculateScaleBar(valueDouble, meters);

        String updateText = (String) pair.second;
        int len = (Integer) pair.first;
        // A new label always applies. With the same label, an equal length or a length of -1
        // leaves the view untouched, so it redraws only on a real change.
        if (!scaleText.equals(updateText)) {
            scaleText = updateText;
            scaleLength = len;
            invalidate();
        } else {
            if ((len == scaleLength) || (-1 == len)) {
                return;
            }
            scaleText = updateText;
            scaleLength = len;
            invalidate();
        }
    }
}
