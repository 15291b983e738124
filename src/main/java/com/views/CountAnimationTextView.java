/*
 * Animates an integer count from one value to another with a ValueAnimator, and scales its font,
 * padding, line spacing and stroke settings to the 1280x720 reference screen read from
 * ScreenConfig. Each constructor runs applyAttributes before initAnimator. The animator's update
 * and end listeners are built with this view. The static accessors expose the animator, the
 * listener, the paused flag and a direct path to TextView.setText to other classes. onDraw lets
 * TextView draw, then sets frozen so that putting back drawables, shadow and colour schedules no
 * layout or redraw, and clears it at the end.
 */
package com.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint.Join;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;

import androidx.appcompat.widget.AppCompatTextView;

import app.ads2.FontLoader;
import app.ads2.ScreenConfig;
import app.anim.EndListener;
import app.anim.UpdateListener;
import app.res.attrs.Styleable;
import app.util.StringUtils;

import com.welritia.spades.R;

import java.util.WeakHashMap;

public class CountAnimationTextView extends AppCompatTextView {
    /**
     * Built in initAnimator with update and end listeners bound to this view and a default
     * duration of 1000 ms; onDetachedFromWindow cancels it.
     */
    public ValueAnimator animator;
    /**
     * Created lazily by applyAttributes if still null; a WeakHashMap drops an entry once its
     * String key is no longer strongly referenced elsewhere.
     */
    public WeakHashMap<String, Pair<Canvas, Bitmap>> bitmapCache;
    public CountListener listener;
    /**
     * Snapshot in the order left, right, top, bottom, matching the indices the getCompoundPadding
     * overrides read; it must be filled before frozen is set true.
     */
    public int[] paddings;
    public boolean frozen = false;
    /**
     * While true, animateCount returns without touching the animator.
     */
    public boolean paused = false;

    public interface CountListener {
        void onEnd(Object obj);

        void onUpdate(Object obj);
    }

