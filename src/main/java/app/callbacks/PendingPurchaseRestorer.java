/*
 * Joins a table stored as JSON in PreferenceManager.tableId. If nothing is stored, or the game
 * config's handler is already PlayingActivity's main handler, it only dismisses the joiner
 * spinner. Otherwise it clears the stored value and asks the server to join the table named by
 * "t_id".
 */
package app.callbacks;

import app.net.ServerMessenger;
import app.util.StringUtils;

import com.welritia.spades.DashBoard;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.PreferenceManager;

import org.json.JSONObject;

public class PendingPurchaseRestorer implements Runnable {
    public final DashBoard board;

    public PendingPurchaseRestorer(DashBoard board) {
        this.board = board;
    }

    @Override
    public void run() {
        if (PreferenceManager.tableId.length() <= 0 || DashBoard.getGameConfig(board).getHandler() == PlayingActivity.mainHandler) {
            DashBoard.getJoinerSpinner(board).dismiss();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(PreferenceManager.tableId);
            // Cleared after parsing but before the send, so a failing send does not leave the same
            // table to be joined on a later run.
            PreferenceManager.tableId = "";
            ServerMessenger.sendJoinTable(jsonObject.getString("t_id"), null, 1);
        } catch (Exception e) {
            StringUtils.logException(e, StringUtils.builder(""));
        }
    }
}
