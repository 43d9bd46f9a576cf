package com.huawei.hms.maps.provider.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.huawei.hms.maps.provider.huawei.adv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IndoorFloorAdapterTest {
    @Test
    public void bindsFloorNamesAndMarksTheSelectedFloor() {
        Context context = RuntimeEnvironment.getApplication();
        // The floor at index 1 is also named "B1", so this test cannot tell which argument marks
        // the selection.
        IndoorFloorAdapter adapter = new IndoorFloorAdapter(context, Arrays.asList("F1", "B1"), 1, "B1", false);

        TextView first = (TextView) adapter.getView(0, null, null);
        TextView selected = (TextView) adapter.getView(1, null, null);
        assertEquals(R.id.floor_name, first.getId());
        assertEquals("F1", first.getText().toString());
        assertEquals(Color.BLACK, first.getCurrentTextColor());
        assertEquals("B1", selected.getText().toString());
        // The selected floor uses this fixed color instead of black.
        assertEquals(-16098825, selected.getCurrentTextColor());

        adapter.highlightPosition(0);
        // Passing the old view exercises reuse: a recycled view must be rebound to the highlight
        // color.
        TextView highlighted = (TextView) adapter.getView(0, first, null);
        assertEquals(Color.WHITE, highlighted.getCurrentTextColor());
    }

    @Test
    public void generatedIdsEqualTheHandWrittenOnes() {
        // the values of src/main/java/com/huawei/hms/maps/provider/huawei/adv/R.java
        assertEquals(2131230799, R.drawable.amu_bubble_mask);
        assertEquals(2131492904, R.layout.layout_indoor_item);
        assertEquals(2131296371, R.id.floor_name);
    }
}
