/*
 * FrameLayout that draws its children turned by quarter turns. setViewRotation stores the turn
 * count, and dispatchDraw rotates and shifts the canvas before the normal child drawing. onMeasure
 * swaps the measured width and height for 90 and 270 degrees.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

public class RotatableFrameLayout extends FrameLayout {
    public int rotation;

    public RotatableFrameLayout(Context context) {
        super(context);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (this.rotation == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        if (this.rotation == 1) {
            canvas.translate(getWidth(), 0.0f);
            canvas.rotate(90.0f, getWidth() / 2, 0.0f);
            canvas.translate(getHeight() / 2, getWidth() / 2);
        } else if (this.rotation == 2) {
            canvas.rotate(180.0f, getWidth() / 2, getHeight() / 2);
        } else {
            // Every value other than 0, 1 and 2 is drawn as 270 degrees.
            canvas.translate(0.0f, getHeight());
            canvas.rotate(270.0f, getWidth() / 2, 0.0f);
            canvas.translate(getHeight() / 2, (-getWidth()) / 2);
        }
        super.dispatchDraw(canvas);
    }

    @Override // android.widget.FrameLayout, android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.rotation == 1 || this.rotation == 3) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Swapped after the normal measure, e.g. 300 by 500 is reported as 500 by 300.
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    // stores the rotation as a number of quarter turns
    public void setViewRotation(int degrees) {
        // E.g. -90 gives 3 and 135 gives 1, since the integer division drops the remainder.
        this.rotation = ((degrees + 360) % 360) / 90;
    }
}
