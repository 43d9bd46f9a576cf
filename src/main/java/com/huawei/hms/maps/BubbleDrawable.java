/*
 * Draws a bubble tinted with one color: the mask shape first, then the color fill, then a shadow
 * layer on top. Both layers are kept at the same bounds.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.huawei.hms.maps.provider.huawei.adv.R;

public class BubbleDrawable extends Drawable {

    public final Drawable maskDrawable;

    public final Drawable shadowDrawable;

    public int color = Color.WHITE;

    public BubbleDrawable(Context context) {
        maskDrawable = ContextCompat.getDrawable(
                context,
                R.drawable.amu_bubble_mask);
        shadowDrawable = ContextCompat.getDrawable(
                context,
                R.drawable.amu_bubble_shadow);
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void draw(Canvas canvas) {
        // SRC_IN keeps the color only where the canvas already has pixels, so the mask must come
        // first to give the tint its shape. The shadow is drawn last so it stays untinted.
        maskDrawable.draw(canvas);
        canvas.drawColor(color, PorterDuff.Mode.SRC_IN);
        shadowDrawable.draw(canvas);
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Padding comes from the mask alone; the shadow's is ignored.
        return maskDrawable.getPadding(padding);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and color filters are not supported; both setters throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        maskDrawable.setBounds(left, top, right, bottom);
        shadowDrawable.setBounds(left, top, right, bottom);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setBounds(Rect bounds) {
        maskDrawable.setBounds(bounds);
        shadowDrawable.setBounds(bounds);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
