/*
 * Moves from login to the dashboard once every awaited login event has arrived. It sets the
 * progress to 100, resets the socket handler state and copies the stored event payloads and login
 * flags into a DashBoard intent. The dashboard is started only when no dashboard handler exists
 * yet. The login activity is finished in every case, even if starting the dashboard throws.
 */
package app.callbacks;

import android.content.Intent;

import app.net.SocketMessageHandler;

import com.welritia.spades.DashBoard;
import com.welritia.spades.LoginActivity;
import com.welritia.spades.R;

public class LoginDashboardRunnable implements Runnable {
    public final LoginReadyRunnable loginTask;

    public LoginDashboardRunnable(LoginReadyRunnable loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void run() {
        LoginActivity.applyProgressTarget(loginTask.activity, 100);
        Intent intent = new Intent(loginTask.activity, DashBoard.class);
        SocketMessageHandler.getInstance().resetState();
        // SDB, FBB and LCR are added without checking for their presence, unlike WWD below.
        intent.putExtra("SDB", (String) LoginActivity.getLoginEvents(loginTask.activity).get("SDB"));
        intent.putExtra("FBB", (String) LoginActivity.getLoginEvents(loginTask.activity).get("FBB"));
        intent.putExtra("LCR", (String) LoginActivity.getLoginEvents(loginTask.activity).get("LCR"));
        // NM is added only for VIP users.
        if (loginTask.activity.isVip) {
            intent.putExtra("NM", (String) LoginActivity.getLoginEvents(loginTask.activity).get("NM"));
        }
        // GPGC is added only when a non-empty gift code was entered.
        if (loginTask.activity.giftCode.length() > 0) {
            intent.putExtra("GPGC", (String) LoginActivity.getLoginEvents(loginTask.activity).get("GPGC"));
        }
        if (LoginActivity.getLoginEvents(loginTask.activity).containsKey("WWD")) {
            intent.putExtra("WWD", (String) LoginActivity.getLoginEvents(loginTask.activity).get("WWD"));
        }
        // The login flag is always passed as "reconnect", and the tournament id is passed only
        // when a token is set.
        intent.putExtra("reconnect", loginTask.activity.isLoginFlag);
        if (loginTask.activity.activeToken != null) {
            intent.putExtra("tournamentId", loginTask.activity.activeToken);
        }
        new StringBuilder().append("_REJOIN_TUD : adding from login : ").append(loginTask.activity.isRejoinTud).toString();
        intent.putExtra("rjtud", loginTask.activity.isRejoinTud);
        try {
            // When the dashboard's static handler is already set, no new dashboard is started, but
            // the login screen still closes below.
            if (DashBoard.messageHandler == null) {
                loginTask.activity.startActivity(intent);
                loginTask.activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Placed in finally so the login screen closes even when startActivity throws.
            loginTask.activity.finish();
            loginTask.activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        }
    }
}
