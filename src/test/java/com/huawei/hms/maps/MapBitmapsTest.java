package com.huawei.hms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.huawei.hms.maps.provider.huawei.adv.R;
import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapBitmapsTest {
    @Test
    public void assetResourceAndBitmapIconsReachTheEngineCacheAndTheInfoWindowHasItsNinePatch() {
        MapTestHost host = MapTestHost.start();
        MapController engine = host.engine();
        BitmapDescriptor2[] icons = {
            MapBitmaps.assetMarker("hwmap_marker_default.png"),
            MapBitmaps.resourceMarker(R.drawable.maps_blue_dot),
            MapBitmaps.bitmapMarker(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888))
        };
        // These are the expected width and height for each icon, in the same order as icons. The
        // bitmap icon is 20 × 10 because it was created at that size.
        int[][] sizes = {{16, 24}, {24, 24}, {20, 10}};
        MarkerProxy2 marker = null;
        for (int i = 0; i < icons.length; i++) {
            marker = new MarkerProxy2(host.impl().addMarker(
                new MarkerOptions2().setPosition(new LatLng(48.85, 2.35)).setTitle("Louvre").setIcon(icons[i])));
            // Each cache entry starts with 1, followed by the icon's width and height.
            float[] cached = engine.getBitmapInfoFromCache(icons[i].getDescriptorString(), 0);
            assertEquals(1f, cached[0], 0f);
            assertEquals(sizes[i][0], cached[1], 0f);
            assertEquals(sizes[i][1], cached[2], 0f);
        }
        BitmapDescriptor2 same = MapBitmaps.bitmapMarker(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
        // Two blank bitmaps of equal size give descriptors that are equal and hash alike, so they
        // share one cache key.
        assertEquals(icons[2], same);
        assertEquals(icons[2].hashCode(), same.hashCode());

        marker.showInfoWindow();
        Drawable background = ((MarkerImpl) marker.marker).getInfoWindowView().getBackground();
        assertTrue(background instanceof NinePatchDrawable);
        // the asset's 16 px less its one-pixel marker border
        assertEquals(14, background.getIntrinsicWidth());
        assertEquals(14, background.getIntrinsicHeight());
    }

    @Test
    public void ninePatchChunkCountsColumnsByTheHorizontalMarkersAndRowsByTheVerticalOnes() throws Exception {
        // 6x6: stretch columns 1-2 from the left edge, stretch rows 2-3 in the middle
        Bitmap patch = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        patch.setPixel(1, 0, Color.BLACK);
        patch.setPixel(2, 0, Color.BLACK);
        patch.setPixel(0, 2, Color.BLACK);
        patch.setPixel(0, 3, Color.BLACK);
        // The one-pixel marker border is dropped first. On the 4 px content, marks at x 1-2 give
        // column divs 0 and 2, and marks at y 2-3 give row divs 1 and 3.
        byte[] chunk = BitmapUtil.buildNinePatchChunk(patch);
        // In the chunk, byte 1 is the number of x divs, byte 2 the number of y divs and byte 3 the
        // number of region colours.
        assertEquals(2, chunk[1]);
        assertEquals(2, chunk[2]);
        // 2 column regions (the first starts at the edge) times 3 row regions
        assertEquals(6, chunk[3]);
        assertTrue(NinePatch.isNinePatchChunk(chunk));
    }
}
