/*
 * Routes messages for the chip store screen by their what code. One code loads pack data, several
 * close the screen or dismiss the helper from getAdHelper, and one parses a purchase result.
 * Another refreshes the chip count from PreferenceManager, and 1018 is copied on to
 * PlayingActivity.mainHandler. Every branch returns false, so a Handler built with this callback
 * still runs its own handleMessage afterwards. BuyChips.visible is cleared on each path that
 * finishes the screen.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import app.game.model.RewardBonusDialog;

import com.welritia.spades.BuyChips;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;

import org.json.JSONObject;

public class BuyChipsHandler implements Handler.Callback {

    /**
     * Screen whose views, dialogs and purchase state every branch reads or changes.
     */
    public final BuyChips chips;

    public BuyChipsHandler(BuyChips chips) {
        this.chips = chips;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 1044) {
            // message.obj must be non-null here; toString on null throws, and this branch has no
            // catch.
            this.chips.parsePacks(message.obj.toString());
            return false;
        }
        if (message.what == 1060) {
            this.chips.finish();
            this.chips.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            BuyChips.visible = false;
            BuyChips.getAdHelper(this.chips).dismiss();
            return false;
        }
        if (message.what == 2010) {
            this.chips.finish();
            this.chips.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            BuyChips.visible = false;
            BuyChips.getAdHelper(this.chips).dismiss();
            return false;
        }
        if (message.what == 2005) {
            BuyChips.getAdHelper(this.chips).dismiss();
            return false;
        }
        if (message.what == 1074) {
            BuyChips.getAdHelper(this.chips).dismiss();
            try {
                // Expected shape is an object with a boolean err and a data member; a missing key
                // or bad JSON jumps to the catch, which shows the same failure alert.
                JSONObject purchaseJson = new JSONObject(message.obj.toString());
                if (purchaseJson.getBoolean("err")) {
                    this.chips.showAlert("Purchase failed, please try again!");
                } else {
                    Object dataObj = purchaseJson.get("data");
                    if (dataObj instanceof JSONObject) {
                        JSONObject dataJson = purchaseJson.getJSONObject("data");
                        // All four keys are needed: data such as
                        // {"chips":500,"vChips":0,"vLevel":1,"point":10} goes to startPurchase and
                        // skips the dialog, while a data object lacking any of them falls through
                        // to the generic completion dialog below.
                        if (dataJson.has("chips") && dataJson.has("vChips") && dataJson.has("vLevel") && dataJson.has("point")) {
                            this.chips.startPurchase(dataJson.getLong("chips"), dataJson.getLong("vChips"), dataJson.getInt("vLevel"), dataJson.getLong("point"));
                            return false;
                        }
                        // The new dialog is stored in purchaseData, and the next calls reach a
                        // dialog through getPurchaseData; the amount shown is selectedChips, not a
                        // value from the response.
                        this.chips.purchaseData = new RewardBonusDialog(this.chips, BuyChips.getPurchaseData(this.chips));
                        BuyChips.getPurchaseData(this.chips).setRewardContent("Purchase Completed", "successfully purchased", this.chips.selectedChips, "Chips", "OK");
                        BuyChips.getPurchaseData(this.chips).showDialog();
                        return false;
                    }
                    // Reached when data is not a JSON object, for example a string or number; the
                    // same completion dialog is shown.
                    this.chips.purchaseData = new RewardBonusDialog(this.chips, BuyChips.getPurchaseData(this.chips));
                    BuyChips.getPurchaseData(this.chips).setRewardContent("Purchase Completed", "successfully purchased", this.chips.selectedChips, "Chips", "OK");
                    BuyChips.getPurchaseData(this.chips).showDialog();
                    return false;
                }
            } catch (Exception e) {
                this.chips.showAlert("Purchase failed, please try again!");
                e.printStackTrace();
                return false;
            }
        }
        if (message.what == 1053) {
            // Shows the stored chip total in compact form after a leading space.
            this.chips.chipsCountText.setText(" " + PreferenceManager.formatCompact(PreferenceManager.getChips()));
            return false;
        }
        if (message.what == 2009) { // exit
            Handler handler = this.chips.handler;
            if (handler != null) {
                // Queued callbacks and messages are dropped before the reference is cleared, so
                // nothing posted earlier runs after the screen finishes.
                handler.removeCallbacksAndMessages(null);
            }
            this.chips.handler = null;
            BuyChips.getAdHelper(this.chips).dismiss();
            this.chips.finish();
            this.chips.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            BuyChips.visible = false;
            return false;
        }
        // Codes other than those handled above and 1018 are ignored.
        if (message.what != 1018) {
            return false;
        }
        // With no game screen handler the message is dropped.
        if (PlayingActivity.mainHandler == null) {
            return false;
        }
        // A fresh Message gets what, obj, arg1 and arg2, because the received one is still being
        // dispatched and is not reused.
        Message forwardedMessage = new Message();
        forwardedMessage.what = message.what;
        forwardedMessage.obj = message.obj;
        forwardedMessage.arg1 = message.arg1;
        forwardedMessage.arg2 = message.arg2;
        PlayingActivity.mainHandler.sendMessage(forwardedMessage);
        return false;
    }
}
