// Stand-in for the android-wheel widget's scroll listener (no served build).
package com.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
