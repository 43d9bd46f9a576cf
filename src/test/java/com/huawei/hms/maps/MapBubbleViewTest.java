package com.huawei.hms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapBubbleViewTest {
    @Test
    public void bubbleBitmapIsSizedToItsText() {
        MapBubbleView bubble = new MapBubbleView(RuntimeEnvironment.getApplication());
        // Each call renders a fresh bitmap from its text alone. Comparing a short and a long label
        // checks that the width follows the text length.
        Bitmap small = bubble.createBitmap("Hi");
        Bitmap large = bubble.createBitmap("Hello from the map, a long label");
        assertTrue(small.getWidth() > 0);
        assertTrue(large.getWidth() > small.getWidth());
        // the text sits in a square view: the bubble is as high as it is wide
        assertEquals(large.getWidth(), large.getHeight());
    }
}
