/*
 * Handler callback for the offer screen that turns server JSON messages into UI changes. Code 1074
 * is a purchase result: it dismisses the purchase helper, then dispatches a full purchase success,
 * shows a generic reward dialog, or reports failure. Codes 2132 and 2133 update a time-limited or
 * stock-limited offer, but only when the message's _id matches PreferenceManager.pendingJson's
 * _id; either can close the screen. Code 2134 passes the data to the spinner. A message carries
 * one code, so only one of the separate if blocks runs.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welritia.spades.DashOffer;
import com.welritia.spades.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.game.model.RewardBonusDialog;

public class DashOfferMessageHandler implements Handler.Callback {
    public final DashOffer offer;

    public DashOfferMessageHandler(DashOffer parent) {
        this.offer = parent;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1074) {
            DashOffer.getPurchaseHelper(offer).dismiss();
            try {
                JSONObject obj = new JSONObject(msg.obj.toString());
                String err = "<<<<<<<<<<<<<<<<<<< playment details : " + obj.toString();
                // optBoolean defaults to true, so a reply without an err field is treated as a
                // failed purchase.
                boolean errorFlag = obj.optBoolean("err", true);
                if (!errorFlag) {
                    // If the data key is missing, get throws JSONException, and the catch below
                    // reports a failed purchase. Data that exists but is not an object falls
                    // through to the generic dialog.
                    if (obj.get("data") instanceof JSONObject) {
                        JSONObject data = obj.getJSONObject("data");
                        // All four fields must be present for the detailed success path; otherwise
                        // the generic dialog is shown.
                        if (data.has("chips") && data.has("vChips") && data.has("vLevel") && data.has("point")) {
                            long chips = data.getLong("chips");
                            DashOffer.dispatchPurchaseSuccess(offer, chips, data.getLong("vChips"), data.getInt("vLevel"), data.getLong("point"), data);
                        } else {
                            // A new RewardBonusDialog is built around the previous one and stored
                            // back on the offer before it is filled. The count shown is the free
                            // item count plus the item count, e.g. 500 free and 2000 bought
                            // displays 2500.
                            DashOffer.setRewardDialog(offer, new RewardBonusDialog(offer, DashOffer.getRewardDialog(offer)));
                            RewardBonusDialog d = DashOffer.getRewardDialog(offer);
                            long count = DashOffer.getFreeItemCount(offer) + DashOffer.getItemCount(offer);
                            d.setRewardContent("Purchase Completed", "successfully purchased", count, "Chips", "OK");
                            DashOffer.getRewardDialog(offer).showDialog();
                        }
                    } else {
                        // This is the same generic completion dialog, used when data is not a JSON
                        // object.
                        DashOffer.setRewardDialog(offer, new RewardBonusDialog(offer, DashOffer.getRewardDialog(offer)));
                        RewardBonusDialog d = DashOffer.getRewardDialog(offer);
                        long count = DashOffer.getFreeItemCount(offer) + DashOffer.getItemCount(offer);
                        d.setRewardContent("Purchase Completed", "successfully purchased", count, "Chips", "OK");
                        DashOffer.getRewardDialog(offer).showDialog();
                    }
                } else {
                    DashOffer.dispatchBuyChipsMessage(offer, "Purchase failed, Please try again later.");
                }
            } catch (JSONException e) {
                // Malformed JSON is shown to the player as a failed purchase, while any other
                // exception is only printed.
                e.printStackTrace();
                DashOffer.dispatchBuyChipsMessage(offer, "Purchase failed, Please try again later.");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        if (msg.what == 2132) {
            try {
                JSONObject obj = new JSONObject(msg.obj.toString());
                JSONObject dataObj = obj.getJSONObject("data");
                String log = "New OFFER LOGIC >>> Limited TIME >>> UPDATE >>> EVENT >>> " + obj.toString();
                String log2 = "New OFFER LOGIC >>> Limited TIME >>> UPDATE >>> DATA >>> " + dataObj.toString();
                // An update without an _id is ignored.
                if (dataObj.has("_id")) {
                    String offerId = dataObj.getString("_id");
                    String log3 = "New OFFER LOGIC >>> Limited TIME >>> UPDATE >>> ID >>> " + offerId;
                    String log4 = "New OFFER LOGIC >>> Limited TIME >>> UPDATE >>> PROMOTIONAL ID >>> " + PreferenceManager.pendingJson.getString("_id");
                    // The update applies only to the offer this screen shows, matched
                    // case-insensitively against the pending offer's _id.
                    if (PreferenceManager.pendingJson.has("_id") && PreferenceManager.pendingJson.getString("_id").equalsIgnoreCase(offerId)) {
                        long timerSec = 0;
                        // A missing Timer counts as 0, e.g. Timer 0 with no pending claim finishes
                        // the activity, and a pending claim keeps it open.
                        if (dataObj.has("Timer")) timerSec = dataObj.getLong("Timer");
                        if (timerSec <= 0 && !DashOffer.isClaimPending(offer)) offer.finish();
                        // The two hour digits and two minute digits are published through static
                        // PreferenceManager fields, even when finish() was just called.
                        PreferenceManager.scoreView = DashOffer.getHour1Text(offer);
                        PreferenceManager.timerView = DashOffer.getHour2Text(offer);
                        PreferenceManager.bidView = DashOffer.getMinute1Text(offer);
                        PreferenceManager.nameView = DashOffer.getMinute2Text(offer);
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }

        if (msg.what == 2133) {
            try {
                JSONObject obj = new JSONObject(msg.obj.toString());
                JSONObject dataObj = obj.getJSONObject("data");
                String log = "New OFFER LOGIC >>> Limited Stock >>> UPDATE AS >>> EVENT >>> " + obj.toString();
                String log2 = "New OFFER LOGIC >>> Limited Stock >>> UPDATE AS >>> DATA >>> " + dataObj.toString();
                if (dataObj.has("_id")) {
                    String offerId = dataObj.getString("_id");
                    String log3 = "New OFFER LOGIC >>> Limited Stock >>> UPDATE AS >>> ID >>> " + offerId;
                    String log4 = "New OFFER LOGIC >>> Limited Stock >>> UPDATE AS >>> PROMOTIONAL ID >>> " + PreferenceManager.pendingJson.getString("_id");
                    if (PreferenceManager.pendingJson.has("_id") && PreferenceManager.pendingJson.getString("_id").equalsIgnoreCase(offerId)) {
                        // The claimed bar, percent label and note become visible on every matching
                        // stock update.
                        DashOffer.getClaimedProgress(offer).setVisibility(View.VISIBLE);
                        DashOffer.getClaimedText(offer).setVisibility(View.VISIBLE);
                        DashOffer.getClaimedNoteText(offer).setVisibility(View.VISIBLE);
                        // The percent claimed is lastRewardTime over lastSyncTime, multiplied by
                        // 100 in long arithmetic first, e.g. 45 and 60 give 4500 / 60 = 75.
                        int percent = (int) ((PreferenceManager.lastRewardTime * 100L) / PreferenceManager.lastSyncTime);
                        DashOffer.getClaimedProgress(offer).setMax(100);
                        DashOffer.getClaimedProgress(offer).setProgress(percent);
                        DashOffer.getClaimedText(offer).setText(percent + "%");
                        // Once the claimed count reaches the total, buying is disabled. Without a
                        // pending claim the screen closes; with one, the flag is cleared and the
                        // dialog is allowed, so DashOfferCallback can finish it later.
                        if (PreferenceManager.lastRewardTime >= PreferenceManager.lastSyncTime) {
                            DashOffer.disableBuyButton(offer);
                            if (!DashOffer.isClaimPending(offer)) offer.finish();
                            else {
                                DashOffer.setClaimPending(offer, false);
                                DashOffer.setDialogAllowed(offer, true);
                            }
                        }
                    }
                }
            } catch (JSONException e4) {
                e4.printStackTrace();
            } catch (Exception e5) {
                e5.printStackTrace();
            }
        }

        if (msg.what == 2134) {
            try {
                JSONObject obj = new JSONObject(msg.obj.toString());
                JSONObject dataObj = obj.getJSONObject("data");
                String log = "New OFFER LOGIC >>> SPINNER >>> EVENT >>> " + obj.toString();
                String log2 = "New OFFER LOGIC >>> SPINNER >>> DATA >>> " + dataObj.toString();
                // The whole data object is handed to the spinner as a JSON string.
                DashOffer.dispatchOpenSpinner(offer, dataObj.toString());
            } catch (JSONException e6) {
                e6.printStackTrace();
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
