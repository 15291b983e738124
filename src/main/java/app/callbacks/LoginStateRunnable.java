/*
 * Asks the shared SocketMessageHandler instance to connect, passing false; the LoginActivity
 * argument is not kept.
 */
package app.callbacks;

import app.net.SocketMessageHandler;

import com.welritia.spades.LoginActivity;

public class LoginStateRunnable implements Runnable  {

    public LoginStateRunnable(LoginActivity instance) {
    }

    @Override
    public void run() {
        SocketMessageHandler.getInstance().connect(false);
    }
}
