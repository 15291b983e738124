/*
 * Handles a tap on a notification's chips button, ignoring taps within 1000 ms of the owner's
 * stored last-click time. Otherwise it plays the select sound and removes the notification
 * locally. It then sends one server call chosen by the item's request type and redraws the list
 * from the owner's current notification data.
 */
package app.callbacks;

import android.os.SystemClock;
import android.view.View;

import app.ads2.ScreenConfig;
import app.game.model.PopupDialog;
import app.net.ServerMessenger;

import com.welritia.spades.MessageNotification;
import com.welritia.spades.PreferenceManager;

public class ChipsClickListener implements View.OnClickListener {

   public final MessageNotification.NotificationAdapter holder;
   public final MessageNotification.NotificationItem item;

   public ChipsClickListener(MessageNotification.NotificationAdapter holder, MessageNotification.NotificationItem item) {
      this.holder = holder;
      this.item = item;
   }

   @Override
   public void onClick(View view) {
      // The new timestamp is stored before any other work, so a tap within the next 1000 ms is
      // dropped even if a later step throws; elapsedRealtime is not affected by wall-clock
      // changes.
      if(SystemClock.elapsedRealtime() - MessageNotification.getLastClickTime(this.holder.owner) >= 1000L) {
         MessageNotification.setLastClickTime(this.holder.owner, SystemClock.elapsedRealtime());
         MessageNotification.getSessionManager(this.holder.owner).playSelect();
         MessageNotification.removeNotificationOf(this.holder.owner, this.item.notificationId);
         String requestType = this.item.requestType;
         byte action = -1;
         // Maps requestType to an action code: "sendChips" to 0, "reqChips" to 1, "resChips" to 2;
         // any other string keeps -1, sends nothing and still redraws the list. The hash only
         // narrows the case and equals confirms it; a null requestType throws here.
         switch(requestType.hashCode()) {
         case -439353431:
            if(requestType.equals("reqChips")) {
               action = 1;
            }
            break;
         case -382095129:
            if(requestType.equals("resChips")) {
               action = 2;
            }
            break;
         case 502527:
            if(requestType.equals("sendChips")) {
               action = 0;
            }
         }

         PopupDialog dialog;
         switch(action) {
         case 0:
            ServerMessenger.sendRespondFriendRequest(this.item.notificationId, 1);
            break;
         case 1:
            // Needs strictly more chips than ScreenConfig.requestChipsAmount; otherwise only a
            // dialog is shown.
            if(PreferenceManager.getChips() > ScreenConfig.requestChipsAmount) {
               ServerMessenger.sendRespondChallenge(this.item.notificationId, 1, this.item.userId);
            } else {
               dialog = new PopupDialog(this.holder.owner, null);
               dialog.setTitleMessageNeutral("Send Chips", "No enough chips available", "OK");
               dialog.showDialog();
            }
            break;
         case 2:
            ServerMessenger.requestFriendCancel(this.item.notificationId);
         }

         // A failure while rebuilding the list is printed instead of reaching the click
         // dispatcher, after the server call has already been sent.
         try {
            MessageNotification.showNotificationsOf(this.holder.owner, MessageNotification.getNotificationsData(this.holder.owner));
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }
}
