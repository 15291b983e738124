/*
 * Asks the PlayingActivity reached through the UI task to refresh its game type via
 * PlayingActivity.refreshGameType.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityStartRunnable implements Runnable {
	public final PlayingActivityUiTask handler;

	public PlayingActivityStartRunnable(PlayingActivityUiTask activityUiTask) {
		this.handler = activityUiTask;
	}

	@Override
	public void run() {
		PlayingActivity.refreshGameType(handler.activity);
	}
}
