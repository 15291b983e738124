/*
 * Handles messages for the special deal screen by what code. 1060, 2010 and 2005 only dismiss the
 * loader, and 1053 is forwarded to the dashboard as a fresh 1053 message. 1074 carries the
 * purchase reply: an err flag or any parse failure shows the add-chips failure. Otherwise, a data
 * object holding chips, vChips, vLevel and point starts the purchase flow, and any other success
 * shows a reward dialog. False is returned for every code.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import app.game.model.RewardBonusDialog;

import com.welritia.spades.DashBoard;
import com.welritia.spades.SpecialDeal;

import org.json.JSONObject;

public class SpecialDealMessageHandler implements Handler.Callback {

    public final SpecialDeal deal;

    public SpecialDealMessageHandler(SpecialDeal deal) {
        this.deal = deal;
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == 1060) {
            SpecialDeal.getLoader(deal).dismiss();

        } else if (msg.what == 2010) {
            SpecialDeal.getLoader(deal).dismiss();

        } else if (msg.what == 2005) {
            SpecialDeal.getLoader(deal).dismiss();

        } else if (msg.what == 1074) {
            SpecialDeal.getLoader(deal).dismiss();

            try {
                JSONObject json = new JSONObject(msg.obj.toString());

                if (json.getBoolean("err")) {
                    deal.showAddChipsFailed();

                } else {
                    // A data value that is not a JSON object, such as a string or an array, still
                    // counts as success and gets the plain reward dialog.
                    if (!(json.get("data") instanceof JSONObject)) {
                        deal.purchaseTask = new RewardBonusDialog(deal, SpecialDeal.getPurchaseTask(deal));
                        // The amount shown is the deal's chips plus extraChips; for example, 1000
                        // and 200 display 1200 Chips.
                        SpecialDeal.getPurchaseTask(deal).setRewardContent("Purchase Completed", "successfully purchased", (deal.chips + deal.extraChips), "Chips", "OK");
                        SpecialDeal.getPurchaseTask(deal).showDialog();

                    } else {
                        JSONObject data = json.getJSONObject("data");

                        // All four keys must be present. If any one is missing, the branch falls
                        // back to the same plain reward dialog.
                        if (data.has("chips") && data.has("vChips") && data.has("vLevel") && data.has("point")) {
                            deal.startPurchase(data.getLong("chips"), data.getLong("vChips"), data.getInt("vLevel"), data.getLong("point"));

                        } else {
                            deal.purchaseTask = new RewardBonusDialog(deal, SpecialDeal.getPurchaseTask(deal));
                            SpecialDeal.getPurchaseTask(deal).setRewardContent("Purchase Completed", "successfully purchased", (deal.chips + deal.extraChips), "Chips", "OK");
                            SpecialDeal.getPurchaseTask(deal).showDialog();
                        }
                    }
                }

            } catch (Exception e) {
                deal.showAddChipsFailed();
                e.printStackTrace();
            }

        } else if (msg.what == 1053) {
            // Only the what code is carried over; the incoming obj and args are not passed on.
            Message message = new Message();
            message.what = 1053;
            DashBoard.messageHandler.sendMessage(message);
        }

        return false;
    }
}
