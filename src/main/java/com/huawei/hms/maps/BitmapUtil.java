/*
 * Turns bitmaps into pixel data for the native map controller, and builds nine-patch drawables
 * from asset images whose one-pixel border marks stretch and padding areas. toBitmapInfo copies a
 * descriptor's pixels. decodeBoundsInfo or getCachedBitmapInfo then passes them to, or looks them
 * up in, the MapController, which answers with three floats: a success flag, a scaled width and a
 * scaled height. For nine-patches, decodeBitmap subsamples the stream and buildNinePatchChunk
 * scans the border into a little-endian chunk. loadNinePatchDrawable then crops the border off and
 * wraps the rest.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.huawei.map.MapController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class BitmapUtil {
    /**
     * Byte offsets of the four padding ints inside the 32-byte header that buildNinePatchChunk
     * reserves, in the order left, right, top, bottom.
     */
    public static final int[] PATCH_OFFSETS = new int[]{12, 16, 20, 24};
    public static final int[] BYTE_SHIFTS = new int[]{8, 16, 24};

    /**
     * Gives valid false for a null, missing or recycled bitmap or an unusable size. Otherwise it
     * copies every pixel with the width as stride, so pixels[y * width + x] is the pixel at (x,
     * y).
     */
    public static BitmapInfo toBitmapInfo(BitmapDescriptor2 bitmapDescriptor) {
        boolean isInValid = bitmapDescriptor == null || bitmapDescriptor.getBitmap() == null || bitmapDescriptor.getBitmap().isRecycled();
        BitmapInfo bitmapInfo = new BitmapInfo();
        if (isInValid) {
            bitmapInfo.valid = false;
            return bitmapInfo;
        }

        int bitmapWidth = bitmapDescriptor.getWidth();
        int bitmapHeight = bitmapDescriptor.getHeight();
        // Checked before allocating so width * height cannot overflow int; 50000 by 50000 is
        // rejected.
        if (!isValidSize(bitmapWidth, bitmapHeight)) {
            bitmapInfo.valid = false;
            return bitmapInfo;
        }

        bitmapInfo.valid = true;
        bitmapInfo.height = bitmapHeight;
        bitmapInfo.width = bitmapWidth;
        bitmapInfo.pixels = new int[bitmapWidth * bitmapHeight];
        bitmapDescriptor.getBitmap().getPixels(
                bitmapInfo.pixels,
                0,
                bitmapWidth,
                0,
                0,
                bitmapWidth,
                bitmapHeight);
        return bitmapInfo;
    }

    /**
     * The controller's reply counts as success only when it has exactly three entries and the
     * first is 1.0. Entries 1 and 2 become the scaled size, and the descriptor string becomes the
     * cache key. Pixels, width and height stay filled even when the controller rejects the bitmap.
     */
    public static BitmapInfo decodeBoundsInfo(BitmapDescriptor2 bitmapDescriptor, MapController mapController, int level) {
        BitmapInfo bitmapInfo = toBitmapInfo(bitmapDescriptor);
        if (bitmapInfo.valid) {
            String descriptorString = bitmapDescriptor.getDescriptorString();
            float[] bitmapInfos = mapController.loadBitmap(
                    descriptorString,
                    bitmapInfo.pixels,
                    bitmapInfo.width,
                    bitmapInfo.height,
                    level);
            if (bitmapInfos.length != 3 || bitmapInfos[0] != 1.0F) {
                bitmapInfo.valid = false;
            } else {
                bitmapInfo.scaledWidth = bitmapInfos[1];
                bitmapInfo.scaledHeight = bitmapInfos[2];
                bitmapInfo.cacheKey = descriptorString;
                bitmapInfo.valid = true;
            }
        }

        return bitmapInfo;
    }

    /**
     * A header-only pass learns the size, then the options are set for a real decode subsampled
     * toward a 1024-pixel edge. The stream must support reset because the caller decodes it again.
     * A failed reset or running out of memory returns null.
     */
    public static Options decodeBounds(InputStream stream) {
        Options options = new Options();

        int sampleSize;
        try {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            sampleSize = calculateSampleSize(options, 1024);
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            stream.reset();
        } catch (IOException | OutOfMemoryError e) {
            Logger.error("BitmapUtil", "get bytes failed");
            return null;
        }

        return options;
    }

    /**
     * Reserves a 32-byte header, then writes the x divs from the top row, the y divs from the left
     * column and one int of 1 per region. Header bytes 0 to 3 get a flag of 1 plus the counts, and
     * writeOffsets fills in the padding. Images under 3 by 3, or with no regions, give an empty
     * array.
     */
    public static byte[] buildNinePatchChunk(Bitmap src) throws IOException {
        byte[] ninePatchChunk;
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            for (int i = 0; i < 32; i++) {
                bos.write(0);
            }

            int width = src.getWidth();
            int height = src.getHeight();
            if (width < 3 || height < 3) {
                return new byte[0];
            }

            // Top row without its corners. Interior pixels transparent, transparent, black, black,
            // transparent give divs 2 and 4, and adjustForFlags turns these into three columns.
            int[] pixels = new int[width - 2];
            src.getPixels(pixels, 0, width, 1, 0, width - 2, 1);

            boolean isLeftBlack = pixels[0] == Color.BLACK;
            boolean isRightBlack = pixels[width - 3] == Color.BLACK;
            int colorCount = 0;
            colorCount = countSegments(colorCount, pixels, bos);
            int xDivNum = writeEdgeSegment(isRightBlack, colorCount, pixels, bos);
            pixels = new int[height - 2];
            colorCount = 0;
            src.getPixels(pixels, 0, 1, 0, 1, 1, height - 2);

            boolean isTopBlack = pixels[0] == Color.BLACK;
            boolean isBottomBlack = pixels[height - 3] == Color.BLACK;
            colorCount = countSegments(colorCount, pixels, bos);
            int yDivNum = writeEdgeSegment(isBottomBlack, colorCount, pixels, bos);

            // Turns div counts into region counts; the product is checked so the loop below cannot
            // overflow.
            int adjustedYDivNum = adjustForFlags(yDivNum, isTopBlack, isBottomBlack);
            int adjustedXDivNum = adjustForFlags(xDivNum, isLeftBlack, isRightBlack);
            if (!isValidSize(adjustedYDivNum, adjustedXDivNum)) {
                return new byte[0];
            }

            for (int x = 0; x < adjustedXDivNum * adjustedYDivNum; x++) {
                writeIntToStream(bos, 1);
            }

            ninePatchChunk = bos.toByteArray();
            if (ninePatchChunk.length > 3) {
                ninePatchChunk[0] = 1;
                ninePatchChunk[1] = (byte) xDivNum;
                ninePatchChunk[2] = (byte) yDivNum;
                ninePatchChunk[3] = (byte) (adjustedXDivNum * adjustedYDivNum);
            }
            // Padding sides without a black marker stay 0 from the reserved header bytes.
            writeOffsets(src, ninePatchChunk);
        }

        return ninePatchChunk;
    }

    /**
     * Uses the same success test and fields as decodeBoundsInfo, but reads the controller's cache
     * without copying pixels, so pixels, width and height stay unset.
     */
    public static BitmapInfo getCachedBitmapInfo(BitmapDescriptor2 bitmapDescriptor, MapController mapController, int level) {
        BitmapInfo bitmapInfo = new BitmapInfo();
        bitmapInfo.valid = false;
        if (bitmapDescriptor == null) {
            return bitmapInfo;
        } else {
            String descriptorString = bitmapDescriptor.getDescriptorString();
            float[] bitmapInfos = mapController.getBitmapInfoFromCache(descriptorString, level);
            if (bitmapInfos.length == 3 && bitmapInfos[0] == 1.0F) {
                bitmapInfo.scaledWidth = bitmapInfos[1];
                bitmapInfo.scaledHeight = bitmapInfos[2];
                bitmapInfo.cacheKey = descriptorString;
                bitmapInfo.valid = true;
            }

            return bitmapInfo;
        }
    }

    /**
     * Returns null when the asset cannot be opened or decoded, when the chunk fails the platform's
     * nine-patch check, or when a side is 2 pixels or less. Padding is read before cropping, and
     * an empty chunk yields zero padding.
     */
    public static Drawable loadNinePatchDrawable(Context context, String assetName) {
        try (InputStream stream = context.getAssets().open(assetName)) {
            Bitmap imageBitmap = decodeBitmap(stream);
            if (imageBitmap == null || imageBitmap.isRecycled()) {
                return null;
            }
            byte[] chunk = buildNinePatchChunk(imageBitmap);
            boolean isPatch = NinePatch.isNinePatchChunk(chunk);
            Rect rect = new Rect();
            readPadding(chunk, rect);
            if (isPatch && imageBitmap.getWidth() > 2 && imageBitmap.getHeight() > 2) {
                // drop the one-pixel nine-patch marker border
                Bitmap croppedBitmap = Bitmap.createBitmap(
                        imageBitmap,
                        1,
                        1,
                        imageBitmap.getWidth() - 2,
                        imageBitmap.getHeight() - 2);
                if (croppedBitmap != null) {
                    imageBitmap.recycle();
                    return new NinePatchDrawable(
                            context.getResources(),
                            croppedBitmap,
                            chunk,
                            rect,
                            "");
                }
            }
            return null;
        } catch (IOException ioException) {
            Logger.error("BitmapUtil", "get bytes failed");
            return null;
        }
    }

    /**
     * Reads a little-endian int; returns 0 when content is null or fewer than four bytes remain
     * from position.
     */
    public static int readInt(byte[] content, int position) {
        if (content == null || content.length <= position + 3) {
            return 0;
        }

        return content[position + 3] << BYTE_SHIFTS[2]
                | content[position + 2] << BYTE_SHIFTS[1]
                | content[position + 1] << BYTE_SHIFTS[0]
                | content[position] & 255;
    }

    /**
     * Stores four little-endian bytes; does nothing when content is null or too short.
     */
    public static void writeInt(byte[] content, int location, int data) {
        if (content != null && content.length > location + 3) {
            content[location] = (byte) data;
            content[location + 1] = (byte) (data >> BYTE_SHIFTS[0]);
            content[location + 2] = (byte) (data >> BYTE_SHIFTS[1]);
            content[location + 3] = (byte) (data >> BYTE_SHIFTS[2]);
        }
    }

    public static Bitmap decodeBitmap(InputStream stream) {
        if (stream == null) {
            return null;
        }
        Options options = decodeBounds(stream);
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } catch (OutOfMemoryError error) {
            Logger.error("BitmapUtil", "get bytes failed");
            return null;
        }
    }

    /**
     * The larger edge divided by maxEdge, rounded up, with 0 falling back to 1024. So 3000 by 1500
     * gives ceil(2.93) = 3, and anything within 1024 gives 1.
     */
    public static int calculateSampleSize(Options options, int maxEdge) {
        double height = options.outHeight;
        double width = options.outWidth;
        double maxSize = maxEdge == 0 ? 1024 : maxEdge;
        return (int) Math.ceil(Math.max(height / maxSize, width / maxSize));
    }

    public static void readPadding(byte[] chunk, Rect outPadding) {
        outPadding.left = readInt(chunk, PATCH_OFFSETS[0]);
        outPadding.right = readInt(chunk, PATCH_OFFSETS[1]);
        outPadding.top = readInt(chunk, PATCH_OFFSETS[2]);
        outPadding.bottom = readInt(chunk, PATCH_OFFSETS[3]);
    }

    /**
     * Tests by division, so the product width * height is never formed.
     */
    public static boolean isValidSize(int width, int height) {
        return height > 0 && width > 0 && Integer.MAX_VALUE / height >= width;
    }

    /**
     * Starts at flag and, each time a pixel's color differs from the previous one, writes its
     * index and counts it. The run starts as transparent, so a first pixel that is not transparent
     * writes div 0.
     */
    public static int countSegments(int flag, int[] pixels, ByteArrayOutputStream bos) throws IOException {
        int segmentCount = flag;
        int tempColor = Color.TRANSPARENT;

        for (int x = 0; x < pixels.length; x++) {
            if (tempColor != pixels[x]) {
                segmentCount++;
                writeIntToStream(bos, x);
                tempColor = pixels[x];
            }
        }

        return segmentCount;
    }

    /**
     * Works on the bottom row and right column without corners. The first black index gives the
     * left or top padding. The last black index x gives right or bottom as length - x - 2, so 10
     * pixels with the last black at 7 give 1.
     */
    public static void writeOffsets(Bitmap bitmap, byte[] chunk) {
        int[] pixels = new int[bitmap.getWidth() - 2];
        bitmap.getPixels(pixels, 0, pixels.length, 1, bitmap.getHeight() - 1, pixels.length, 1);
        int x;
        for (x = 0; x < pixels.length; x++) {
            if (Color.BLACK == pixels[x]) {
                writeInt(chunk, PATCH_OFFSETS[0], x);
                break;
            }
        }

        for (x = pixels.length - 1; x >= 0; x--) {
            if (Color.BLACK == pixels[x]) {
                writeInt(chunk, PATCH_OFFSETS[1], pixels.length - x - 2);
                break;
            }
        }

        pixels = new int[bitmap.getHeight() - 2];
        bitmap.getPixels(pixels, 0, 1, bitmap.getWidth() - 1, 0, 1, pixels.length);
        int y;
        for (y = 0; y < pixels.length; y++) {
            if (Color.BLACK == pixels[y]) {
                writeInt(chunk, PATCH_OFFSETS[2], y);
                break;
            }
        }

        for (y = pixels.length - 1; y >= 0; y--) {
            if (Color.BLACK == pixels[y]) {
                writeInt(chunk, PATCH_OFFSETS[3], pixels.length - y - 2);
                break;
            }
        }
    }

    /**
     * When the last border pixel is black, closes the final run by writing the border length as an
     * extra div.
     */
    public static int writeEdgeSegment(boolean flag, int segmentCount, int[] pixels, ByteArrayOutputStream bos)
            throws IOException {
        int returnCount = segmentCount;
        if (flag) {
            returnCount = segmentCount + 1;
            writeIntToStream(bos, pixels.length);
        }

        return returnCount;
    }

    public static void writeIntToStream(OutputStream outputStream, int data) throws IOException {
        outputStream.write(data & 255);
        outputStream.write(data >> BYTE_SHIFTS[0] & 255);
        outputStream.write(data >> BYTE_SHIFTS[1] & 255);
        outputStream.write(data >> BYTE_SHIFTS[2] & 255);
    }

    /**
     * n divs split a border into n + 1 regions. A div at 0 (first pixel black) or at the end (last
     * black) would leave an empty region, so each drops one. 3 divs with both ends black give 2.
     */
    public static int adjustForFlags(int count, boolean isTopBlack, boolean isBottomBlack) {
        if (!isTopBlack) ++count;
        if (isBottomBlack) --count;
        return count;
    }

    /**
     * valid starts false and becomes true only when a conversion or controller lookup succeeds.
     */
    public static class BitmapInfo {
        public float scaledHeight;
        public float scaledWidth;
        public boolean valid = false;
        public int height;
        public int width;
        public int[] pixels;
        public String cacheKey;
    }
}
