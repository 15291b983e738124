package app.callbacks;

import android.os.Handler;

import app.util.StringUtils;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import app.net.SocketMessageHandler;

import com.welritia.spades.DashBoard;

public class DashBoardFacebookCallback implements FacebookCallback {
    public final DashBoard board;

    public DashBoardFacebookCallback(DashBoard board) {
        this.board = board;
    }

    /**
     * Reconnects the socket as this login: sets the result as listener, disconnects, then connects
     * 1000 ms later.
     */
    public void onSuccess(Object value) {
        com.facebook.login.LoginResult result = (com.facebook.login.LoginResult) value;
        String resultLog = StringUtils.builder("FACEBOOK LOGIN LOGIN RESULT ---> ").append(result.toString()).toString();
        SocketMessageHandler.getInstance().setListener(result);
        SocketMessageHandler.getInstance().disconnect();
        (new Handler()).postDelayed(() -> {
            SocketMessageHandler.getInstance().connect(false);
        }, 1000L);
    }

    /**
     * Cancel and error close every join dialog and clear the waiting-join flag.
     */
    public void onCancel() {
        DashBoard.getJoinerPrimary(this.board).hideDialog();
        DashBoard.getJoinerSecondary(this.board).dismiss();
        DashBoard.getJoinerSpinner(this.board).dismiss();
        DashBoard.getJoinerSpinner(this.board).dismiss();
        DashBoard.getJoinerMaintenance(this.board).dismiss();
        DashBoard.setWaitingJoin(this.board, false);
    }

    /**
     * Same cleanup as onCancel, after logging the error.
     */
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