    public CountAnimationTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
        initAnimator();
    }

    /**
     * Static entry points for other classes: applyText goes through superSetText to
     * TextView.setText, and setPaused returns the value it stored so a caller can use it inline.
     */
    public static void applyText(CountAnimationTextView view, CharSequence text) {
        view.superSetText(text);
    }

    public static ValueAnimator getAnimator(CountAnimationTextView view) {
        return view.animator;
    }

    public static boolean setPaused(CountAnimationTextView view, boolean paused) {
        view.paused = paused;
        return paused;
    }

    public static CountListener getListener(CountAnimationTextView view) {
        return view.listener;
    }

    private void superSetText(CharSequence text) {
        super.setText(text);
    }

    public void setStroke(float strokeWidth, int strokeColor, Join strokeJoin, float strokeMiter) {
    }

    // Snapshot the paddings and suppress layout/invalidation while onDraw swaps drawables
    public void freezePaddings() {
        this.paddings = new int[]{getCompoundPaddingLeft(), getCompoundPaddingRight(), getCompoundPaddingTop(), getCompoundPaddingBottom()};
        this.frozen = true;
    }

    public void unfreeze() {
        this.frozen = false;
    }

    /**
     * While frozen, each padding getter returns the snapshot instead of recomputing, so the
     * drawable swap in onDraw cannot change the text area mid-draw.
     */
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

    /**
     * These invalidate, postInvalidate and requestLayout overrides drop the request while frozen,
     * because the setters onDraw calls would otherwise schedule another draw and layout from
     * inside the draw.
     */
    public void invalidate() {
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

    public void onDetachedFromWindow() {
        // Cancelling stops the animator from delivering further updates to a view that has left
        // the window; ValueAnimator also sends its end callback to listeners on cancel.
        super.onDetachedFromWindow();
        if (this.animator != null) {
            this.animator.cancel();
        }
    }

    public void onDraw(Canvas canvas) {
        // TextView draws first; the steps after it only capture and put back drawables, shadow and
        // colours while frozen keeps those setters from scheduling work.
        super.onDraw(canvas);
        freezePaddings();
        Drawable background = getBackground();
        Drawable[] drawables = getCompoundDrawables();
        ColorStateList originalColors = getTextColors();
        float shadowRadius = getShadowRadius();
        float shadowDx = getShadowDx();
        float shadowDy = getShadowDy();
        int shadowColor = getShadowColor();
        // Drawables, shadow and colour are cleared and then reapplied from the values captured
        // above; setCompoundDrawablesWithIntrinsicBounds resets each drawable's bounds to its
        // intrinsic size.
        setCompoundDrawables(null, null, null, null);
        setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        setTextColor(originalColors);
        if (drawables != null) {
            setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
        setBackgroundDrawable(background);
        setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        setTextColor(originalColors);
        // Frozen must be cleared on the way out, or every later invalidate and layout request
        // would be ignored and the padding getters would keep the snapshot.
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
        // Scales a size given for a 1280-high reference by referenceHeight in integer math before
        // it becomes pixels (unit 0): height 1920 and size 30 give 57600 / 1280 = 45 px.
        setTextSize(0, (ScreenConfig.getInstance().referenceHeight * size) / 1280);
    }

    public CountAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
        applyAttributes(attrs);
        initAnimator();
    }

    public void applyAttributes(AttributeSet attrs) {
        // Called from each constructor before initAnimator; the cache is made only if no earlier
        // call created it.
        if (this.bitmapCache == null) {
            this.bitmapCache = new WeakHashMap();
        }
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.MagicTextView);
            int textSize = (int) getTextSize();
            // Scale the text size to the 1280x720 reference screen
            int scaledSize;
            // When the screen is narrower than 720:1280 of its height, the width limits the scale:
            // height 2400 and width 1080 give 1350 > 1080, so 1080 * 1280 / 720 = 1920, and a 30
            // px size becomes 1920 * 30 / 1280 = 45. Otherwise height 1920 scales 30 to 45
            // directly.
            if ((ScreenConfig.getInstance().referenceHeight * 720) / 1280 > ScreenConfig.getInstance().referenceWidth) {
                scaledSize = ScreenConfig.getInstance().referenceWidth * 1280 / 720 * textSize / 1280;
            } else {
                scaledSize = (ScreenConfig.getInstance().referenceHeight * textSize) / 1280;
            }
            setTypeface(FontLoader.getTypeface(getContext()));
            // Padding is set only when attribute 9 is false. Attribute 7 picks a top default of
            // -18 paired with the width scale; otherwise the default is -10 paired with scaledSize
            // against textSize. setPadding takes left, top, right, bottom, so indices 20, 22, 21
            // and 19 fill those slots.
            if (!a.getBoolean(9, false)) {
                if (a.getBoolean(7, false)) {
                    super.setPadding(StringUtils.scaledAttribute(a, 20, 0, ScreenConfig.getInstance().referenceHeight, 1280), StringUtils.scaledAttribute(a, 22, -18, ScreenConfig.getInstance().referenceWidth, 720), StringUtils.scaledAttribute(a, 21, 0, ScreenConfig.getInstance().referenceHeight, 1280), StringUtils.scaledAttribute(a, 19, 0, ScreenConfig.getInstance().referenceWidth, 720));
                } else {
                    super.setPadding(StringUtils.scaledAttribute(a, 20, 0, ScreenConfig.getInstance().referenceHeight, 1280), StringUtils.scaledAttribute(a, 22, -10, scaledSize, textSize), StringUtils.scaledAttribute(a, 21, 0, ScreenConfig.getInstance().referenceHeight, 1280), StringUtils.scaledAttribute(a, 19, 0, ScreenConfig.getInstance().referenceWidth, 720));
                }
            }
            setTextSize(0, (float) scaledSize);
            if (a.hasValue(8)) {
                // The spacing attribute is multiplied by scaledSize / textSize so the extra line
                // gap grows by the same ratio as the font.
                setLineSpacing((a.getFloat(8, 0.0f) * ((float) scaledSize)) / ((float) textSize), 1.0f);
            }
            float strokeWidth = 2.0f;
            if (a.hasValue(18)) {
                strokeWidth = a.getFloat(18, 2.0f);
            }
            // The stroke width, 2 unless attribute 18 is set, is scaled by height: 2 on a
            // 1920-high screen becomes 3.0.
            float strokeWidth2 = (strokeWidth * ((float) ScreenConfig.getInstance().referenceHeight)) / 1280.0f;
            // In the layout editor preview the stroke colour comes from the text_white resource
            // instead of the attribute.
            int strokeColor = isInEditMode() ? getResources().getColor(R.color.text_white) : a.getColor(14, getResources().getColor(R.color.stroke_color));
            float strokeMiter = (float) a.getDimensionPixelSize(16, 10);
            Join strokeJoin = null;
            // The join defaults to 2 (ROUND); a value outside 0 to 2 leaves strokeJoin null.
            int strokeJoinInt = a.getInt(15, 2);
            if (strokeJoinInt == 0) {
                strokeJoin = Join.MITER;
            } else if (strokeJoinInt == 1) {
                strokeJoin = Join.BEVEL;
            } else if (strokeJoinInt == 2) {
                strokeJoin = Join.ROUND;
            }
            setStroke(strokeWidth2, strokeColor, strokeJoin, strokeMiter);
            // Recycling comes after the last read from the array; the return keeps the
            // no-attribute defaults below from overwriting these values.
            a.recycle();
            return;
        }
        setTypeface(FontLoader.getTypeface(getContext()));
        // Without attributes, the top padding is -10 on the 720 width scale (-15 at width 1080),
        // and the current text size is scaled by height / 1280 in float.
        super.setPadding(0, (ScreenConfig.getInstance().referenceWidth * -10) / 720, 0, 0);
        setTextSize(0, (getTextSize() * ((float) ScreenConfig.getInstance().referenceHeight)) / 1280.0f);
        // The stroke width here is integer-divided before the cast: height 1920 gives 3840 / 1280
        // = 3.0, and height 1000 gives 1.0.
        setStroke((float) ((ScreenConfig.getInstance().referenceHeight * 2) / 1280), getResources().getColor(R.color.stroke_color), Join.ROUND, 10.0f);
    }

    public final void initAnimator() {
        this.animator = new ValueAnimator();
        this.animator.addUpdateListener(new UpdateListener(this));
        this.animator.addListener(new EndListener(this));
        // This duration holds until setDuration changes it.
        this.animator.setDuration(1000);
    }

    public CountAnimationTextView(Context context) {
        super(context, null, android.R.attr.textViewStyle);
        applyAttributes(null);
        initAnimator();
    }

    /**
     * setDuration and setListener return this so calls can be chained after construction.
     */
    public CountAnimationTextView setDuration(long duration) {
        this.animator.setDuration(duration);
        return this;
    }

    public CountAnimationTextView setListener(CountListener listener) {
        this.listener = listener;
        return this;
    }

    public void animateCount(int fromNumber, int toNumber) {
        if (!this.paused) {
            // Both ends of the animation are set from the arguments before starting, so the
            // animated value runs from fromNumber to toNumber over the configured duration.
            this.animator.setIntValues(new int[]{fromNumber, toNumber});
            this.animator.start();
        }
    }
}
