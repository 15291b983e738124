/*
 * Delayed login retry posted by LoginMessageHandler. It updates the login layout with its second
 * flag set, then calls startFacebookLogin on the same activity.
 */
package app.callbacks;

import com.welritia.spades.LoginActivity;

public class LoginRetryRunnable implements Runnable {
    public final LoginMessageHandler owner;

    public LoginRetryRunnable(LoginMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LoginActivity.updateLoginLayoutOf(owner.activity, false, true);
        owner.activity.startFacebookLogin();
    }
}
