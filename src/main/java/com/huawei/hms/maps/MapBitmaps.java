/*
 * Produces marker descriptors from assets, resources, raw bitmaps or hue-tinted assets. Each wraps
 * a BitmapLoader that builds its bitmap only when getBitmap is called. Assets are read through the
 * shared static context when setContext has supplied one, otherwise from the classpath, then
 * decoded by BitmapUtil and scaled for screen density. Every loader falls back to a 1 by 1 bitmap,
 * so getBitmap never returns null. Each loader's toString returns a string built from its source.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public abstract class MapBitmaps {

    /**
     * Shared by every loader. While it is null, assets come from the classpath, density defaults
     * to 3 and resourceMarker returns the fallback bitmap.
     */
    public static Context context;

    public interface BitmapLoader {
        Bitmap getBitmap();
    }

    public static Context getContext()
    {
        return context;
    }

    /**
     * Returns null when the asset is missing or cannot be decoded; an IOException is logged, not
     * thrown.
     */
    public static Bitmap loadAssetBitmap(String fileName) {
        Bitmap bitmap = null;
        AssetManager assetManager = context == null ? null : context.getAssets();

        try {
            if (assetManager == null) {
                try (InputStream stream = MapBitmaps.class.getResourceAsStream("/assets/" + fileName)) {
                    bitmap = decodeBitmap(stream);
                }
            } else {
                try (InputStream stream = assetManager.open(fileName)) {
                    bitmap = decodeBitmap(stream);
                }
            }
        } catch (IOException exception) {
            Logger.error("BitmapDescriptorFactory", exception.getMessage());
        }

        if (bitmap != null) {
            // Assets are scaled by density / 3. A 90 by 120 image becomes 60 by 80 at density 2,
            // and keeps its size at density 3 or with no context.
            float density = context != null ? context.getResources().getDisplayMetrics().density : 3.0F;
            bitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    (int)(bitmap.getWidth() * density / 3.0F),
                    (int)(bitmap.getHeight() * density / 3.0F),
                    true);
        }

        return bitmap;
    }

    public static BitmapDescriptor2 assetMarker(final String assetName)
    {
        BitmapLoader bitmapDescriptor = new BitmapLoader() {
            @Override
            public Bitmap getBitmap() {
                Bitmap bitmap = MapBitmaps.loadBitmap(assetName);
                return bitmap == null ? Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565) : bitmap;
            }

            @Override
            public String toString() {
                return assetName;
            }
        };
        return new BitmapDescriptor2(bitmapDescriptor);
    }

    public static Bitmap bitmapFromStream(InputStream stream) {
        return decodeBitmap(stream);
    }

    public static BitmapDescriptor2 defaultMarker() {
        return assetMarker("hwmap_marker_default.png");
    }

    public static Bitmap loadBitmap(String fileName) {
        return loadAssetBitmap(fileName);
    }

    public static Bitmap decodeBitmap(InputStream in) {
        return in == null ? null : BitmapUtil.decodeBitmap(in);
    }

    public static int changeHue(int colorToChange, float hue, float[] initHsv)
    {
        return applyHue(colorToChange, hue, initHsv);
    }

    /**
     * Replaces only the hue, keeping saturation, value and the original alpha byte. initHsv is
     * overwritten each call, so a pixel loop can reuse one array.
     */
    public static int applyHue(int colorToChange, float hue, float[] initHsv) {
        Color.colorToHSV(colorToChange, initHsv);
        initHsv[0] = hue;
        return Color.HSVToColor((colorToChange >> 24) & 0xff, initHsv);
    }

    public static BitmapDescriptor2 hueMarker(float hue) {
        // The hue is truncated before the range check. So 360.7 and -0.5 both pass and are tinted,
        // while 400 falls back to the untinted image.
        int hueDegrees = (int) hue;
        if (hueDegrees >= 0 && hueDegrees <= 360) {
            return tintedAssetMarker("hwmap_color_default.png", hueDegrees);
        }
        return assetMarker("hwmap_color_default.png");
    }

    /**
     * Hashes every pixel, so bitmaps with equal contents hash alike; the cost grows with pixel
     * count.
     */
    public static int bitmapHash(Bitmap bitmap)
    {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Arrays.hashCode(pixels);
    }

    public static BitmapDescriptor2 bitmapMarker(Bitmap bitmap)
    {
        BitmapLoader bitmapDescriptor = new BitmapLoader()
        {
            @Override
            public Bitmap getBitmap()
            {
                return bitmap == null ? Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565) : bitmap;
            }

            @Override
            public String toString()
            {
                // Null or recycled bitmaps give an empty string, since their pixels cannot be
                // read.
                return bitmap == null || bitmap.isRecycled() ? "" : Integer.toString(bitmapHash(bitmap));
            }
        };
        return new BitmapDescriptor2(bitmapDescriptor);
    }

    public static BitmapDescriptor2 tintedAssetMarker(String name, int hue) {
        BitmapLoader bitmapDescriptor = new BitmapLoader() {
            @Override
            public Bitmap getBitmap() {
                Bitmap bitmap = MapBitmaps.loadBitmap(name);
                if (bitmap == null) {
                    return Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
                }
                if (hue >= 0 && hue <= 360) {
                    // setPixel needs a mutable bitmap, so an immutable one is first copied to
                    // ARGB_8888.
                    if (!bitmap.isMutable()) {
                        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    }
                    float[] initHsv = new float[3];
                    for (int x = 0; x < bitmap.getWidth(); x++) {
                        for (int y = 0; y < bitmap.getHeight(); y++) {
                            int pixel = bitmap.getPixel(x, y);
                            bitmap.setPixel(x, y, changeHue(pixel, hue, initHsv));
                        }
                    }
                }
                return bitmap;
            }

            @Override
            public String toString()
            {
                // Name and hue are concatenated, as in hwmap_color_default.png120.
                return name + hue;
            }
        };
        return new BitmapDescriptor2(bitmapDescriptor);
    }

    public static BitmapDescriptor2 resourceMarker(int resourceId)
    {
        BitmapLoader bitmapDescriptor = new BitmapLoader()
        {
            @Override
            public Bitmap getBitmap()
            {
                Bitmap bitmap = null;
                // Without a context or its resources nothing is opened, and the fallback bitmap is
                // returned.
                if (MapBitmaps.getContext() != null && MapBitmaps.getContext().getResources() != null)
                {
                    try (InputStream stream = MapBitmaps.getContext().getResources().openRawResource(resourceId))
                    {
                        bitmap = MapBitmaps.bitmapFromStream(stream);
                    }
                    catch (IOException e)
                    {
                        Logger.error("BitmapDescriptorFactory", e.getMessage());
                    }
                }
                return bitmap == null ? Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565) : bitmap;
            }

            @Override
            public String toString()
            {
                return Integer.toString(resourceId);
            }
        };
        return new BitmapDescriptor2(bitmapDescriptor);
    }

    public static void setContext(Context newContext)
    {
        // Must run before any loader, so that assets load through the AssetManager and scale by
        // the real density.
        context = newContext;
    }
}
