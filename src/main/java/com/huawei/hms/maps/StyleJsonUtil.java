/*
 * Builds the JSON style strings that the map engine reads for overlay lines, 3D lines, fills and
 * the my-location layer. Style holders collect values in public fields and render them with
 * String.format under Locale.ENGLISH, so decimals use a dot. Shared helpers turn packed ARGB ints
 * into hex strings with alpha last, map join codes to names, and turn pattern items into a dash
 * array fragment that is spliced into line JSON. Every z or order value emitted is shifted by
 * 2600.
 */
package com.huawei.hms.maps;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public abstract class StyleJsonUtil {

    /**
     * Style values for a line that can be drawn in 3D with side walls; toFillJson also reads these
     * fields to build fills.
     */
    public static class Line3DStyle {
        public float outlineWidth;
        public float lineWidth;
        public float sideHeight;
        public int sideColor;
        public boolean vision3d;
        public int outlineColor;
        public int lineColor;
        public float zOrder;
        public int joinStyle;

        public Line3DStyle() {
        }

        public String toJson() {
            // lineColor fills both the base and the zoom-12 stop, the caps are always butt, and
            // the order value is zOrder plus 2600, so a zOrder of 5 prints 2605.000000.
            return String.format(Locale.ENGLISH, "{\"inheritance\" : \"overlayline\", \"vision3d\" : %b,\"type\": \"line\", \"paint\": {\"line-width\": %f,\"outline-width\": %f,\"side-height\": %f,\"line-color\": {\"base\": \"%s\",\"stops\": [[12, \"%s\"]]},\"outline-color\": \"%s\",\"side-color\": \"%s\",\"line-order\": [[3, %f]]},\"layout\" : {\"line-join\" : \"%s\",\"start-cap\" : \"%s\",\"end-cap\" : \"%s\"}}", Boolean.valueOf(this.vision3d), Float.valueOf(this.lineWidth), Float.valueOf(this.outlineWidth), Float.valueOf(this.sideHeight), StyleJsonUtil.toColorString(this.lineColor), StyleJsonUtil.toColorString(this.lineColor), StyleJsonUtil.toColorString(this.outlineColor), StyleJsonUtil.toColorString(this.sideColor), Float.valueOf(this.zOrder + 2600.0f), StyleJsonUtil.toJoinString(this.joinStyle), new ButtCap2().toString(), new ButtCap2().toString());
        }
    }

    public static class LocationStyle {
        public float anchorX;
        public float anchorY;
        public int fillColor;
        public String resourceKey;
        public boolean showAltitude;

        /**
         * The defaults centre the icon anchor and use color 0, which toColorString renders as
         * #00000000; resourceKey stays null and prints as null until it is set.
         */
        public LocationStyle() {
            this.fillColor = 0;
            this.anchorX = 0.5f;
            this.anchorY = 0.5f;
            this.showAltitude = false;
        }

        public String toJson() {
            return String.format(Locale.ENGLISH, "{\"layers\": [{\"type\": \"my-location\",\"id\": \"my-location\",\"paint\": {\"radius-fill-color\": \"%s\",\"icon-anchor\": [%f, %f],\"resource-key\": \"%s\",\"show-altitude\" : %b}}]}", StyleJsonUtil.toColorString(this.fillColor), Float.valueOf(this.anchorX), Float.valueOf(this.anchorY), this.resourceKey, Boolean.valueOf(this.showAltitude));
        }
    }

    /**
     * joinStyle defaults to 2, which maps to round.
     */
    public static class LineStyle {
        public Cap2 endCap;
        public Cap2 startCap;
        public boolean gradient;
        public boolean loop;
        public int joinStyle = 2;
        public boolean geodesic;

        public LineStyle() {
        }

        public String toJson(float width, int color, List<Integer> colors, List<PatternItem> pattern, float zIndex) {
            // Missing caps default to butt caps and stay stored in the fields for later calls.
            if (this.startCap == null) {
                this.startCap = new ButtCap2();
            }
            if (this.endCap == null) {
                this.endCap = new ButtCap2();
            }
            StringBuilder sb = new StringBuilder();
            // Color strings are concatenated without separators, and only when there are two or
            // more colors; otherwise line-colors is an empty string.
            if (colors != null && colors.size() > 1) {
                for (int i = 0; i < colors.size(); i++) {
                    sb.append(StyleJsonUtil.toColorString(colors.get(i).intValue()));
                }
            }
            String colorString = StyleJsonUtil.toColorString(color);
            // The dash fragment is either empty or a complete key ending in a comma, and it is
            // joined into the format pattern itself, just before line-order.
            String dashArrayToJson = StyleJsonUtil.dashArrayToJson(StyleJsonUtil.toDashArray(pattern, width));
            String joinString = StyleJsonUtil.toJoinString(this.joinStyle);
            String geodesicText = this.geodesic ? "true" : "false";
            String gradientText = this.gradient ? "true" : "false";
            String loopText = this.loop ? "true" : "false";
            // Width serves as both the base and the zoom-12 stop, and the one color fills the
            // line, the stop and the outline alike.
            return String.format(Locale.ENGLISH, "{\"inheritance\" : \"overlayline\", \"type\": \"line\", \"paint\": {\"line-width\": {\"base\": %f,\"stops\": [[12, %f]]},\"line-color\": {\"base\": \"%s\",\"stops\": [[12, \"%s\"]]},\"outline-color\" : \"%s\",\"line-colors\" : \"%s\"," + (dashArrayToJson + "\"line-order\": [[3, %f]]},\"layout\" : {\"start-cap\" : \"%s\",\"end-cap\" : \"%s\",\"line-join\" : \"%s\",\"line-geodesic\" : \"%s\",\"line-gradient\" : \"%s\",\"line_loop\" : \"%s\"}}"), Float.valueOf(width), Float.valueOf(width), colorString, colorString, colorString, sb.toString(), Float.valueOf(zIndex + 2600.0f), this.startCap.toString(), this.endCap.toString(), joinString, geodesicText, gradientText, loopText);
        }
    }

    /**
     * Unlike LineStyle, this class applies no cap defaults: startCap and endCap must be set before
     * toJson dereferences them.
     */
    public static class OutlineLineStyle {
        public Cap2 startCap;
        public Cap2 endCap;
        public int outlineColor;
        public int lineColor;
        public float lineWidth;
        public float outlineWidth;
        public int joinStyle;
        public float zOrder;

        public OutlineLineStyle() {
        }

        public String toJson() {
            return String.format(Locale.ENGLISH, "{\"inheritance\" : \"overlayline\", \"type\": \"line\", \"paint\": {\"line-width\": %f,\"line-color\": \"%s\",\"outline-width\": %f,\"outline-color\" : \"%s\",\"line-order\": [[3, %f]]},\"layout\" : {\"start-cap\" : \"%s\",\"end-cap\" : \"%s\",\"line-join\" : \"%s\"}}", Float.valueOf(this.lineWidth), StyleJsonUtil.toColorString(this.lineColor), Float.valueOf(this.outlineWidth), StyleJsonUtil.toColorString(this.outlineColor), Float.valueOf(this.zOrder + 2600.0f), this.startCap.toString(), this.endCap.toString(), StyleJsonUtil.toJoinString(this.joinStyle));
        }
    }

    public static String toJoinString(int joinStyle) {
        return joinStyleName(joinStyle);
    }

    /**
     * Divides the alpha byte by 255 to two places, rounding half up (mode 4): alpha 128 gives
     * 0.50196, printed as 0.50.
     */
    public static float alphaFraction(int color) {
        return new BigDecimal(color >>> 24).divide(new BigDecimal(255.0), 2, 4).floatValue();
    }

    public static String joinStyleName(int joinStyle) {
        // Code 1 maps to bevel, 2 to round, and every other code, including 0, to miter.
        if (joinStyle == 1) {
            return String.format(Locale.ENGLISH, "bevel");
        }
        if (joinStyle != 2) {
            return String.format(Locale.ENGLISH, "miter");
        }
        return String.format(Locale.ENGLISH, "round");
    }

    public static float[] toDashArray(List<PatternItem> pattern, float width) {
        return buildDashArray(pattern, width);
    }

    public static float[] buildDashArray(List<PatternItem> pattern, float width) {
        // A zero width, or a null or empty pattern, yields an empty array, which formatDashArray
        // turns into no dasharray key.
        if (width == 0.0f) {
            Logger.warn("StyleCreator", "width is 0!");
            return new float[0];
        }
        if (pattern == null || pattern.size() == 0) {
            Logger.info("StyleCreator", "mPattern is null or size is 0!");
            return new float[0];
        }
        return buildDashPattern(pattern, width);
    }

    // Each pattern item becomes a (length, type) pair: 0 = dash, 1 = dot, 2 = gap.
    public static float[] buildDashPattern(List<PatternItem> pattern, float width) {
        // Sized for two slots per item and trimmed afterwards, because null items, unknown types
        // and near-zero lengths add nothing.
        float[] dashArray = new float[pattern.size() * 2];
        int count = 0;
        for (PatternItem patternItem : pattern) {
            if (patternItem != null) {
                int type = patternItem.getType();
                if (type != 0) {
                    if (type != 1) {
                        if (type == 2 && patternItem.getLength() > 1.0E-6f) {
                            dashArray[count] = patternItem.getLength();
                            dashArray[count + 1] = 2.0f;
                            count += 2;
                        }
                    } else {
                        // A dot ignores its own length and takes the line width. For dash 10, gap
                        // 5 and dot at width 4, the result is 10, 0, 5, 2, 4, 1.
                        dashArray[count] = width;
                        dashArray[count + 1] = 1.0f;
                        count += 2;
                    }
                } else if (patternItem.getLength() > 1.0E-6f) {
                    dashArray[count] = patternItem.getLength();
                    dashArray[count + 1] = 0.0f;
                    count += 2;
                }
            }
        }
        float[] result = new float[count];
        System.arraycopy(dashArray, 0, result, 0, count);
        return result;
    }

    public static String dashArrayToJson(float[] dashArray) {
        return formatDashArray(dashArray);
    }

    public static String formatDashArray(float[] dashArray) {
        int length = dashArray.length;
        // Values must come in pairs; an empty or odd-length array gives an empty string, so the
        // key is omitted.
        if (length == 0 || length % 2 != 0) {
            return "";
        }
        // %.0f rounds each value to a whole number, so a 10.6 dash prints as 11; the closing
        // bracket is followed by a comma for the next key.
        StringBuilder sb = new StringBuilder("").append("\"overlayline-dasharray\": [").append(String.format(Locale.ENGLISH, "%.0f, %.0f", Float.valueOf(dashArray[0]), Float.valueOf(dashArray[1])));
        int i = 2;
        while (i < length) {
            sb.append(String.format(Locale.ENGLISH, ", %.0f, %.0f", Float.valueOf(dashArray[i]), Float.valueOf(dashArray[i + 1])));
            i += 2;
        }
        sb.append("],");
        return sb.toString();
    }

    public static String toColorString(int color) {
        return toArgbString(color);
    }

    public static String toFillJson(Line3DStyle line3DStyle) {
        // Maps Line3DStyle onto fill keys: lineColor supplies the fill color and opacity,
        // outlineColor the stroke, lineWidth the fill-width and outlineWidth the stroke width.
        return String.format(Locale.ENGLISH, "{\"inheritance\" : \"overlayfill\",\"vision3d\" : %b,\"type\" : \"fill\",\"paint\": {\"fill-color\": \"%s\",\"fill-opacity\": %.2f,\"fillstroke-color\": \"%s\",\"side-color\": \"%s\",\"fill-width\": %f,\"side-height\": %f,\"fillstroke-width\": %f,\"z-order\" : %f}}", Boolean.valueOf(line3DStyle.vision3d), toArgbString(line3DStyle.lineColor), Float.valueOf(alphaFraction(line3DStyle.lineColor)), toArgbString(line3DStyle.outlineColor), toArgbString(line3DStyle.sideColor), Float.valueOf(line3DStyle.lineWidth), Float.valueOf(line3DStyle.sideHeight), Float.valueOf(line3DStyle.outlineWidth), Float.valueOf(line3DStyle.zOrder + 2600.0f));
    }

    public static String toSimpleFillJson(int color, float zIndex) {
        return String.format(Locale.ENGLISH, "{\"inheritance\" : \"overlayfill\",\"type\" : \"fill\",\"paint\": {\"fill-color\": \"%s\",\"fill-opacity\": %.2f,\"z-order\" : %f}}", toArgbString(color), Float.valueOf(alphaFraction(color)), Float.valueOf(zIndex + 2600.0f));
    }

    /**
     * Plain line with butt caps, round join, no gradient or geodesic flag, and a single color.
     */
    public static String toLineJson(float width, int color, List<PatternItem> pattern, float zIndex) {
        LineStyle lineStyle = new LineStyle();
        lineStyle.startCap = new ButtCap2();
        lineStyle.endCap = new ButtCap2();
        lineStyle.joinStyle = 2;
        lineStyle.geodesic = false;
        return "" + lineStyle.toJson(width, color, null, pattern, zIndex);
    }

    /**
     * Same as toLineJson, but with the caller's join code and the gradient flag set to true.
     */
    public static String toLineJsonWithCap(float width, int color, List<PatternItem> pattern, float zIndex, int joinStyle) {
        LineStyle lineStyle = new LineStyle();
        lineStyle.startCap = new ButtCap2();
        lineStyle.endCap = new ButtCap2();
        lineStyle.joinStyle = joinStyle;
        lineStyle.geodesic = false;
        lineStyle.gradient = true;
        return "" + lineStyle.toJson(width, color, null, pattern, zIndex);
    }

    public static String toArgbString(int color) {
        // Orders the channels red, green, blue, then alpha, so 0x80FF0000 becomes #ff000080.
        return String.format(Locale.ENGLISH, "#%02x%02x%02x%02x", Integer.valueOf((color >> 16) & 255), Integer.valueOf((color >> 8) & 255), Integer.valueOf(color & 255), Integer.valueOf(color >>> 24));
    }
}
