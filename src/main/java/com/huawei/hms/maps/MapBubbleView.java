/*
 * Renders a text or custom view inside a colored bubble into a Bitmap. The constructor nests a
 * SquareTextView with id amu_text in a RotatableFrameLayout inside a LinearLayout root, then
 * applies style index 1. setOrientation picks a bubble color and a text appearance for a style
 * index, and setBubbleBackground copies the drawable's padding onto the root. createBitmap
 * measures, lays out and draws the root, turned by the rotation field.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MapBubbleView {
    public final Context context;
    public BubbleDrawable bubbleBackground;
    public View contentView;
    public RotatableFrameLayout bubbleContainer;
    public TextView textView;
    public ViewGroup rootLayout;
    /**
     * Number of quarter turns applied by createBitmap: 1 and 3 swap the bitmap's sides, 2 turns it
     * half way, and any other value draws it unrotated.
     */
    public int rotation;
    public float anchorX = 0.5f;
    public float anchorY = 1.0f;

    public MapBubbleView(Context context) {
        this.context = context;
        this.bubbleBackground = new BubbleDrawable(context);
        SquareTextView textView = new SquareTextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        textView.setId(com.huawei.hms.maps.provider.huawei.adv.R.id.amu_text);
        this.bubbleContainer = new RotatableFrameLayout(context);
        this.bubbleContainer.addView(textView);
        this.rootLayout = new LinearLayout(context);
        this.rootLayout.addView(this.bubbleContainer);
        this.textView = textView;
        this.contentView = textView;
        // Style index 1 matches none of the cases 3 to 7, so the bubble gets the default color -1
        // and the Dark text appearance.
        setOrientation(1);
    }

    // Returns the ARGB bubble color for a style index.
    public static int getBubbleColor(int orientation) {
        switch (orientation) {
            case 3:
                return -3407872;
            case 4:
                return -16737844;
            case 5:
                return -10053376;
            case 6:
                return -6736948;
            case 7:
                return -30720;
            default:
                return -1;
        }
    }

    /**
     * Indexes 3 to 7, the ones given their own bubble color, get the Light text appearance; every
     * other index gets the Dark one.
     */
    public static int getTextAppearanceStyle(int orientation) {
        switch (orientation) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return com.huawei.hms.maps.provider.huawei.adv.R.style.amu_Bubble_TextAppearance_Light;
            default:
                return com.huawei.hms.maps.provider.huawei.adv.R.style.amu_Bubble_TextAppearance_Dark;
        }
    }

    /**
     * The argument goes straight to the drawable's setColor, as setOrientation does with a
     * getBubbleColor result. Setting the same drawable as background again re-applies its padding
     * to the root.
     */
    public void setBubbleStyle(int mapStyle) {
        BubbleDrawable bubbleDrawable = this.bubbleBackground;
        bubbleDrawable.setColor(mapStyle);
        setBubbleBackground(this.bubbleBackground);
    }

    public void setOrientation(int orientation) {
        setBubbleStyle(getBubbleColor(orientation));
        setTextAppearance(this.context, getTextAppearanceStyle(orientation));
    }

    public void setTextStyle(int textStyle) {
        setTextAppearance(this.context, textStyle);
    }

    public Bitmap createBitmap() {
        // Mode 0 is MeasureSpec.UNSPECIFIED, so the root measures at its natural size with no
        // bound.
        int size = View.MeasureSpec.makeMeasureSpec(0, 0);
        this.rootLayout.measure(size, size);
        int width = this.rootLayout.getMeasuredWidth();
        int height = this.rootLayout.getMeasuredHeight();
        this.rootLayout.layout(0, 0, width, height);
        int bitmapWidth = width;
        int bitmapHeight = height;
        int rotation = this.rotation;
        // A quarter turn in either direction swaps the bitmap's sides.
        if (rotation == 1 || rotation == 3) {
            bitmapWidth = this.rootLayout.getMeasuredHeight();
            bitmapHeight = this.rootLayout.getMeasuredWidth();
        }
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0);
        Canvas canvas = new Canvas(bitmap);
        switch (this.rotation) {
            // For a quarter turn the canvas is shifted by the new width before rotating, so the
            // content lands inside the bitmap. For example, a 100x40 layout gives a 40x100 bitmap,
            // the shift is 40, and layout point (x, y) maps to (40 - y, x).
            case 1:
                canvas.translate(bitmapWidth, 0.0f);
                canvas.rotate(90.0f);
                break;
            case 2:
                canvas.rotate(180.0f, bitmapWidth / 2, bitmapHeight / 2);
                break;
            // The three-quarter turn shifts down by the new height first, so layout point (x, y)
            // maps to (y, height - x).
            case 3:
                canvas.translate(0.0f, bitmapHeight);
                canvas.rotate(270.0f);
                break;
        }
        this.rootLayout.draw(canvas);
        return bitmap;
    }

    public Bitmap createBitmap(CharSequence text) {
        TextView textView = this.textView;
        if (textView != null) {
            textView.setText(text);
        }
        return createBitmap();
    }

    public void setBubbleBackground(Drawable drawable) {
        this.rootLayout.setBackgroundDrawable(drawable);
        if (drawable != null) {
            Rect padding = new Rect();
            drawable.getPadding(padding);
            this.rootLayout.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            return;
        }
        this.rootLayout.setPadding(0, 0, 0, 0);
    }

    public void setContentView(View view) {
        this.bubbleContainer.removeAllViews();
        this.bubbleContainer.addView(view);
        this.contentView = view;
        View findViewById = this.bubbleContainer.findViewById(com.huawei.hms.maps.provider.huawei.adv.R.id.amu_text);
        // If the new view has no amu_text child, or that child is not a TextView, textView becomes
        // null and later text and appearance calls do nothing.
        TextView textView = findViewById instanceof TextView ? (TextView) findViewById : null;
        this.textView = textView;
    }

    public void setTextAppearance(Context context, int resourceId) {
        TextView textView = this.textView;
        if (textView != null) {
            textView.setTextAppearance(context, resourceId);
        }
    }
}
