package app.callbacks;

import android.view.View;

import com.welritia.spades.PlayingActivity;

/**
 * Runs when the four played cards have slid to the centre, and takes them off the table.
 */
public class CardsGatheredRunnable implements Runnable {
    public final PlayingActivity activity;

    public CardsGatheredRunnable(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PlayingActivity.getBottomPlayedCard(activity).setVisibility(View.INVISIBLE);
        PlayingActivity.getLeftPlayedCard(activity).setVisibility(View.INVISIBLE);
        PlayingActivity.getTopPlayedCard(activity).setVisibility(View.INVISIBLE);
        PlayingActivity.getRightPlayedCard(activity).setVisibility(View.INVISIBLE);
    }
}
