/*
 * Handles the other action button on a notification, behind the same 1000 ms click gate and select
 * sound. Bonus items are removed locally and answered with response 0: through the friend-request
 * call when requestType is sendChips, and through the challenge call otherwise. Any other item
 * requests a board refresh for the sender and is dismissed. In every case the list is then redrawn
 * from the owner's data.
 */
package app.callbacks;

import android.os.SystemClock;
import android.view.View;

import app.net.ServerMessenger;

import com.welritia.spades.MessageNotification;

public class NotificationActionClick implements View.OnClickListener {

   public final MessageNotification.NotificationAdapter holder;
   public final MessageNotification.NotificationItem item;

   public NotificationActionClick(MessageNotification.NotificationAdapter holder, MessageNotification.NotificationItem item) {
      this.holder = holder;
      this.item = item;
   }

   @Override
   public void onClick(View view) {
      if(SystemClock.elapsedRealtime() - MessageNotification.getLastClickTime(this.holder.owner) >= 1000L) {
         MessageNotification.setLastClickTime(this.holder.owner, SystemClock.elapsedRealtime());
         MessageNotification.getSessionManager(this.holder.owner).playSelect();
         if(this.item.messageType.equals("bonus")) {
            MessageNotification.removeNotificationOf(this.holder.owner, this.item.notificationId);
            if(this.item.requestType.equals("sendChips")) {
               ServerMessenger.sendRespondFriendRequest(this.item.notificationId, 0);
            } else {
               ServerMessenger.sendRespondChallenge(this.item.notificationId, 0, this.item.userId);
            }
         } else {
            ServerMessenger.requestBoardRefresh(this.item.userId);
            MessageNotification.dismissNotificationOf(this.holder.owner, this.item.notificationId);
         }

         MessageNotification notification = this.holder.owner;
         MessageNotification.showNotificationsOf(notification, MessageNotification.getNotificationsData(notification));
      }
   }
}
