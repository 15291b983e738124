/*
 * Click handler that closes the MoreApps screen by animating the clicked view, playing the select
 * sound, finishing the activity and setting exit transitions.
 */
package app.callbacks;

import android.view.View;

import app.ads2.SoundManager;

import com.welritia.spades.MoreApps;
import com.welritia.spades.R;

public class ExitButtonListener implements View.OnClickListener {

    public final MoreApps activity;
    public final SoundManager finisher;

    public ExitButtonListener(MoreApps activity, SoundManager finisher) {
        this.activity = activity;
        this.finisher = finisher;
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(MoreApps.getClickAnimation(this.activity));
        this.finisher.playSelect();
        this.activity.finish();
        // Called right after finish so these animations apply to this screen's close.
        this.activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.dialogue_scale_anim_exit1);
    }
}
