/*
 * Handles messages for the mini game screen by what code. 1060 dismisses the loader. 2009
 * dismisses it, resets the screen's handler and closes the screen. 2098 shows an out-of-coins
 * popup. 1006 parses a JSON error, and errcode 1111 sends the dashboard a 2009 message with arg1 8
 * before this screen closes. Other codes are ignored, and false is always returned.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import app.game.model.PopupDialog;

import com.welritia.spades.DashBoard;
import com.welritia.spades.MiniGame;
import com.welritia.spades.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniGameMessageHandler implements Handler.Callback {

    public final MiniGame game;

    public MiniGameMessageHandler(MiniGame game) {
        this.game = game;
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == 1060) {
            try {
                MiniGame.getLoader(game).dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (msg.what == 2009) {
            try {
                MiniGame.getLoader(game).dismiss();
                MiniGame.resetHandler(game);
                game.finish();
                game.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (msg.what == 2098) {
            PopupDialog alertDialog = new PopupDialog(game, null);
            alertDialog.showOutOfCoins("You don't have enough Coins! Buy more coins to play!").show();

        } else if (msg.what == 1006) {
            // Unlike in the 1060 and 2009 branches, this dismiss sits outside the try, so an
            // exception from it leaves handleMessage without being caught.
            MiniGame.getLoader(game).dismiss();
            try {
                JSONObject json = new JSONObject(msg.obj.toString());

                // Other errcode values only dismiss the loader. A missing errcode or malformed
                // JSON is logged by the catches below.
                if (json.getInt("errcode") == 1111) {
                    Message message = new Message();
                    message.what = 2009;
                    message.arg1 = 8;
                    DashBoard.messageHandler.sendMessage(message);

                    game.finish();
                    game.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                    // Here the handler reset comes after finish, while the 2009 branch resets it
                    // before finishing.
                    MiniGame.resetHandler(game);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
