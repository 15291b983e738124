/*
 * GameRequestDialog result callback used by the profile screen when sending chips to one
 * recipient. On success with a non-null result, it reports the send to the server and disables the
 * send button so it cannot be sent again. Cancelling shows an alert, and errors are only printed.
 */
package app.callbacks;

import android.view.View;

import app.net.ServerMessenger;

import com.facebook.share.widget.GameRequestDialog;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import com.welritia.spades.ProfileScreen;

public class ChipSendCallback implements FacebookCallback {
    public final ProfileScreen screen;
    public final String recipient;
    public final View sendButton;

    public ChipSendCallback(ProfileScreen parent, String recipientId, View btn) {
        this.screen = parent;
        this.recipient = recipientId;
        this.sendButton = btn;
    }

    @Override
    public void onError(FacebookException error) {
        error.printStackTrace();
    }

    @Override
    public void onCancel() {
        ProfileScreen.showAlert(screen, "Alert", "You cancelled sending chips", "OK");
    }

    @Override
    public void onSuccess(Object result) {
        GameRequestDialog.Result requestModel = (GameRequestDialog.Result) result;
        if (requestModel != null) {
            // If sendSocialFeedback throws, the catch is reached before setEnabled, so the button
            // stays enabled.
            try {
                ServerMessenger.sendSocialFeedback(recipient);
                sendButton.setEnabled(false);
            } catch (Exception e) {
            }
        }
    }
}
