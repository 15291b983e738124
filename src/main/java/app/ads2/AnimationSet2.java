/*
 * Holds a fixed-size slot array of translate animations with a start offset and offset step.
 */
package app.ads2;

import android.view.animation.TranslateAnimation;

public class AnimationSet2 {
    public TranslateAnimation[] animations;
    public int startOffset = 400;
    public int offsetStep = 40;
    public int count = 0;

    public void setCount(int count) {
        // Discards earlier animations; the new slots start null.
        animations = new TranslateAnimation[count];
        this.count = count;
    }
}
