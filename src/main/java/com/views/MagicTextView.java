/*
 * A TextView that scales its text size, padding and outline width to ScreenConfig dimensions and
 * can paint an outline over its text. onDraw draws the text normally, then freezes the padding and
 * blocks layout and invalidation, removes compound drawables and shadow, and draws again with a
 * stroke in strokeColor. It then restores everything before unfreezing. layoutFrozen and
 * frozenPadding are shared by onDraw, the padding getters and the invalidate and requestLayout
 * overrides. Because of that, the setters onDraw uses neither move the text nor start a new layout
 * or draw.
 */
package com.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.TextView;

import app.ads2.FontLoader;
import app.ads2.ScreenConfig;
import app.game.base.Styleable;

import app.util.StringUtils;

import com.welritia.spades.R;

import java.util.WeakHashMap;

public class MagicTextView extends TextView {
    /**
     * Set only from attribute index 1 in applyAttributes; the stroke pass in onDraw runs only when
     * this is true and strokeColor is non-null.
     */
    public boolean outlineEnabled = false;
    public WeakHashMap<String, Pair<Canvas, Bitmap>> drawCache;
    /**
     * Holds left, right, top and bottom in that order; the padding getters read slots 0, 1, 2 and
     * 3 to match, and only while layoutFrozen is true.
     */
    public int[] frozenPadding;
    /**
     * True only between freezeLayout and unfreezeLayout inside onDraw.
     */
    public boolean layoutFrozen = false;
    /**
     * Stays null until setOutline receives a positive width; while null, onDraw skips the outline
     * pass.
     */
    public Integer strokeColor;
    public float strokeMiter;
    public float strokeWidth;
    public Paint.Join strokeJoin;

    public MagicTextView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public MagicTextView(Context context, AttributeSet set) {
        super(context, set);
        applyAttributes(set);
    }

