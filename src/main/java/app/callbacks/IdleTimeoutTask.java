/*
 * Counts idle time for the dashboard on a timer and, once the count passes ten minutes, stops the
 * timer and asks the user to reconnect. Each run advances the dashboard's countdown. Past 600 the
 * timer is cancelled and cleared and the count reset to 0. Then, on the UI thread, the socket is
 * disconnected and a no-internet dialog is built, stored back on the dashboard, given a reconnect
 * listener and shown.
 */
package app.callbacks;

import app.util.StringUtils;
import app.game.model.ConnectionRetryListener;
import app.game.model.NoInternetDialog;
import app.net.SocketMessageHandler;

import com.welritia.spades.DashBoard;
import com.welritia.spades.PreferenceManager;

import java.util.TimerTask;

/**
 * Timer task for checking user idle timeout
 * 
 * This timer periodically checks if the user has been idle for too long
 * If idle timeout is reached, it shows a reconnection dialog
 */
public class IdleTimeoutTask extends TimerTask {
    public final DashBoard activity;

    public IdleTimeoutTask(DashBoard activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Advance the idle counter
        DashBoard.takeCountdownSecond(this.activity);
        int seconds = DashBoard.getCountdownSeconds(this.activity);
        PreferenceManager.getTurnTimeout();
        
        // Check if timeout is reached
        if (seconds > 10 * 60) {
            PreferenceManager.isFeatureOne();
            // Reset timer
            if (DashBoard.getCountdownTimer(this.activity) != null) {
                // Any exception from cancel is only logged, and the reference is cleared either
                // way.
                try {
                    DashBoard.getCountdownTimer(this.activity).cancel();
                } catch (Exception e) {
                    StringUtils.logException(e, StringUtils.builder(""));
                }
                DashBoard.setCountdownTimer(this.activity, null);
            }
            DashBoard.setCountdownSeconds(this.activity, 0);
            
            // Show reconnection dialog on UI thread
            this.activity.runOnUiThread(() -> {
                SocketMessageHandler.getInstance().disconnect();
                // The new dialog is built on the socket handler's current activity and takes the
                // dialog stored on the dashboard before it.
                NoInternetDialog newDialog = new NoInternetDialog(
                        SocketMessageHandler.getInstance().activity, 
                        DashBoard.getOfferTask(this.activity)
                );
                newDialog.setContent(
                        "Anyone Home?",
                        "You were away for long time. Click on reconnect.",
                        "Reconnect"
                );
                newDialog.retryButton.setOnClickListener(new ConnectionRetryListener(newDialog));
                DashBoard.setOfferTask(this.activity, newDialog);
                
                // The dialog is read back after it is stored, so the one configured and shown here
                // is the newly built dialog.
                NoInternetDialog dialog = DashBoard.getOfferTask(this.activity);
                dialog.setContent(
                        "Anyone Home?",
                        "You were away for long time. Click on reconnect.",
                        "Reconnect"
                );
                dialog.retryButton.setOnClickListener(new ConnectionRetryListener(dialog));
                DashBoard.getOfferTask(this.activity).show();
            });
        }
    }
}
