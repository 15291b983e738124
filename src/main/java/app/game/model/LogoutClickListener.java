/*
 * Logs the user out from the no-internet popup: clears the in-match flag, disconnects the socket,
 * starts LoginActivity as the only task, finishes the current activity and then ends the process.
 */
package app.game.model;

import android.content.Intent;
import android.os.Process;
import android.view.View;

import com.welritia.spades.LoginActivity;
import com.welritia.spades.PreferenceManager;

import app.ads2.SoundManager;
import app.net.SocketMessageHandler;

public class LogoutClickListener implements View.OnClickListener {
    public final NoInternetDialog dialog;

    public LogoutClickListener(NoInternetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        SoundManager.getInstance(dialog.activity).playSelect();
        // The in-match flag is cleared before disconnecting, so it is already false when the
        // socket closes.
        PreferenceManager.inMatch = false;
        SocketMessageHandler.getInstance().disconnect();

        Intent intent = new Intent(dialog.activity, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity of the existing task, leaving
        // LoginActivity as its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        dialog.activity.startActivity(intent);
        dialog.activity.finish();

        // The process ends right after the login screen is requested; System.exit(0) is the second
        // call that ends it.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
