/*
 * Answers the buttons of the Hi-Lo result dialog. One button closes the HighLow screen and
 * releases its static handler, another shows the loader and asks the server for leaders, and the
 * remaining callbacks do nothing.
 */
package app.callbacks;

import app.game.model.PopupDialog;
import app.net.ServerMessenger;

import com.welritia.spades.HighLow;
import com.welritia.spades.R;

public class HighLowDialogCallback
        implements PopupDialog.PopupActionListener {
    public final HighLowMessageHandler handler;

    public HighLowDialogCallback(HighLowMessageHandler highLowHandler) {
        handler = highLowHandler;
    }

    @Override
    public void onPrimaryClick() {

    }

    @Override
    public void onSecondaryClick() {
        handler.game.finish();
        handler.game.overridePendingTransition(R.anim.activity_transition_in
                , R.anim.activity_transition_out);

        // Pending work on the static HighLow.handler is removed and the field is nulled, so queued
        // messages cannot reach the finished screen.
        if (HighLow.handler != null) {
            HighLow.handler.removeCallbacksAndMessages(null);
            HighLow.handler = null;
        }
    }

    @Override
    public void onTertiaryClick() {
        // Shows the loader before sending requestShowLeaders to the server.
        HighLow.getGameEngine(handler.game).show();

        ServerMessenger.requestShowLeaders();
    }

    @Override
    public void onDismiss() {

    }
}
