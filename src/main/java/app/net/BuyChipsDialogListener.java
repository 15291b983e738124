/*
 * Handles the buttons of a popup dialog. The secondary button clears the game screen's mute flag,
 * notifies the tournament screen, and opens the chip purchase screen from the connection's current
 * activity. The tertiary button only unmutes and notifies, while the primary button and dismiss do
 * nothing. Each message is sent only when the target's static Handler is non-null.
 */
package app.net;

import android.content.Intent;
import android.os.Message;

import app.game.model.PopupDialog;
import com.welritia.spades.BuyChips;
import com.welritia.spades.DashBoard;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.R;
import com.welritia.spades.Tournament;

public class BuyChipsDialogListener implements PopupDialog.PopupActionListener {
	public final SocketConnection manager;

	public BuyChipsDialogListener(SocketConnection manager) {
		this.manager = manager;
	}

	@Override
    public void onDismiss() {
	}

	@Override
    public void onPrimaryClick() {
	}

	@Override
    public void onSecondaryClick() {
		if (PlayingActivity.mainHandler != null) {
			// isMuted is cleared before 2035 is sent, so a handler that reads the flag already
			// sees false.
			PlayingActivity.isMuted = false;
			PlayingActivity.mainHandler.sendEmptyMessage(2035);
		}
		if (Tournament.handler != null) {
			Message message2 = new Message();
			// The tournament screen receives a message with both what and arg1 set to 2009.
			message2.arg1 = 2009;
			message2.what = 2009;
			Tournament.handler.sendMessage(message2);
		}
		Intent intent = new Intent(manager.getActivity(), BuyChips.class);
		manager.getActivity().startActivity(intent);
		manager.getActivity().overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
	}

	@Override
    public void onTertiaryClick() {
		// Unlike the secondary button, this unmutes only when isMuted is set, and only in that
		// case does it send the dashboard what 2009 with arg1 5.
		if (PlayingActivity.isMuted && PlayingActivity.mainHandler != null) {
			PlayingActivity.isMuted = false;
			PlayingActivity.mainHandler.sendEmptyMessage(2035);
			if (DashBoard.messageHandler != null) {
				Message message = new Message();
				message.what = 2009;
				message.arg1 = 5;
				DashBoard.messageHandler.sendMessage(message);
			}
		}
		if (Tournament.handler != null) {
			Message message2 = new Message();
			message2.arg1 = 2009;
			message2.what = 2009;
			Tournament.handler.sendMessage(message2);
		}
	}
}
