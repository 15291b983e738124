/*
 * Routes coin store messages to the store activity by message code. Codes 1060 and 2010 close the
 * store, clear its static active flag and dismiss its loader; 2005 only dismisses the loader; 2092
 * passes the text payload to the store's item loader. Code 1074 parses a purchase result as JSON
 * and shows a failure notice, a purchase dialog with the returned values, or a generic reward
 * dialog for the store's coin amount. Code 1053 refreshes the coin counter from preferences, and
 * 1018 is copied on to the playing screen's handler when that handler exists.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import app.game.model.RewardBonusDialog;

import com.welritia.spades.CoinStore;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;

import org.json.JSONObject;

public class CoinStoreMessageHandler implements Handler.Callback{

    public final CoinStore store;

    public CoinStoreMessageHandler(CoinStore store){
        this.store = store;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 2092) {
            // Any exception from loading the items is printed and swallowed, so a bad payload
            // leaves the store as it was.
            try {
                CoinStore.callLoadStoreItems(store, msg.obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.what == 1060) {
            store.finish();
            store.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            CoinStore.isActive = false;
            CoinStore.getLoader(store).dismiss();
        } else if (msg.what == 2010) {
            store.finish();
            store.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            CoinStore.isActive = false;
            CoinStore.getLoader(store).dismiss();
        } else if (msg.what == 2005) {
            CoinStore.getLoader(store).dismiss();
        } else if (msg.what == 1074) {
            CoinStore.getLoader(store).dismiss();
            try {
                JSONObject obj = new JSONObject(msg.obj.toString());
                // getBoolean throws if "err" is absent. The catch below then prints the error and
                // shows no dialog at all.
                if (obj.getBoolean("err")) {
                    CoinStore.callShowInfoDialog(store, "Purchase failed, Please try again later.");
                } else if (obj.get("data") instanceof JSONObject) {
                    JSONObject data = obj.getJSONObject("data");
                    // All three keys must be present. If any one is missing, the generic coins
                    // dialog is shown instead, the same as when "data" is not an object.
                    if (data.has("vCoin") && data.has("vLevel") && data.has("point")) {
                        long vCoin = data.getLong("vCoin");
                        long amount = CoinStore.getCoinsAmount(store);
                        int vLevel = data.getInt("vLevel");
                        CoinStore.callShowPurchaseDialog(store, amount, vCoin, vLevel, data.getLong("point"));
                    } else {
                        // The new dialog is built with the current one passed in, then replaces it
                        // in the store before content is set and it is shown.
                        CoinStore.setRewardDialog(store, new RewardBonusDialog(store, CoinStore.getRewardDialog(store)));
                        CoinStore.getRewardDialog(store).setRewardContent("Purchase Completed", "successfully purchased", CoinStore.getCoinsAmount(store), "Coins", "OK");
                        CoinStore.getRewardDialog(store).showDialog();
                    }
                } else {
                    CoinStore.setRewardDialog(store, new RewardBonusDialog(store, CoinStore.getRewardDialog(store)));
                    CoinStore.getRewardDialog(store).setRewardContent("Purchase Completed", "successfully purchased", CoinStore.getCoinsAmount(store), "Coins", "OK");
                    CoinStore.getRewardDialog(store).showDialog();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (msg.what == 1053) {
            // The coin total is read from preferences at this moment, so it reflects whatever was
            // last saved there.
            CoinStore.getCoinsCountText(store).setText(" " + PreferenceManager.formatCompact(PreferenceManager.getCoins()));
        } else if (msg.what == 1018 && PlayingActivity.mainHandler != null) {
            // A fresh Message is built because a Message that is already being dispatched cannot
            // be sent again. what, obj, arg1 and arg2 are copied across.
            Message msg1 = new Message();
            msg1.what = msg.what;
            msg1.obj = msg.obj;
            msg1.arg1 = msg.arg1;
            msg1.arg2 = msg.arg2;
            PlayingActivity.mainHandler.sendMessage(msg1);
        }
        return false;
    }
}
