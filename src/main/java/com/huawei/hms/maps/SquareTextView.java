/*
 * Text view measured as a square of its larger side, with its content shifted so it stays centred.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

public class SquareTextView extends TextView {
    public int offsetY = 0;
    public int offsetX = 0;

    public SquareTextView(Context context) {
        super(context);

    }

    @Override
    public void draw(Canvas canvas) {
        // Shifts by half the size difference; an odd difference loses one pixel to integer
        // division.
        canvas.translate(this.offsetX / 2, this.offsetY / 2);
        super.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widths = getMeasuredWidth();
        int heights = getMeasuredHeight();
        int max = Math.max(widths, heights);
        if (widths > heights) {
            // Example: 40 wide and 24 high gives a 40×40 view with offsetY 16, so drawing shifts
            // down 8.
            this.offsetY = widths - heights;
            this.offsetX = 0;
        } else {
            this.offsetY = 0;
            this.offsetX = (heights - widths);
        }
        setMeasuredDimension(max, max);
    }
}
