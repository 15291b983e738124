/*
 * Plays game sound effects through one shared SoundPool and four MediaPlayers, all held in static
 * fields that the constructor fills and getInstance creates once. Short effects are loaded into
 * the pool by id and played with the volume field, which most play methods first refresh from the
 * media stream level through updateVolume. Every play or start goes through canPlaySound, which
 * refuses when the app is in the background, the screen is locked, the user has switched sound off
 * or the ringer is silent or vibrate. The pause methods pause and rewind a player so its next
 * start plays from the beginning.
 */
package app.ads2;

import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;


public class SoundManager {

    public static SoundManager instance;

    /**
     * Left and right gain passed to SoundPool.play, from 0 to 1; updateVolume overwrites it with
     * the media stream's share of its maximum.
     */
    public float volume = .99f;


    /**
     * Static, so a second SoundManager built directly replaces the pool that earlier ones play
     * through.
     */
    @SuppressWarnings("deprecation")
    public static SoundPool soundPool;
    /**
     * Longer clips kept as MediaPlayers; only reelPlayer loops, and the others play once per
     * start.
     */
    public static MediaPlayer reelPlayer, bigWinPlayer, jackpotPlayer;
    public static MediaPlayer dailySpinPlayer;
    public static AudioManager audioManager;
    /**
     * Context from the most recent construction, used by canPlaySound for system services and the
     * foreground check.
     */
    public static Context context;

    /**
     * Ids returned by SoundPool.load and passed back to SoundPool.play to pick a clip; each stays
     * 0 if the constructor failed before reaching it.
     */
    public static int selectSoundId, dealtCardSoundId, crashSoundId,
            throwCardSoundId, hukumOpenSoundId, loseSoundId,
            magicCollectSoundId, magicFullSoundId,
            userTurnSoundId, hathComingSoundId,
            collectBonusSoundId, chipsCreditSoundId, spinButtonSoundId,
            reelStopSoundId, genericWinSoundId;

