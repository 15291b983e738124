/*
 * Scales a button's font, padding and line spacing to the 1280x720 reference screen from
 * ScreenConfig and can draw an outline around its text. applyAttributes reads the stroke settings
 * from the layout and hands them to setStroke, which stores them in the stroke fields. onDraw
 * draws the text normally. When outlined is on and a stroke colour is stored, it switches the
 * paint to a stroke and draws again on top, while frozen keeps the padding getters fixed and drops
 * the invalidate and layout requests those setters cause.
 */
package com.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Pair;

import androidx.appcompat.widget.AppCompatButton;

import app.ads2.FontLoader;
import app.ads2.ScreenConfig;
import app.res.attrs.Styleable;
import app.util.StringUtils;

import com.welritia.spades.R;

import java.util.WeakHashMap;

public class MagicButton extends AppCompatButton {
    public boolean frozen = false;
    /**
     * Stays null until setStroke gets a width above zero; onDraw skips the outline while it is
     * null.
     */
    public Integer strokeColor;
    public Join strokeJoin;
    public float strokeMiter;
    public float strokeWidth;
    /**
     * Order is left, right, top, bottom, matching the getter indices; freezePaddings fills it
     * before frozen is set.
     */
    public int[] paddings;
    public WeakHashMap<String, Pair<Canvas, Bitmap>> bitmapCache;
    /**
     * Read from attribute 1 in applyAttributes; false skips the outline pass in onDraw.
     */
    public boolean outlined = false;

    public MagicButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    public void setStroke(float strokeWidth, int strokeColor, Join strokeJoin, float strokeMiter) {
        this.strokeWidth = strokeWidth;
        // A zero or negative width leaves strokeColor as it was, so a colour stored by an earlier
        // call stays in place.
        if (this.strokeWidth > 0.0f) {
            this.strokeColor = Integer.valueOf(strokeColor);
        }
        this.strokeJoin = strokeJoin;
        this.strokeMiter = strokeMiter;
    }

    // Snapshot the paddings and suppress layout/invalidation while onDraw swaps drawables
    public void freezePaddings() {
        this.paddings = new int[]{getCompoundPaddingLeft(), getCompoundPaddingRight(), getCompoundPaddingTop(), getCompoundPaddingBottom()};
        this.frozen = true;
    }

    public void unfreeze() {
        this.frozen = false;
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
        // Dropped while frozen because setTextColor and the other setters in onDraw would
        // otherwise schedule a fresh draw from inside onDraw.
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
        freezePaddings();
        Drawable background = getBackground();
        Drawable[] drawables = getCompoundDrawables();
        ColorStateList originalColors = getTextColors();
        // Drawables and shadow are removed before the outline pass, so the second super.onDraw
        // draws only the stroked text, not the icons or the shadow a second time.
        setCompoundDrawables(null, null, null, null);
        float shadowRadius = getShadowRadius();
        float shadowDx = getShadowDx();
        float shadowDy = getShadowDy();
        int shadowColor = getShadowColor();
        setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        setTextColor(originalColors);
        if (this.outlined && this.strokeColor != null) {
            TextPaint paint = getPaint();
            // The stroke pass reuses TextView's drawing with the paint set to STROKE and the
            // stroke colour. The paint goes back to FILL afterward so the next frame's first pass
            // fills the glyphs.
            paint.setStyle(Style.STROKE);
            paint.setStrokeJoin(this.strokeJoin);
            paint.setStrokeMiter(this.strokeMiter);
            setTextColor(this.strokeColor.intValue());
            paint.setStrokeWidth(this.strokeWidth);
            super.onDraw(canvas);
            paint.setStyle(Style.FILL);
            setTextColor(originalColors);
        }
        // The drawables are restored from the captured values; intrinsic bounds replace any custom
        // bounds they had.
        if (drawables != null) {
            setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
        setBackgroundDrawable(background);
        setTextColor(originalColors);
        setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        // Cleared last so later invalidate and layout requests go through again.
        unfreeze();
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

    public void setTextSizePx(int size) {
        // Integer math: height 1920 and size 30 give 45 px; unit 0 is pixels.
        super.setTextSize(0, (ScreenConfig.getInstance().referenceHeight * size) / 1280);
    }

    public MagicButton(Context context, AttributeSet attrs) {
        super(context, attrs, androidx.appcompat.R.attr.buttonStyle);
        applyAttributes(attrs);
    }

    public MagicButton(Context context) {
        super(context);
        // With no attributes, applyAttributes only creates the cache, so this constructor applies
        // no font, padding, text scaling or stroke.
        applyAttributes(null);
    }

    public void applyAttributes(AttributeSet attrs) {
        if (this.bitmapCache == null) {
            this.bitmapCache = new WeakHashMap<>();
        }
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.MagicButton);
            setTypeface(FontLoader.getTypeface(getContext()));
            int textSize = (int) getTextSize();
            // Scale the text size to the 1280x720 reference screen
            int scaledSize;
            // Same width-limited scale as the text view: height 2400, width 1080 and size 30 give
            // 45.
            if ((ScreenConfig.getInstance().referenceHeight * 720) / 1280 > ScreenConfig.getInstance().referenceWidth) {
                scaledSize = ScreenConfig.getInstance().referenceWidth * 1280 / 720 * textSize / 1280;
            } else {
                scaledSize = (ScreenConfig.getInstance().referenceHeight * textSize) / 1280;
            }
            if (!a.getBoolean(9, false)) {
                // Padding is set unless attribute 9 is true; the top default of -10 is paired with
                // scaledSize against textSize.
                super.setPadding(StringUtils.scaledAttribute(a, 20, 0, ScreenConfig.getInstance().referenceHeight, 1280), StringUtils.scaledAttribute(a, 22, -10, scaledSize, textSize), StringUtils.scaledAttribute(a, 21, 0, ScreenConfig.getInstance().referenceHeight, 1280), StringUtils.scaledAttribute(a, 19, 0, ScreenConfig.getInstance().referenceWidth, 720));
            }
            setTextSize(0, (float) scaledSize);
            // Gravity 17 is CENTER, the horizontal and vertical centre bits combined.
            setGravity(17);
            if (a.hasValue(8)) {
                setLineSpacing((a.getFloat(8, 0.0f) * ((float) scaledSize)) / ((float) textSize), 1.0f);
            }
            this.outlined = a.getBoolean(1, false);
            float strokeWidth = 2.0f;
            if (a.hasValue(18)) {
                strokeWidth = a.getFloat(18, 2.0f);
            }
            // The default width of 2 is scaled by height, giving 3.0 on a 1920-high screen. The
            // join defaults to 2, ROUND, and an unknown value stores a null join.
            float strokeWidth2 = (strokeWidth * ((float) ScreenConfig.getInstance().referenceHeight)) / 1280.0f;
            int strokeColor = a.getColor(14, getResources().getColor(R.color.stroke_color));
            float strokeMiter = (float) a.getDimensionPixelSize(16, 10);
            Join strokeJoin = null;
            int strokeJoinInt = a.getInt(15, 2);
            if (strokeJoinInt == 0) {
                strokeJoin = Join.MITER;
            } else if (strokeJoinInt == 1) {
                strokeJoin = Join.BEVEL;
            } else if (strokeJoinInt == 2) {
                strokeJoin = Join.ROUND;
            }
            setStroke(strokeWidth2, strokeColor, strokeJoin, strokeMiter);
            a.recycle();
        }
    }
}
