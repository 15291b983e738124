/*
 * Handles purchase messages for an exclusive offer holder. Codes 1060, 2010 and 2005 only dismiss
 * the holder's store view. Code 1074 also parses the purchase result as JSON and reports one of
 * three outcomes: failure, a detailed success with the returned chips, vChips, level and point
 * values, or a generic reward dialog. Code 1053 is passed on to the dashboard's static handler as
 * a new message that carries only that code.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import app.game.model.RewardBonusDialog;

import com.welritia.spades.DashBoard;

import org.json.JSONObject;

public class DashBoardMessageHandler implements Handler.Callback {
    public final ExclusiveOfferFragment holder;

    public DashBoardMessageHandler(ExclusiveOfferFragment context) {
        this.holder = context;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1060) {
            ExclusiveOfferFragment.getStore(holder).dismiss();
        } else if (msg.what == 2010) {
            ExclusiveOfferFragment.getStore(holder).dismiss();
        } else if (msg.what == 2005) {
            ExclusiveOfferFragment.getStore(holder).dismiss();
        } else if (msg.what == 1074) {
            ExclusiveOfferFragment.getStore(holder).dismiss();
            try {
                JSONObject obj = new JSONObject(msg.obj.toString());
                // Unlike the coin store, any exception here, including a missing "err" key, also
                // shows the chips-failed notice through the catch below.
                if (obj.getBoolean("err")) {
                    ExclusiveOfferFragment.showChipsAddFailed(holder);
                } else if (obj.get("data") instanceof JSONObject) {
                    JSONObject data = obj.getJSONObject("data");
                    // The detailed success needs all four keys. Without any one of them, the
                    // generic dialog is used.
                    if (data.has("chips") && data.has("vChips") && data.has("vLevel") && data.has("point")) {
                        ExclusiveOfferFragment.showPurchaseSuccess(holder, data.getLong("chips"), data.getLong("vChips"), data.getInt("vLevel"), data.getLong("point"));
                    } else {
                        ExclusiveOfferFragment.setLoader(holder, new RewardBonusDialog(holder.activity, ExclusiveOfferFragment.getLoader(holder)));
                        // The amount shown is the holder's base chips plus its extra chips; for
                        // example, 5000 and 1000 display as 6000.
                        ExclusiveOfferFragment.getLoader(holder).setRewardContent("Purchase Completed", "successfully purchased", ExclusiveOfferFragment.getChipsAmount(holder) + ExclusiveOfferFragment.getExtraChips(holder), "Chips", "OK");
                        ExclusiveOfferFragment.getLoader(holder).showDialog();
                    }
                } else {
                    ExclusiveOfferFragment.setLoader(holder, new RewardBonusDialog(holder.activity, ExclusiveOfferFragment.getLoader(holder)));
                    ExclusiveOfferFragment.getLoader(holder).setRewardContent("Purchase Completed", "successfully purchased", ExclusiveOfferFragment.getChipsAmount(holder) + ExclusiveOfferFragment.getExtraChips(holder), "Chips", "OK");
                    ExclusiveOfferFragment.getLoader(holder).showDialog();
                }
            } catch (Exception e2) {
                ExclusiveOfferFragment.showChipsAddFailed(holder);
                e2.printStackTrace();
            }
        } else if (msg.what == 1053) {
            // Only the code is forwarded. The incoming obj, arg1 and arg2 are not copied.
            Message msg1 = new Message();
            msg1.what = 1053;
            DashBoard.messageHandler.sendMessage(msg1);
        }
        return false;
    }
}