    public MagicTextView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        applyAttributes(set);
    }

    @Override
    public int getCompoundPaddingBottom() {
        // freezeLayout fills frozenPadding before setting layoutFrozen, so the array is non-null
        // whenever this branch reads it.
        return !this.layoutFrozen ? super.getCompoundPaddingBottom() : this.frozenPadding[3];
    }

    @Override
    public int getCompoundPaddingLeft() {
        return !this.layoutFrozen ? super.getCompoundPaddingLeft() : this.frozenPadding[0];
    }

    @Override
    public int getCompoundPaddingRight() {
        return !this.layoutFrozen ? super.getCompoundPaddingRight() : this.frozenPadding[1];
    }

    @Override
    public int getCompoundPaddingTop() {
        return !this.layoutFrozen ? super.getCompoundPaddingTop() : this.frozenPadding[2];
    }

    @Override
    public void invalidate() {
        // Blocked during the freeze because the color, shadow and drawable setters in onDraw would
        // otherwise ask for another draw from inside the draw.
        if (!this.layoutFrozen) {
            super.invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // First pass draws the text with fill style, its own colors, shadow and compound
        // drawables; the outline pass below paints on top of it.
        super.onDraw(canvas);
        // Freezing goes after the first pass and before the setters, so the padding still includes
        // the compound drawables when they are removed and the second pass puts the text in the
        // same place.
        freezeLayout();
        // Everything the outline pass clears is saved here so it can be put back at the end.
        Drawable background = getBackground();
        Drawable[] drawables = getCompoundDrawables();
        ColorStateList textColors = getTextColors();
        float shadowRadius = getShadowRadius();
        float shadowDx = getShadowDx();
        float shadowDy = getShadowDy();
        int shadowColor = getShadowColor();
        // Cleared so that the outline pass does not paint the drawables and shadow a second time.
        setCompoundDrawables(null, null, null, null);
        setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        setTextColor(textColors);
        // Second pass draws the text outline with the stroke color
        if (this.outlineEnabled && this.strokeColor != null) {
            TextPaint textPaint = getPaint();
            // Join, miter and width come from setOutline; the stroke color is applied through
            // setTextColor.
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeJoin(this.strokeJoin);
            textPaint.setStrokeMiter(this.strokeMiter);
            setTextColor(this.strokeColor);
            textPaint.setStrokeWidth(this.strokeWidth);
            super.onDraw(canvas);
            // The paint is reused by later draws, so style and color go back to fill before the
            // block ends.
            textPaint.setStyle(Paint.Style.FILL);
            setTextColor(textColors);
        }
        if (drawables != null) {
            // Drawables are put back with their intrinsic bounds.
            setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
        setBackgroundDrawable(background);
        setTextColor(textColors);
        setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        // Unfreezing last means none of the restoring setters above triggers a new layout or draw.
        unfreezeLayout();
    }

    @Override
    public void postInvalidate() {
        if (!this.layoutFrozen) {
            super.postInvalidate();
        }
    }

    @Override
    public void requestLayout() {
        if (!this.layoutFrozen) {
            super.requestLayout();
        }
    }

    /**
     * With attributes, text size, padding, line spacing and outline come from the
     * Styleable.MagicTextView array and are scaled to the screen. Without attributes, fixed
     * defaults scaled by referenceWidth/1280 and referenceHeight/720 are used. The typeface always
     * comes from FontLoader.
     */
    public void applyAttributes(AttributeSet attrs) {
        if (this.drawCache == null) {
            this.drawCache = new WeakHashMap<>();
        }
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleable.MagicTextView);
            // textHeight is the inflated size before scaling; the scaled values below are divided
            // by it.
            int textHeight = (int) getTextSize();
            int screenHeight = 0;
            // Scales against a 720x1280 design, and the width limits the scale when the height at
            // that ratio would exceed it. With textHeight 40, width 600 and height 1280 give 720 >
            // 600, so (600*1280/720)*40/1280 = 1066*40/1280 = 33. Width 800 and height 1280 give
            // 720, which is not above 800, so 1280*40/1280 = 40.
            if ((ScreenConfig.getInstance().screenHeight * 720) / 1280 > ScreenConfig.getInstance().screenWidth) {
                screenHeight = (((ScreenConfig.getInstance().screenWidth * 1280) / 720) * textHeight) / 1280;
            } else {
                screenHeight = (ScreenConfig.getInstance().screenHeight * textHeight) / 1280;
            }
            setTypeface(FontLoader.getTypeface(this.getContext()));
            // When attribute 9 is true, the inflated padding is kept. Otherwise attribute 7 picks
            // the top padding (index 22): scaled by referenceHeight/720 with default -18, or by
            // the text scale with default -10. Left, right and bottom are read the same way in
            // both branches.
            if (!typedArray.getBoolean(9, false)) {
                if (typedArray.getBoolean(7, false)) {
                    super.setPadding(StringUtils.scaledAttribute(typedArray, 20, 0, ScreenConfig.getInstance().referenceWidth, 1280), StringUtils.scaledAttribute(typedArray, 22, -18, ScreenConfig.getInstance().referenceHeight, 720), StringUtils.scaledAttribute(typedArray, 21, 0, ScreenConfig.getInstance().referenceWidth, 1280), StringUtils.scaledAttribute(typedArray, 19, 0, ScreenConfig.getInstance().referenceHeight, 720));
                } else {
                    super.setPadding(StringUtils.scaledAttribute(typedArray, 20, 0, ScreenConfig.getInstance().referenceWidth, 1280), StringUtils.scaledAttribute(typedArray, 22, -10, screenHeight, textHeight), StringUtils.scaledAttribute(typedArray, 21, 0, ScreenConfig.getInstance().referenceWidth, 1280), StringUtils.scaledAttribute(typedArray, 19, 0, ScreenConfig.getInstance().referenceHeight, 720));
                }
            }
            // Unit 0 is pixels, so the computed size is applied unchanged.
            setTextSize(0, (float) screenHeight);
            if (typedArray.hasValue(8)) {
                // Extra spacing from attribute 8 is scaled by the same ratio as the text. With
                // 33/40, a value of 8 becomes 6.6 pixels. The multiplier stays 1.
                setLineSpacing((((float) screenHeight) * typedArray.getFloat(8, 0.0f)) / ((float) textHeight), 1.0f);
            }
            this.outlineEnabled = typedArray.getBoolean(1, false);
            // In the layout editor the stroke color is text_white instead of attribute 14.
            int color = isInEditMode() ? getResources().getColor(R.color.text_white) : typedArray.getColor(14, getResources().getColor(R.color.stroke_color));
            // Width is attribute 18 (default 2) times referenceWidth/1280, so 2 at 1920 gives 3
            // pixels. Attribute 15 maps 0 to MITER, 1 to BEVEL and 2 (the default) to ROUND; any
            // other value gives a null join. The miter is attribute 16, default 10.
            setOutline(typedArray.getFloat(18, 2.0f) * ScreenConfig.getInstance().referenceWidth / 1280.0f, color, typedArray.getInt(15, 2) == 0 ? Paint.Join.MITER : typedArray.getInt(15, 2) == 1 ? Paint.Join.BEVEL : typedArray.getInt(15, 2) == 2 ? Paint.Join.ROUND : null, typedArray.getDimensionPixelSize(16, 10));
            // Returning here means the no-attribute defaults below apply only when attrs is null.
            typedArray.recycle();
            return;
        }
        float textSize = getTextSize();
        setTypeface(FontLoader.getTypeface(this.getContext()));
        // Top padding is -10 per 720 of height, so referenceHeight 1080 gives -15. Text size
        // scales by referenceWidth/1280, so 20 becomes 30 at 1920. The outline width uses integer
        // math: 1920*2/1280 = 3.
        super.setPadding(0, (ScreenConfig.getInstance().referenceHeight * -10) / 720, 0, 0);
        setTextSize(0, (((float) ScreenConfig.getInstance().referenceWidth) * textSize) / 1280.0f);
        setOutline((float) (ScreenConfig.getInstance().referenceWidth * 2 / 1280), getResources().getColor(R.color.stroke_color), Paint.Join.ROUND, 10.0f);
    }

    public void unfreezeLayout() {
        this.layoutFrozen = false;
    }

    public void setTextSize(int i) {
        // Takes the size in 1280-wide design units and converts it to pixels with integer
        // division: 15 at referenceWidth 1920 gives 28800/1280 = 22.
        setTextSize(0, (float) ((ScreenConfig.getInstance().referenceWidth * i) / 1280));
    }

    @Override
    public void invalidate(Rect rect) {
        if (!this.layoutFrozen) {
            super.invalidate(rect);
        }
    }

    @Override
    public void postInvalidate(int left, int top, int right, int bottom) {
        if (!this.layoutFrozen) {
            super.postInvalidate(left, top, right, bottom);
        }
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        if (!this.layoutFrozen) {
            super.invalidate(l, t, r, b);
        }
    }

    /**
     * Stores the color only when the width is positive; join and miter are stored in every case.
     */
    public void setOutline(float width, int color, Paint.Join outLineJoinType, float strokeMiter) {
        this.strokeWidth = width;
        if (this.strokeWidth > 0.0f) {
            this.strokeColor = Integer.valueOf(color);
        }
        this.strokeJoin = outLineJoinType;
        this.strokeMiter = strokeMiter;
    }

    public void setScaledPadding(int left, int top, int right, int bottom) {
        // Padding values are given in a 1236x579 design box, first sized to 1236/1280 of
        // referenceWidth.
        int i = (int) Math.ceil((double) ((((float) ScreenConfig.getInstance().referenceWidth) * 1236.0f) / 1280.0f));
        int i2 = (int) Math.ceil((double) ((((float) i) * 579.0f) / 1236.0f));
        // If the box would be taller than referenceHeight, it is refitted to the height. Example
        // at 1920x900: i = 1854, and 1854*720/1236 = 1080 > 900. So i2 = ceil(900*579/720) = 724
        // and i = ceil(724*1236/579) = 1546, and a top of -5 becomes -5*724/579 = -6. At 1280x720
        // the box is 1236x579 and values pass through unchanged.
        if (((float) i) * 720.0f / 1236.0f > ((float) ScreenConfig.getInstance().referenceHeight)) {
            i2 = (int) Math.ceil((double) ((((float) ScreenConfig.getInstance().referenceHeight) * 579.0f) / 720.0f));
            i = (int) Math.ceil((double) ((((float) i2) * 1236.0f) / 579.0f));
        }
        super.setPadding((left * i) / 1236, (top * i2) / 579, (right * i) / 1236, (bottom * i2) / 579);
    }

    // Pins the current compound padding and suppresses layout and invalidation until unfreezeLayout()
    public void freezeLayout() {
        // The getters still return live values here because layoutFrozen turns true only after the
        // array is built.
        this.frozenPadding = new int[]{getCompoundPaddingLeft(), getCompoundPaddingRight(), getCompoundPaddingTop(), getCompoundPaddingBottom()};
        this.layoutFrozen = true;
    }

    public void setOutlineDefaults(float strokeWidth, int strokeColor) {
        // Uses a miter join with miter limit 10.
        setOutline(strokeWidth, strokeColor, Paint.Join.MITER, 10.0f);
    }
}
