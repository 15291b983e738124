/*
 * Message callback for the web purchase screen. Code 1074 carries a purchase result. It can show a
 * failure dialog, report a spinner order to the server, or show the purchase sheet and a
 * completion dialog. Code 2134 opens the spinner activity with the message's data object. Any
 * other message is copied and forwarded to the dashboard's static handler. Every path returns
 * false.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import app.game.model.RewardBonusDialog;
import app.net.ServerMessenger;

import com.welritia.spades.DashBoard;
import com.welritia.spades.WebActivitythree;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivityMessageHandler implements Handler.Callback {
    public final WebActivitythree activity;

    public WebActivityMessageHandler(WebActivitythree activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == 1074) {

            // The helper is dismissed first, so it closes on every outcome, including parse
            // failures.
            activity.adHelper.dismiss();

            try {
                // obj is read through toString. A null obj throws here and ends in the generic
                // failure dialog.
                JSONObject json = new JSONObject(msg.obj.toString());

                // getBoolean throws when err is missing, which also leads to the failure dialog.
                if (json.getBoolean("err")) {

                    activity.showBuyChipsDialog("Purchase failed, Please try again later.");
                    return false;
                }

                // A missing data key throws and shows the failure dialog. A data value that is
                // present but not an object only shows the completion dialog.
                if (json.get("data") instanceof JSONObject) {

                    JSONObject jsonObject = json.getJSONObject("data");


                    //----------------- spinner--------------------------
                    if (jsonObject.has("Spinner") && !jsonObject.getString("Spinner").equalsIgnoreCase("")) {

                        // A non-empty Spinner value takes precedence over the chip fields. OrderId
                        // is required here: if it is absent, getString throws to the outer catch
                        // and the failure dialog appears.
                        String spinnerId = jsonObject.getString("Spinner");
                        String order_id = jsonObject.getString("OrderId");

                        try {

                            // The product argument joins productPrefix and offerTag with an
                            // underscore. A send failure is only printed, and no dialog appears on
                            // this path.
                            ServerMessenger.sendSpinnerDetails(spinnerId, 0, order_id, activity.productPrefix + "_" + activity.offerTag, activity.offerSuffix, -1);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        return false;
                    } else {

                        // All four fields must be present. If any is missing, nothing is shown and
                        // the helper simply stays dismissed.
                        if (!(jsonObject.has("chips") && jsonObject.has("vChips")
                                && jsonObject.has("vLevel") && jsonObject.has("point"))) {

                            return false;
                        } else {

                            long chips, vChips, point;
                            int vLevel;
                            chips = jsonObject.getLong("chips");
                            vChips = jsonObject.getLong("vChips");
                            vLevel = jsonObject.getInt("vLevel");
                            point = jsonObject.getLong("point");
                            activity.showPurchaseSheet(chips, vChips, vLevel, point);
                            // A new RewardBonusDialog is built on each success, then given the
                            // fixed completion text and shown.
                            activity.paymentSheet = new RewardBonusDialog(activity, WebActivitythree.getPaymentSheet(activity));
                            WebActivitythree.getPaymentSheet(activity).setRewardContent("Purchase Completed", "successfully purchased", 0, "Chips", "OK");
                            WebActivitythree.getPaymentSheet(activity).showDialog();

                            return false;

                        }

                    }


                } else {
                    // Same completion dialog as the chip path, but showPurchaseSheet is not
                    // called.
                    activity.paymentSheet = new RewardBonusDialog(activity, WebActivitythree.getPaymentSheet(activity));
                    WebActivitythree.getPaymentSheet(activity).setRewardContent("Purchase Completed", "successfully purchased", 0, "Chips", "OK");
                    WebActivitythree.getPaymentSheet(activity).showDialog();
                }


            } catch (JSONException e) {
                // Both catches show the same failure dialog: this one covers bad JSON and missing
                // keys, the next covers anything else.
                e.printStackTrace();
                activity.showBuyChipsDialog("Purchase failed, Please try again later.");

            } catch (Exception e) {
                e.printStackTrace();
                activity.showBuyChipsDialog("Purchase failed, Please try again later.");
            }


            return false;
        } else if (msg.what == 2134) {

            try {
                // For 2134, data must be an object. Any failure is only printed, and no dialog or
                // activity follows.
                JSONObject jsonObject = new JSONObject(msg.obj.toString());

                JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                activity.openSpinnerActivity(jsonObject1.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        // Every other message goes on to the dashboard handler.
        Message m = new Message();
        // A copy is sent because the incoming message is recycled once this dispatch returns.
        // copyFrom takes its code, arguments, obj and data.
        m.copyFrom(msg);
        // Without a dashboard handler, the message is dropped.
        if (DashBoard.messageHandler != null) {
            DashBoard.messageHandler.sendMessage(m);
        }

        return false;
    }
}
