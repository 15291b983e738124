package app.game.core.util;

import android.app.Activity;
import android.media.AudioManager;

/**
 * Screen set-up for the game table: the volume keys set the music stream, which the game's sounds
 * play on.
 */
public class ActivitySetup {

    public static void apply(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
}
