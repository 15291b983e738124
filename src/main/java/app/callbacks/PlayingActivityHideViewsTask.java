/*
 * Runnable that hides the game screen's bottom avatar holder, bottom back view, and right and top
 * card views. It then starts the card-collect animation with false and two zeros. INVISIBLE keeps
 * the views' layout space, unlike GONE.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityHideViewsTask implements Runnable {
    public final PlayingActivity activity;

    public PlayingActivityHideViewsTask(PlayingActivity parent) {
        this.activity = parent;
    }

    @Override
    public void run() {
        PlayingActivity.getBottomAvatarHolder(activity).setVisibility(View.INVISIBLE);
        PlayingActivity.getBottomBackView(activity).setVisibility(View.INVISIBLE);
        PlayingActivity.getCardRight(activity).setVisibility(View.INVISIBLE);
        PlayingActivity.getCardTop(activity).setVisibility(View.INVISIBLE);
        PlayingActivity.animateCollectCards(activity, false, 0, 0);
    }
}
