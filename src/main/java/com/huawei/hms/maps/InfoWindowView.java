/*
 * Builds the default info window: a vertical LinearLayout with a nine-patch background loaded by
 * BitmapUtil and up to two single-line black text rows, a 16 title and a 14 snippet, taken from a
 * TextPair. The constructor stores the texts before addTexts reads them, so that order must stay.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InfoWindowView extends LinearLayout {
    /**
     * Use it to add title text <br />
     */
    public String titleText;

    /**
     * Use it to add snippet text <br />
     */
    public String snippetText;

    /**
     * Use it to get the default background image
     *
     * @return file name of the default background
     */
    public static String getDefaultBackground() {
        // Asset name handed to BitmapUtil.loadNinePatchDrawable in applyBackground.
        return "infowindow_bg.9.png";
    }

    /**
     * A null textPair leaves both texts null, so no rows are added and only the background shows.
     */
    public InfoWindowView(Context context, AttributeSet attrs, int defStyleAttr, TextPair textPair) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        if (textPair != null) {
            this.titleText = textPair.getFirst();
            this.snippetText = textPair.getSecond();
        }
        applyBackground();
        addTexts();
    }

    public final void applyBackground() {
        setBackground(BitmapUtil.loadNinePatchDrawable(getContext(), getDefaultBackground()));
    }

    public final void addTexts() {
        addTextView(new TextView(getContext()), titleText, 16, getTopLayoutparams());
        addTextView(new TextView(getContext()), snippetText, 14, getBottomLayoutparams());
    }

    /**
     * A null text adds no row; text is cut to one line with an ellipsis at the end, and
     * setTextSize(float) takes the size in scaled pixels.
     */
    public final void addTextView(TextView tv, String text, float textSize, LinearLayout.LayoutParams layoutParams) {
        if (text == null) {
            return;
        }
        tv.setText(text);
        tv.setTextSize(textSize);
        tv.setTextColor(Color.BLACK);
        tv.setMaxLines(1);
        tv.setHorizontallyScrolling(false);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        addView(tv, layoutParams);
    }

    /**
     * Only the title row is centred horizontally; the snippet row uses the default gravity.
     */
    private LinearLayout.LayoutParams getTopLayoutparams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        return layoutParams;
    }

    private LinearLayout.LayoutParams getBottomLayoutparams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
