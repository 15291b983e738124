// Stand-in for AVLoadingIndicatorView (no served build): a view that shows an animated Indicator.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private Indicator indicator;
    private int color = 0xFFFFFFFF;

    /**
     * Neither constructor reads attributes or sets an indicator, so nothing is drawn until
     * setIndicator is called; the library's view reads its indicator name and colour from XML and
     * falls back to a default indicator.
     */
    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes an indicator class name, bare for the ones in com.wang.avi.indicators. */
    public void setIndicator(String name) {
        String className = name.contains(".") ? name : Indicator.class.getPackage().getName() + ".indicators." + name;
        try {
            setIndicator((Indicator) Class.forName(className).getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIndicator(Indicator d) {
        if (indicator != null) {
            indicator.setCallback(null);
            indicator.stop();
        }
        indicator = d;
        indicator.setColor(color);
        indicator.setCallback(this);
        indicator.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (getVisibility() == VISIBLE) indicator.start();
        invalidate();
    }

    public void setIndicatorColor(int color) {
        this.color = color;
        if (indicator != null) indicator.setColor(color);
        invalidate();
    }

    /**
     * Visibility changes at once here, unlike the library, whose show and hide wait out a minimum
     * delay and show time.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (indicator == null) return;
        if (visibility == VISIBLE) indicator.start();
        else indicator.stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (indicator != null && getVisibility() == VISIBLE) indicator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (indicator != null) indicator.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (indicator != null) indicator.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicator != null) indicator.draw(canvas);
    }
}
