// Stand-in for Easy Android Animations' BlinkAnimation (no served build): fades a view out and in, a number of times.
package com.easyandroidanimations.library;

import android.animation.ObjectAnimator;
import android.view.View;

public class BlinkAnimation {
    private final View view;
    private int numOfBlinks = 2;
    private long duration = 500;

    public BlinkAnimation(View view) {
        this.view = view;
    }

    public BlinkAnimation setNumOfBlinks(int numOfBlinks) {
        this.numOfBlinks = numOfBlinks;
        return this;
    }

    public BlinkAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void animate() {
        ObjectAnimator blink = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f, view.getAlpha());
        blink.setDuration(duration);
        blink.setRepeatCount(numOfBlinks - 1);
        blink.start();
    }
}