    @SuppressWarnings("deprecation")
    public SoundManager(Context context) {
        // Any exception ends loading at that step and is swallowed, so later fields keep their
        // earlier values or null, and canPlaySound reports false while soundPool or audioManager
        // is null.
        try {

            // Up to 10 clips may sound at once on the music stream; SoundPool loads clips
            // asynchronously, so a play issued right after construction may be silent until
            // loading ends.
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);

            SoundManager.context = context;

            selectSoundId = soundPool.load(SoundManager.context, R.raw.select, 1);

            dealtCardSoundId = soundPool.load(SoundManager.context,
                    R.raw.dealt_card, 1);

            throwCardSoundId = soundPool.load(SoundManager.context,
                    R.raw.throw_card, 1);

            crashSoundId = soundPool.load(SoundManager.context,
                    R.raw.plastic_and_glass_crash, 1);

            hukumOpenSoundId = soundPool.load(SoundManager.context,
                    R.raw.hukum_open, 1);

            loseSoundId = soundPool.load(SoundManager.context,
                    R.raw.lose_sound, 1);

            magicCollectSoundId = soundPool.load(SoundManager.context,
                    R.raw.magic_collect, 1);

            magicFullSoundId = soundPool.load(SoundManager.context,
                    R.raw.magic_full, 1);

            userTurnSoundId = soundPool.load(SoundManager.context,
                    R.raw.user_turns_come, 1);

            hathComingSoundId = soundPool.load(SoundManager.context,
                    R.raw.hath_coming, 1);

            collectBonusSoundId = soundPool.load(SoundManager.context,
                    R.raw.collect_bonus, 1);

            chipsCreditSoundId = soundPool.load(SoundManager.context,
                    R.raw.chips_credit_animation, 1);

            spinButtonSoundId = soundPool.load(SoundManager.context,
                    R.raw.spinbutton, 1);

            reelStopSoundId = soundPool.load(SoundManager.context,
                    R.raw.reelstop, 1);

            genericWinSoundId = soundPool.load(SoundManager.context,
                    R.raw.genericwin, 1);

            // MediaPlayer.create returns null when a clip cannot be prepared; setLooping then
            // throws, and the catch skips the remaining players and audioManager.
            reelPlayer = MediaPlayer.create(context, R.raw.reel);
            reelPlayer.setLooping(true);

            bigWinPlayer = MediaPlayer.create(context, R.raw.bigwin);
            bigWinPlayer.setLooping(false);

            dailySpinPlayer = MediaPlayer.create(context, R.raw.daily_spin);
            dailySpinPlayer.setLooping(false);

            jackpotPlayer = MediaPlayer.create(context, R.raw.jackport);
            jackpotPlayer.setLooping(false);

            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);


        } catch (Exception ignored) {

        }
    }

    /**
     * Builds the shared instance on the first call; the context passed on later calls is ignored.
     */
    public static SoundManager getInstance(Context context) {
        if (instance == null) {
            if (instance == null) {
                instance = new SoundManager(context);
            }
        }
        return instance;
    }

    /**
     * Checks run in order and stop at the first failure; the audioManager null check comes before
     * getRingerMode is called on it.
     */
    @SuppressWarnings("deprecation")
    public final boolean canPlaySound() {

        // 01. Is the app in the foreground?
        boolean isInForeground = PreferenceManager.isAppInForeground(context);

        if (!isInForeground) {
            return false;
        }

        if (soundPool == null) {
            return false;
        }

        // 02. is Screen Unlocked ?
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager counts as unlocked: myKM null gives isUnLocked true, and the
        // checks go on.
        boolean isUnLocked = !(myKM != null && myKM.inKeyguardRestrictedInputMode());
        if (!isUnLocked) {
            return false;
        }

        if (audioManager == null) {
            return false;
        }

        // 03. user Sound Enable
        if (!PreferenceManager.isSoundEnabled()) {
            return false;
        }

        // 04. ringer mode must be neither silent nor vibrate
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT ||
                audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            return false;
        }

        return true;
    }

    /**
     * Unlike the other pool effects this does not call updateVolume, so it plays at whatever
     * volume the last refresh left, or 0.99 if none has run.
     */
    public void playChipsCredit() {
        try {
            if (canPlaySound()) {
                // Equal left and right volume, priority 1, loop count 0 for a single play and rate
                // 1 for normal speed.
                soundPool.play(chipsCreditSoundId, volume, volume,
                        1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the dealing card sound.
     */
    public void playDealtCard() {
        updateVolume();
        try {
            if (canPlaySound()) {
                soundPool.play(dealtCardSoundId, volume, volume,
                        1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playHukumOpen() {
        updateVolume();
        try {
            if (canPlaySound()) {
                soundPool.play(hukumOpenSoundId, volume, volume,
                        1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playLose() {
        updateVolume();
        try {
            if (canPlaySound()) {
                soundPool.play(loseSoundId, volume, volume,
                        1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playWin() {
        updateVolume();
        try {
            if (canPlaySound()) {
                soundPool.play(genericWinSoundId, volume, volume,
                        1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playSpinButtonSound() {
        updateVolume();
        try {
            if (canPlaySound()) {
                soundPool.play(spinButtonSoundId, volume, volume,
                        1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MediaPlayers play at their own level and ignore the volume field; start on a player that is
     * already playing keeps it going rather than restarting it.
     */
    public void playBigWinSound() {
        try {
            if (canPlaySound()) {
                bigWinPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playJackpotSound() {
        try {
            if (canPlaySound()) {
                jackpotPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loops until pauseReel is called.
     */
    public void startReel() {
        try {
            if (canPlaySound()) {
                reelPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playReelStop() {
        updateVolume();
        try {
            if (canPlaySound()) {
                soundPool.play(reelStopSoundId, volume, volume,
                        1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets volume to the music stream level over its maximum, for example 6 of 15 gives 0.4; if
     * audioManager is null the exception is caught and volume stays unchanged.
     */
    public final void updateVolume() {
        try {

            float actVolume = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            volume = actVolume / maxVolume;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pause followed by seekTo(0) rewinds without stopping, so the player stays prepared and a
     * later start replays from the beginning; a player that is not playing is left as it is.
     */
    public void pauseWinSounds() {
        try {
            if (bigWinPlayer != null && bigWinPlayer.isPlaying()) {
                bigWinPlayer.pause();
                bigWinPlayer.seekTo(0);
            }
            if (jackpotPlayer != null && jackpotPlayer.isPlaying()) {
                jackpotPlayer.pause();
                jackpotPlayer.seekTo(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseDailySpin() {
        try {
            if (dailySpinPlayer != null && dailySpinPlayer.isPlaying()) {
                dailySpinPlayer.pause();
                dailySpinPlayer.seekTo(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Halts the looping reel and rewinds it the same way.
     */
    public void pauseReel() {
        try {
            if (reelPlayer != null && reelPlayer.isPlaying()) {
                reelPlayer.pause();
                reelPlayer.seekTo(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playUserTurn() {
        updateVolume();
        try {
            if (canPlaySound()) {
                soundPool.play(userTurnSoundId, volume, volume,
                        1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playSelect() {
        updateVolume();
        try {
            if (canPlaySound()) {
                soundPool.play(selectSoundId, volume, volume,
                        1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
