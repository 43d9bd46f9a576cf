package com.huawei.hms.maps;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public abstract class StyleJsonUtil {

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
            return String.format(Locale.ENGLISH, "{\"inheritance\" : \"overlayline\", \"vision3d\" : %b,\"type\": \"line\", \"paint\": {\"line-width\": %f,\"outline-width\": %f,\"side-height\": %f,\"line-color\": {\"base\": \"%s\",\"stops\": [[12, \"%s\"]]},\"outline-color\": \"%s\",\"side-color\": \"%s\",\"line-order\": [[3, %f]]},\"layout\" : {\"line-join\" : \"%s\",\"start-cap\" : \"%s\",\"end-cap\" : \"%s\"}}", Boolean.valueOf(this.vision3d), Float.valueOf(this.lineWidth), Float.valueOf(this.outlineWidth), Float.valueOf(this.sideHeight), StyleJsonUtil.toColorString(this.lineColor), StyleJsonUtil.toColorString(this.lineColor), StyleJsonUtil.toColorString(this.outlineColor), StyleJsonUtil.toColorString(this.sideColor), Float.valueOf(this.zOrder + 2600.0f), StyleJsonUtil.toJoinString(this.joinStyle), new ButtCap2().toString(), new ButtCap2().toString());
        }
    }

    public static class LocationStyle {
        public float anchorX;
        public float anchorY;
        public int fillColor;
        public String resourceKey;
        public boolean showAltitude;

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

    public static class LineStyle {
        public Cap2 endCap;
        public Cap2 startCap;
        public boolean gradient;
        public boolean loop;
        public int joinStyle = 2;
        public boolean geodesic;

        public LineStyle() {
        }

        public String toJson(float f, int i, List<Integer> list, List<PatternItem> list2, float f2) {
            if (this.startCap == null) {
                this.startCap = new ButtCap2();
            }
            if (this.endCap == null) {
                this.endCap = new ButtCap2();
            }
            StringBuilder sb = new StringBuilder();
            if (list != null && list.size() > 1) {
                for (int i2 = 0; i2 < list.size(); i2++) {
                    sb.append(StyleJsonUtil.toColorString(list.get(i2).intValue()));
                }
            }
            String colorString = StyleJsonUtil.toColorString(i);
            String dashArrayToJson = StyleJsonUtil.dashArrayToJson(StyleJsonUtil.toDashArray(list2, f));
            String joinString = StyleJsonUtil.toJoinString(this.joinStyle);
            String str = this.geodesic ? "true" : "false";
            String str2 = this.gradient ? "true" : "false";
            String str3 = this.loop ? "true" : "false";
            return String.format(Locale.ENGLISH, "{\"inheritance\" : \"overlayline\", \"type\": \"line\", \"paint\": {\"line-width\": {\"base\": %f,\"stops\": [[12, %f]]},\"line-color\": {\"base\": \"%s\",\"stops\": [[12, \"%s\"]]},\"outline-color\" : \"%s\",\"line-colors\" : \"%s\"," + (dashArrayToJson + "\"line-order\": [[3, %f]]},\"layout\" : {\"start-cap\" : \"%s\",\"end-cap\" : \"%s\",\"line-join\" : \"%s\",\"line-geodesic\" : \"%s\",\"line-gradient\" : \"%s\",\"line_loop\" : \"%s\"}}"), Float.valueOf(f), Float.valueOf(f), colorString, colorString, colorString, sb.toString(), Float.valueOf(f2 + 2600.0f), this.startCap.toString(), this.endCap.toString(), joinString, str, str2, str3);
        }
    }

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

    public static String toJoinString(int i) {
        return joinStyleName(i);
    }

    public static float alphaFraction(int i) {
        return new BigDecimal(i >>> 24).divide(new BigDecimal(255.0), 2, 4).floatValue();
    }

    public static String joinStyleName(int i) {
        if (i == 1) {
            return String.format(Locale.ENGLISH, "bevel");
        }
        if (i != 2) {
            return String.format(Locale.ENGLISH, "miter");
        }
        return String.format(Locale.ENGLISH, "round");
    }

    public static float[] toDashArray(List<PatternItem> list, float f) {
        return buildDashArray(list, f);
    }

    public static float[] buildDashArray(List<PatternItem> list, float f) {
        if (f == 0.0f) {
            Logger.warn("StyleCreator", "width is 0!");
            return new float[0];
        }
        if (list == null || list.size() == 0) {
            Logger.info("StyleCreator", "mPattern is null or size is 0!");
            return new float[0];
        }
        return buildDashPattern(list, f);
    }

    // Each pattern item becomes a (length, type) pair: 0 = dash, 1 = dot, 2 = gap.
    public static float[] buildDashPattern(List<PatternItem> list, float f) {
        float[] fArr = new float[list.size() * 2];
        int i = 0;
        for (PatternItem patternItem : list) {
            if (patternItem != null) {
                int c = patternItem.getType();
                if (c != 0) {
                    if (c != 1) {
                        if (c == 2 && patternItem.getLength() > 1.0E-6f) {
                            fArr[i] = patternItem.getLength();
                            fArr[i + 1] = 2.0f;
                            i += 2;
                        }
                    } else {
                        fArr[i] = f;
                        fArr[i + 1] = 1.0f;
                        i += 2;
                    }
                } else if (patternItem.getLength() > 1.0E-6f) {
                    fArr[i] = patternItem.getLength();
                    fArr[i + 1] = 0.0f;
                    i += 2;
                }
            }
        }
        float[] fArr2 = new float[i];
        System.arraycopy(fArr, 0, fArr2, 0, i);
        return fArr2;
    }

    public static String dashArrayToJson(float[] fArr) {
        return formatDashArray(fArr);
    }

    public static String formatDashArray(float[] fArr) {
        int length = fArr.length;
        if (length == 0 || length % 2 != 0) {
            return "";
        }
        StringBuilder append = new StringBuilder("").append("\"overlayline-dasharray\": [").append(String.format(Locale.ENGLISH, "%.0f, %.0f", Float.valueOf(fArr[0]), Float.valueOf(fArr[1])));
        int i = 2;
        while (i < length) {
            append.append(String.format(Locale.ENGLISH, ", %.0f, %.0f", Float.valueOf(fArr[i]), Float.valueOf(fArr[i + 1])));
            i += 2;
        }
        append.append("],");
        return append.toString();
    }

    public static String toColorString(int i) {
        return toArgbString(i);
    }

    public static String toFillJson(Line3DStyle line3DStyle) {
        return String.format(Locale.ENGLISH, "{\"inheritance\" : \"overlayfill\",\"vision3d\" : %b,\"type\" : \"fill\",\"paint\": {\"fill-color\": \"%s\",\"fill-opacity\": %.2f,\"fillstroke-color\": \"%s\",\"side-color\": \"%s\",\"fill-width\": %f,\"side-height\": %f,\"fillstroke-width\": %f,\"z-order\" : %f}}", Boolean.valueOf(line3DStyle.vision3d), toArgbString(line3DStyle.lineColor), Float.valueOf(alphaFraction(line3DStyle.lineColor)), toArgbString(line3DStyle.outlineColor), toArgbString(line3DStyle.sideColor), Float.valueOf(line3DStyle.lineWidth), Float.valueOf(line3DStyle.sideHeight), Float.valueOf(line3DStyle.outlineWidth), Float.valueOf(line3DStyle.zOrder + 2600.0f));
    }

    public static String toSimpleFillJson(int i, float f) {
        return String.format(Locale.ENGLISH, "{\"inheritance\" : \"overlayfill\",\"type\" : \"fill\",\"paint\": {\"fill-color\": \"%s\",\"fill-opacity\": %.2f,\"z-order\" : %f}}", toArgbString(i), Float.valueOf(alphaFraction(i)), Float.valueOf(f + 2600.0f));
    }

    public static String toLineJson(float f, int i, List<PatternItem> list, float f2) {
        LineStyle lineStyle = new LineStyle();
        lineStyle.startCap = new ButtCap2();
        lineStyle.endCap = new ButtCap2();
        lineStyle.joinStyle = 2;
        lineStyle.geodesic = false;
        return "" + lineStyle.toJson(f, i, null, list, f2);
    }

    public static String toLineJsonWithCap(float f, int i, List<PatternItem> list, float f2, int i2) {
        LineStyle lineStyle = new LineStyle();
        lineStyle.startCap = new ButtCap2();
        lineStyle.endCap = new ButtCap2();
        lineStyle.joinStyle = i2;
        lineStyle.geodesic = false;
        lineStyle.gradient = true;
        return "" + lineStyle.toJson(f, i, null, list, f2);
    }

    public static String toArgbString(int i) {
        return String.format(Locale.ENGLISH, "#%02x%02x%02x%02x", Integer.valueOf((i >> 16) & 255), Integer.valueOf((i >> 8) & 255), Integer.valueOf(i & 255), Integer.valueOf(i >>> 24));
    }
}
