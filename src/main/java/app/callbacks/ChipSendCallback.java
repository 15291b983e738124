package app.callbacks;

import android.view.View;

import app.net.GameEmitter;

import c.e.f.c.c_2;
import c.e.n;
import c.e.q;

import com.welritia.spades.ProfileScreen;

/**
 * Result callback for a chip-send request. Errors are only printed.
 */
public class ChipSendCallback implements n {
    public final ProfileScreen screen;
    public final String recipient;
    public final View sendButton;

    public ChipSendCallback(ProfileScreen parent, String recipientId, View btn) {
        this.screen = parent;
        this.recipient = recipientId;
        this.sendButton = btn;
    }

    @Override
    public void a(q error) {
        error.printStackTrace();
    }

    @Override
    public void onCancel() {
        ProfileScreen.showAlert(screen, "Alert", "You cancelled sending chips", "OK");
    }

    @Override
    public void onSuccess(Object result) {
        c_2.a_2 requestModel = (c_2.a_2) result;
        // On a non-null result, the server is told the recipient and the button is disabled
        // against a second send. Exceptions here are swallowed.
        if (requestModel != null) {
            try {
                GameEmitter.emitChipsSent(recipient);
                sendButton.setEnabled(false);
            } catch (Exception e) {
            }
        }
    }
}
