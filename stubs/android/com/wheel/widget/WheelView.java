// Stand-in for the android-wheel widget's WheelView (no served build): a vertical reel of adapter items.
package com.wheel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch does not move this reel, and no centre overlay or shadows are drawn; the library's wheel
 * scrolls by dragging and flinging and draws both.
 */
public class WheelView extends View {
    /**
     * Always three rows here; the library's wheel shows five by default and lets setVisibleItems
     * change that.
     */
    private static final int VISIBLE_ITEMS = 3;

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final View[] itemViews = new View[VISIBLE_ITEMS + 2];
    private WheelViewAdapter viewAdapter;
    private Interpolator interpolator;
    private ValueAnimator scroller;
    private boolean cyclic;
    private int currentItem;
    private float position;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Out-of-range indexes on a non-cyclic reel are clamped here, and a missing or empty
        // adapter gives 0; the library's wheel leaves the current item unchanged in both cases.
        currentItem = normalize(index);
        position = currentItem;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    /** Scrolls the reel by the given number of items (negative: upwards) in the given time. */
    public void scroll(final int itemsToScroll, int time) {
        if (scroller != null) {
            scroller.cancel();
        }
        final int start = currentItem;
        scroller = ValueAnimator.ofFloat(start, start + itemsToScroll);
        scroller.setDuration(time);
        if (interpolator != null) {
            scroller.setInterpolator(interpolator);
        }
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        scroller.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setCurrentItem(start + itemsToScroll);
                for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                    if (l != null) l.onScrollingFinished(WheelView.this);
                }
            }
        });
        for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
            if (l != null) l.onScrollingStarted(this);
        }
        scroller.start();
    }

    private int normalize(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) return 0;
        if (cyclic) return ((index % count) + count) % count;
        return Math.max(0, Math.min(index, count - 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / VISIBLE_ITEMS;
        if (count == 0 || width <= 0 || itemHeight <= 0) return;
        int first = (int) Math.floor(position);
        float shift = position - first;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        for (int k = -1; k <= VISIBLE_ITEMS; k++) {
            int index = first + k - 1;
            if (!cyclic && (index < 0 || index >= count)) continue;
            View item = viewAdapter.getItem(((index % count) + count) % count, itemViews[k + 1], null);
            itemViews[k + 1] = item;
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, width, itemHeight);
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + (k - shift) * itemHeight);
            item.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }
}
