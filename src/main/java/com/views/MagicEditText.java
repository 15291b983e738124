/*
 * An EditText that applies the same font and 1280x720 reference scaling of padding, text size and
 * line spacing as the other views, reading the MagicTextView attribute set. It keeps the frozen
 * guards and padding getters, but nothing in this class sets frozen true. So they pass straight to
 * EditText unless other code sets frozen and fills paddings. onDraw and both setError overloads
 * hand the call straight to EditText.
 */
package com.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint.Join;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.EditText;

import app.ads2.FontLoader;
import app.ads2.ScreenConfig;
import app.res.attrs.Styleable;
import app.util.StringUtils;

import com.welritia.spades.R;

import java.util.WeakHashMap;

public class MagicEditText extends EditText {
    public boolean frozen = false;
    /**
     * Read only while frozen, with indices 0 to 3 as left, right, top, bottom; it must be filled
     * before frozen turns true.
     */
    public int[] paddings;
    public WeakHashMap<String, Pair<Canvas, Bitmap>> bitmapCache;

    public MagicEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    public void setStroke(float strokeWidth, int strokeColor, Join strokeJoin, float strokeMiter) {
        Integer.valueOf(strokeColor);
    }

    public int getCompoundPaddingBottom() {
        return this.frozen ? this.paddings[3] : super.getCompoundPaddingBottom();
    }

    public int getCompoundPaddingLeft() {
        return this.frozen ? this.paddings[0] : super.getCompoundPaddingLeft();
    }

    public int getCompoundPaddingRight() {
        return this.frozen ? this.paddings[1] : super.getCompoundPaddingRight();
    }

    public int getCompoundPaddingTop() {
        return this.frozen ? this.paddings[2] : super.getCompoundPaddingTop();
    }

    public void invalidate() {
        // Requests are dropped only while frozen.
        if (!this.frozen) {
            super.invalidate();
        }
    }

    public void invalidate(int l, int t, int r, int b) {
        if (!this.frozen) {
            super.invalidate(l, t, r, b);
        }
    }

    public void invalidate(Rect dirty) {
        if (!this.frozen) {
            super.invalidate(dirty);
        }
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void postInvalidate() {
        if (!this.frozen) {
            super.postInvalidate();
        }
    }

    public void postInvalidate(int l, int t, int r, int b) {
        if (!this.frozen) {
            super.postInvalidate(l, t, r, b);
        }
    }

    public void requestLayout() {
        if (!this.frozen) {
            super.requestLayout();
        }
    }

    public void setError(CharSequence sequence) {
        super.setError(sequence);
    }

    public void setError(CharSequence sequence, Drawable drawable) {
        super.setError(sequence, drawable);
    }

    public MagicEditText(Context context, AttributeSet attrs) {
        // No style attribute is passed, so EditText's default style applies. The one-argument
        // constructor passes null attrs, so only the cache is created there.
        super(context, attrs);
        applyAttributes(attrs);
    }

    public MagicEditText(Context context) {
        super(context);
        applyAttributes(null);
    }

    public void applyAttributes(AttributeSet attrs) {
        if (this.bitmapCache == null) {
            this.bitmapCache = new WeakHashMap();
        }
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.MagicTextView);
            int textSize = (int) getTextSize();
            // Scale the text size to the 1280x720 reference screen
            int scaledSize;
            // The width limits the scale when the screen is narrower than 720:1280 of its height:
            // height 2400, width 1080 and size 30 give 45. Height 1920 with width 1080 also gives
            // 45, through the height branch.
            if ((ScreenConfig.getInstance().referenceHeight * 720) / 1280 > ScreenConfig.getInstance().referenceWidth) {
                scaledSize = ScreenConfig.getInstance().referenceWidth * 1280 / 720 * textSize / 1280;
            } else {
                scaledSize = (ScreenConfig.getInstance().referenceHeight * textSize) / 1280;
            }
            setTypeface(FontLoader.getTypeface(getContext()));
            if (!a.getBoolean(9, false)) {
                // Unlike the other views, the top padding default of -10 is paired with
                // referenceWidth and 720 rather than with the text-size ratio.
                setPadding(StringUtils.scaledAttribute(a, 20, 0, ScreenConfig.getInstance().referenceHeight, 1280), StringUtils.scaledAttribute(a, 22, -10, ScreenConfig.getInstance().referenceWidth, 720), StringUtils.scaledAttribute(a, 21, 0, ScreenConfig.getInstance().referenceHeight, 1280), StringUtils.scaledAttribute(a, 19, 0, ScreenConfig.getInstance().referenceWidth, 720));
            }
            setTextSize(0, (float) scaledSize);
            if (a.hasValue(8)) {
                // The line gap follows the font scale ratio scaledSize / textSize.
                setLineSpacing((a.getFloat(8, 0.0f) * ((float) scaledSize)) / ((float) textSize), 1.0f);
            }
            float strokeWidth;
            if (a.hasValue(18)) {
                strokeWidth = a.getFloat(18, 2.0f);
            } else {
                strokeWidth = 2.0f;
            }
            // The default width of 2 becomes 3.0 at height 1920.
            float strokeWidth2 = (strokeWidth * ((float) ScreenConfig.getInstance().referenceHeight)) / 1280.0f;
            int strokeColor = a.getColor(14, getResources().getColor(R.color.stroke_color));
            float strokeMiter = (float) a.getDimensionPixelSize(16, 10);
            Join strokeJoin = null;
            int strokeJoinInt = a.getInt(15, 2);
            // Recycled right after the last read; the join mapping below uses only the int already
            // read, which defaults to 2 (ROUND).
            a.recycle();
            if (strokeJoinInt == 0) {
                strokeJoin = Join.MITER;
            } else if (strokeJoinInt == 1) {
                strokeJoin = Join.BEVEL;
            } else if (strokeJoinInt == 2) {
                strokeJoin = Join.ROUND;
            }
            setStroke(strokeWidth2, strokeColor, strokeJoin, strokeMiter);
        }
    }
}
