/*
 * Handles a Facebook login started from the dashboard. On success it saves the token, then runs a
 * Graph "me" request whose callback saves the profile and reconnects the socket. Cancel and error
 * both close the dashboard's join dialogs and clear its waiting-to-join flag. If reading the
 * profile fails, the cancel path runs as well.
 */
package app.callbacks;

import android.os.Handler;

import app.util.StringUtils;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import app.net.SocketMessageHandler;

import com.welritia.spades.DashBoard;
import com.welritia.spades.PreferenceManager;

public class DashBoardFacebookCallback implements FacebookCallback {
    public final DashBoard board;

    public DashBoardFacebookCallback(DashBoard board) {
        this.board = board;
    }

    /**
     * Stores the Facebook account as the login screen's Facebook path does (token, login type "FB",
     * id, name, picture, email), then reconnects the socket as this login: sets the result as listener,
     * disconnects, then connects 1000 ms later. The lobby logs in again once the listener reaches it.
     */
    public void onSuccess(Object value) {
        com.facebook.login.LoginResult result = (com.facebook.login.LoginResult) value;
        String resultLog = StringUtils.builder("FACEBOOK LOGIN LOGIN RESULT ---> ").append(result.toString()).toString();
        // The token is stored before the profile request, so it is kept even if that request later
        // fails.
        PreferenceManager.setAccessToken(result.getAccessToken().getToken());
        GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), (user, response) -> {
            try {
                // optString lets a missing email through. A missing id or name makes getString
                // throw, which sends control to onCancel before anything reconnects.
                PreferenceManager.setUserEmail(user.optString("email"));
                String userId = user.getString("id");
                PreferenceManager.setUserName(user.getString("name"));
                PreferenceManager.setFbId(userId);
                // The picture address is built from the Graph id with a fixed 140 by 140 size.
                PreferenceManager.setUserPicture("https://graph.facebook.com/" + userId + "/picture?width=140&height=140");
                PreferenceManager.setLoginType("FB");
            } catch (Exception e) {
                StringUtils.logException(e, StringUtils.builder(""));
                onCancel();
                return;
            }
            SocketMessageHandler.getInstance().setListener(result);
            SocketMessageHandler.getInstance().disconnect();
            (new Handler()).postDelayed(() -> {
                SocketMessageHandler.getInstance().connect(false);
            }, 1000L);
        });
        // The fields parameter limits what the Graph response carries. Gender and birthday are
        // requested but not read here.
        request.setParameters(StringUtils.bundleOf("fields", "id,name,email,gender,birthday"));
        request.executeAsync();
    }

    public void onCancel() {
        DashBoard.getJoinerPrimary(this.board).hideDialog();
        DashBoard.getJoinerSecondary(this.board).dismiss();
        DashBoard.getJoinerSpinner(this.board).dismiss();
        DashBoard.getJoinerSpinner(this.board).dismiss();
        DashBoard.getJoinerMaintenance(this.board).dismiss();
        DashBoard.setWaitingJoin(this.board, false);
    }

    public void onError(FacebookException error) {
        String errorLog = StringUtils.builder("FACEBOOK LOGIN ERROR ---> ").append(error.toString()).toString();
        DashBoard.getJoinerPrimary(this.board).hideDialog();
        DashBoard.getJoinerSecondary(this.board).dismiss();
        DashBoard.getJoinerSpinner(this.board).dismiss();
        DashBoard.getJoinerSpinner(this.board).dismiss();
        DashBoard.getJoinerMaintenance(this.board).dismiss();
        DashBoard.setWaitingJoin(this.board, false);
    }
}
