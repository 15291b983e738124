/*
 * Responds to a notification tap, ignoring taps within 1000 ms of the last one. It reports
 * tutorial step 48, deletes the notification on the server and sends the tapped view's tag as code
 * 1064. The message goes to the playing activity's handler while playing, otherwise to the
 * dashboard's handler. The notification screen then closes with a transition.
 */
package app.callbacks;

import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import app.net.ServerMessenger;

import com.welritia.spades.DashBoard;
import com.welritia.spades.MessageNotification;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;

public class NotificationOpenClick implements View.OnClickListener {

   public final MessageNotification.NotificationAdapter holder;
   public final MessageNotification.NotificationItem item;

   public NotificationOpenClick(MessageNotification.NotificationAdapter holder, MessageNotification.NotificationItem item) {
      this.holder = holder;
      this.item = item;
   }

   @Override
   public void onClick(View view) {
      if(SystemClock.elapsedRealtime() - MessageNotification.getLastClickTime(this.holder.owner) >= 1000L) {
         MessageNotification.setLastClickTime(this.holder.owner, SystemClock.elapsedRealtime());
         ServerMessenger.sendTutorialStep(48);
         // The view's tag must be set; a null tag throws after the click time is stored but before
         // the sound, the delete and the close.
         String playerId = view.getTag().toString();
         MessageNotification.getSessionManager(this.holder.owner).playSelect();
         ServerMessenger.sendDeleteUserNotification(this.item.notificationId);
         Message message;
         // Only the playing branch also saves the id as lastPlayerId; if the chosen handler is
         // null the message is dropped, yet the screen still finishes.
         if(MessageNotification.isPlaying(this.holder.owner)) {
            message = new Message();
            message.what = 1064;
            message.obj = playerId;
            PreferenceManager.lastPlayerId = playerId;
            if(PlayingActivity.mainHandler != null) {
               PlayingActivity.mainHandler.sendMessage(message);
            }
         } else if(DashBoard.messageHandler != null) {
            message = new Message();
            message.what = 1064;
            message.obj = playerId;
            DashBoard.messageHandler.sendMessage(message);
         }

         this.holder.owner.finish();
         this.holder.owner.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
      }

   }
}
