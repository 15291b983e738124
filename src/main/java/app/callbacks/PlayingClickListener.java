/*
 * Click handler for the bid controls on the game screen, with a one-second debounce based on
 * SystemClock.elapsedRealtime. After the shared sound and click animation, the confirm button,
 * when visible, hides the bid label and reveals the left bid panel, name and value. The blind nil
 * button, while the bid label is shown, hides the label and sends a nil bid first. Both then
 * render the hand, except in multiplayer before cards are loaded, where a cancel challenge message
 * is sent and the bottom name view is shown.
 */
package app.callbacks;

import android.os.SystemClock;
import android.view.View;

import app.net.ServerMessenger;

import com.welritia.spades.PlayingActivity;

public class PlayingClickListener implements View.OnClickListener {

    public final PlayingActivity activity;

    public PlayingClickListener(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // ignore clicks that come within a second of the previous one
        if (SystemClock.elapsedRealtime() - PlayingActivity.getLastClickTime(this.activity) >= 1000) {
            // The time is stored before any work, so a second tap within 1000 ms is ignored even
            // if the handling below throws.
            PlayingActivity.setLastClickTime(this.activity, SystemClock.elapsedRealtime());
            PlayingActivity.getSoundPlayer(this.activity).playSelect();
            view.startAnimation(PlayingActivity.getClickAnimation(this.activity));
            // Views other than these two buttons get only the sound and animation.
            if (view == PlayingActivity.getConfirmButton(this.activity)) {
                if (view.getVisibility() == View.VISIBLE) {
                    PlayingActivity.getBidLabel(this.activity).setVisibility(View.GONE);
                    PlayingActivity.getLeftBidPanel(this.activity).setVisibility(View.VISIBLE);
                    PlayingActivity.getLeftBidTextValue(this.activity).setVisibility(View.VISIBLE);
                    PlayingActivity.getLeftNameView(this.activity).setVisibility(View.VISIBLE);
                    try {
                        if (PlayingActivity.isMultiplayer(this.activity)) {
                            if (PlayingActivity.isCardsLoaded(this.activity)) {
                                PlayingActivity.renderHand(this.activity, true, false);
                            } else {
                                // Sends the shared static pendingMessage, not a value held by this
                                // activity.
                                ServerMessenger.sendCancelChallenge(PlayingActivity.pendingMessage);
                                PlayingActivity.getBottomNameView(this.activity).show();
                            }
                        } else {
                            PlayingActivity.renderHand(this.activity, true, false);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (view == PlayingActivity.getBlindNilButton(this.activity)) {
                // The bid label's visibility guards the nil bid, so a second press after the label
                // is hidden sends nothing.
                if (PlayingActivity.getBidLabel(this.activity).getVisibility() == View.VISIBLE) {
                    PlayingActivity.getBidLabel(this.activity).setVisibility(View.GONE);
                    ServerMessenger.sendTableBid(PlayingActivity.getCurrentGameId(this.activity), "nil");
                    if (PlayingActivity.isMultiplayer(this.activity)) {
                        if (PlayingActivity.isCardsLoaded(this.activity)) {
                            PlayingActivity.renderHand(this.activity, true, false);
                        } else {
                            ServerMessenger.sendCancelChallenge(PlayingActivity.pendingMessage);
                            PlayingActivity.getBottomNameView(this.activity).show();
                        }
                    } else {
                        PlayingActivity.renderHand(this.activity, true, false);
                    }
                }
            }
            return;
        }
    }
}
