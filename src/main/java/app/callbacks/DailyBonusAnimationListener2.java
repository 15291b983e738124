/*
 * Runs when the daily bonus animation ends. It plays the collect-bonus sound if the sound manager
 * allows it, shows the glow and bonus views, and starts the spinner border's frame animation.
 * After 1500 ms it hands off to DailyBonusDelayedRunner.
 */
package app.callbacks;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;

import app.ads2.SoundManager;

import com.welritia.spades.DailyBonus;

public class DailyBonusAnimationListener2 implements Animation.AnimationListener
{
    public final DailyBonus dailyBonus;

    public DailyBonusAnimationListener2(final DailyBonus dailyBonus) {
        this.dailyBonus = dailyBonus;
    }

    public void onAnimationEnd(final Animation animation) {
        final SoundManager rewardManager = DailyBonus.getSoundManager(this.dailyBonus);
        // Volume is refreshed before the check so the sound plays at the current level.
        rewardManager.updateVolume();
        try {
            if (rewardManager.canPlaySound()) {
                SoundManager.soundPool.play(SoundManager.collectBonusSoundId, rewardManager.volume, rewardManager.volume, 1, 0, 1.0f);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        DailyBonus.getCurrentGlow(this.dailyBonus).setVisibility(View.VISIBLE);
        DailyBonus.applyBonusViewsVisibility(this.dailyBonus, 0);
        final String s = "_ROTATE_ANIM : " + DailyBonus.getSpinnerLayout(this.dailyBonus).getRotation();
        ((AnimationDrawable)DailyBonus.getSpinnerBorder(this.dailyBonus).getDrawable()).start();
        // With no static handler, the delayed follow-up step is skipped.
        if (DailyBonus.handler != null) {
            DailyBonus.handler.postDelayed(new DailyBonusDelayedRunner(this), 1500L);
        }
    }

    public void onAnimationRepeat(final Animation animation) {
    }

    public void onAnimationStart(final Animation animation) {
    }
}
