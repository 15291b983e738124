/*
 * Resets the playing screen's joining background to a size scaled from the screen width, then
 * hides it. It reaches the activity through two owner links.
 */
package app.callbacks;

import android.view.View;
import android.widget.FrameLayout;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityResizeRunnable implements Runnable {
	public final DelayedUiRunnable owner;

	public PlayingActivityResizeRunnable(DelayedUiRunnable owner) {
		this.owner = owner;
	}

	/**
	 * Clears any running animation, then sizes the background and hides it.
	 */
	public void run() {
		if (PlayingActivity.getJoiningBackground(this.owner.owner.activity).getAnimation() != null) {
			PlayingActivity.getJoiningBackground(this.owner.owner.activity).clearAnimation();
		}

		// Width is 328/1280 of the screen width and height keeps a 147:328 ratio, with integer
		// division truncating. For example, a 1920-wide screen gives 492 by 220.
		int width = PlayingActivity.getGameConfig(this.owner.owner.activity).screenWidth * 328 / 1280;
		int height = width * 147 / 328;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		PlayingActivity.getJoiningBackground(this.owner.owner.activity).setLayoutParams(params);
		PlayingActivity.getJoiningBackground(this.owner.owner.activity).setVisibility(View.GONE);
	}
}
