/*
 * Forwards every click, with the owning activity, to PlayingActivity.handleClick, so all click
 * handling lives in that one static method.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityClickListener implements View.OnClickListener {
    public final PlayingActivity activity;

    public PlayingActivityClickListener(PlayingActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        PlayingActivity.handleClick(activity, v);
    }
}
