/*
 * Closes the chips history screen when a view is tapped. The tapped view plays the screen's click
 * animation and a select sound, then the activity finishes.
 */
package app.callbacks;

import android.view.View;

import app.ads2.SoundManager;

import com.welritia.spades.ChipsHistory;
import com.welritia.spades.R;

public class ChipsHistoryClickListener implements View.OnClickListener {
    public final ChipsHistory history;

    public ChipsHistoryClickListener(ChipsHistory history) {
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(ChipsHistory.getClickAnimation(history));
        SoundManager.getInstance(history).playSelect();
        history.finish();
        // Called after finish() so the activity closes with these enter and exit animations
        // instead of the default ones.
        history.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }
}
