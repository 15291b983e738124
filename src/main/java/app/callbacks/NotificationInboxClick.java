package app.callbacks;

import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

import com.welritia.spades.Inbox;
import com.welritia.spades.MessageNotification;
import com.welritia.spades.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationInboxClick implements View.OnClickListener {

   public final MessageNotification.NotificationAdapter holder;
   public final MessageNotification.NotificationItem item;

   public NotificationInboxClick(MessageNotification.NotificationAdapter holder, MessageNotification.NotificationItem item) {
      this.holder = holder;
      this.item = item;
   }

   @Override
   public void onClick(View view) {
      // Clicks within 1000 ms of the last accepted one are ignored; the timestamp is shared
      // through the owner.
      if(SystemClock.elapsedRealtime() - MessageNotification.getLastClickTime(this.holder.owner) >= 1000L) {
         MessageNotification.setLastClickTime(this.holder.owner, SystemClock.elapsedRealtime());
         MessageNotification.getSessionManager(this.holder.owner).playSelect();
         MessageNotification.dismissNotificationOf(this.holder.owner, this.item.notificationId);
         Intent intent = new Intent(this.holder.owner, Inbox.class);
         // The view's tag carries the message id; it is passed as "bid" and matched against "_id"
         // below.
         intent.putExtra("bid", view.getTag().toString());
         this.holder.owner.startActivity(intent);
         this.holder.owner.overridePendingTransition(R.anim.dialogue_scale_anim_open2, R.anim.dialogue_scale_anim_exit1);

         try {
            JSONObject message = new JSONObject();
            JSONArray unread = MessageNotification.getInboxData(this.holder.owner).getJSONObject("data").getJSONArray("unread");

            // If no id matches, message ends as the last unread entry checked, or an empty object
            // when unread is empty, and that is still appended to read.
            for(int i = 0; i < unread.length(); ++i) {
               message = (JSONObject)MessageNotification.getInboxData(this.holder.owner).getJSONObject("data").getJSONArray("unread").get(i);
               if(message.getString("_id").equals(view.getTag().toString())) {
                  int sdkVersion = Build.VERSION.SDK_INT;
                  // The break right after the removal keeps the loop from visiting shifted
                  // indexes.
                  MessageNotification.getInboxData(this.holder.owner).getJSONObject("data").getJSONArray("unread").remove(i);
                  break;
               }
            }

            MessageNotification.getInboxData(this.holder.owner).getJSONObject("data").getJSONArray("read").put(message);
            MessageNotification.showNotificationsOf(this.holder.owner, MessageNotification.getNotificationsData(this.holder.owner));
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }
}
