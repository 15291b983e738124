/*
 * Handles messages for the web purchase screen and always returns false. Code 1044 only dismisses
 * the chips helper when one exists. Code 1074 also dismisses it and then parses a purchase reply,
 * showing a reward dialog, a generic completion dialog or a failure alert. Any other code is
 * copied and forwarded to the dashboard's handler when it exists.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.welritia.spades.DashBoard;
import com.welritia.spades.WebActivitytwo;

import app.game.model.RewardBonusDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivityHandler implements Handler.Callback {

   public final WebActivitytwo activity;

   public WebActivityHandler(WebActivitytwo activity) {
      this.activity = activity;
   }

   @Override
   public boolean handleMessage(Message message) {
      boolean handled = false;
      switch(message.what) {
      case 1044:
         if(WebActivitytwo.getChipsHelper(this.activity) != null) {
            WebActivitytwo.getChipsHelper(this.activity).dismiss();
         }
         break;
      case 1074:
         if(WebActivitytwo.getChipsHelper(this.activity) != null) {
            WebActivitytwo.getChipsHelper(this.activity).dismiss();
         }

         try {
            JSONObject response = new JSONObject(message.obj.toString());
            String details = "<<<<<<<<<<<<<<<<<<< playment details " + response.toString();

            // Success needs err present and false; a missing err or unparseable text raises
            // JSONException, which shows the failure alert, while other exceptions are only
            // printed.
            if(!response.getBoolean("err")) {
               if(response.get("data") instanceof JSONObject) {
                  JSONObject data = response.getJSONObject("data");
                  // The detailed reward dialog needs all four of chips, vChips, vLevel and point;
                  // if any is missing, a completion dialog with 0 chips is shown instead.
                  if(data.has("chips") && data.has("vChips") && data.has("vLevel") && data.has("point")) {
                     this.activity.showRewardDialog(data.getLong("chips"), data.getLong("vChips"), data.getInt("vLevel"), data.getLong("point"));
                  } else {
                     this.activity.offerDialog = new RewardBonusDialog(this.activity, WebActivitytwo.getOfferDialog(this.activity));
                     WebActivitytwo.getOfferDialog(this.activity).setRewardContent("Purchase Completed", "successfully purchased", 0L, "Chips", "OK");
                     WebActivitytwo.getOfferDialog(this.activity).showDialog();
                  }
               } else {
                  // A data value that is not a JSON object still counts as success and gets the
                  // same generic completion dialog.
                  this.activity.offerDialog = new RewardBonusDialog(this.activity, WebActivitytwo.getOfferDialog(this.activity));
                  WebActivitytwo.getOfferDialog(this.activity).setRewardContent("Purchase Completed", "successfully purchased", 0L, "Chips", "OK");
                  WebActivitytwo.getOfferDialog(this.activity).showDialog();
               }
            } else {
               this.activity.showBuyChipsAlert("Purchase failed, Please try again later.");
            }
         } catch (JSONException e) {
            e.printStackTrace();
            this.activity.showBuyChipsAlert("Purchase failed, Please try again later.");
         } catch (Exception e) {
            e.printStackTrace();
         }
         break;
      default:
         Message forwarded = new Message();
         forwarded.copyFrom(message);
         if(DashBoard.messageHandler != null) {
            DashBoard.messageHandler.sendMessage(forwarded);
         }
      }

      return handled;
   }
}
