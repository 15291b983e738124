/*
 * Turns a JSON server error into a UI action chosen by its errcode, which defaults to -1 when the
 * key is absent.
 */
package app.net;

import android.os.Message;

import app.game.model.PopupDialog;
import com.welritia.spades.DashBoard;
import com.welritia.spades.Tournament;

import org.json.JSONObject;

public class ServerErrorHandler
implements Runnable {
	public final SocketConnection manager;
	public final String json;

	public ServerErrorHandler(SocketConnection manager, String json) {
		this.manager = manager;
		this.json = json;
	}

	@Override
    public void run() {
		try {
			Message message;
			// msg and title are required. If either is missing, the JSONException is printed and
			// nothing else happens.
			String msg = new JSONObject(json).getString("msg");
			String title = new JSONObject(json).getString("title");
			int errorCode = -1;
			if (new JSONObject(json).has("errcode")) {
				errorCode = new JSONObject(json).getInt("errcode");
			}
			// Code 1001 goes to the tournament screen with the whole JSON as obj. Code 1111 sends
			// the dashboard 2111 and shows an out-of-chips popup. Code 2222 sends 2098 to
			// gameState's handler. Any other code, including -1, sends the dashboard 2111 and
			// passes code, title and message to runTask.
			if (errorCode == 1001) {
				if (Tournament.handler != null) {
					message = new Message();
					message.what = 2048;
					message.obj = json;
					Tournament.handler.sendMessage(message);
				}
			} else if (errorCode == 1111) {
				if (DashBoard.messageHandler != null) {
					DashBoard.messageHandler.sendEmptyMessage(2111);
				}
				PopupDialog popupDialog = new PopupDialog(manager.getActivity(), null);
				popupDialog.showOutOfChips("You do not have enough Chips! Would you like to Buy?");
				popupDialog.showDialog();
			} else {
				if (errorCode != 2222) {
					if (DashBoard.messageHandler != null) {
						DashBoard.messageHandler.sendEmptyMessage(2111);
					}
					manager.runTask(errorCode, title, msg);
					return;
				}
				manager.gameState.getHandler().sendEmptyMessage(2098);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
}
