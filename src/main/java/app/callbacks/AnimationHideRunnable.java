/*
 * Hides the second left avatar on the playing screen when run. PlayingAnimationCallback posts it
 * 1200 ms after it starts scattering the cards.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.PlayingActivity;

public class AnimationHideRunnable implements Runnable {

    public final PlayingAnimationCallback callback;

    public AnimationHideRunnable(PlayingAnimationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        PlayingActivity.getAvatarLeft2(callback.activity).setVisibility(View.GONE);
    }
}
