/*
 * Dispatches messages for the inbox screen by their what code and always returns false. Codes 1018
 * and 2009 close the screen; 1018 first forwards a copy to the playing activity's handler, and
 * 2009 first empties and clears Inbox.handler. Code 2096 checks a server reply and may post a
 * social update for the open chat. Code 2030 loads chat history, reverses it, passes on any
 * notification strings, and then redraws or shows the admin message. Codes 1047, 2029 and 2096 end
 * by forwarding a copy to the notification screen's handler.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welritia.spades.Inbox;
import com.welritia.spades.MessageNotification;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class InboxHandler implements Handler.Callback {

   public final Inbox inbox;

   public InboxHandler(Inbox inbox) {
      this.inbox = inbox;
   }

   @Override
   public boolean handleMessage(Message message) {
      boolean handled = false;
      switch(message.what) {
      case 1018:
         Inbox.hideLoader(this.inbox);
         if(PlayingActivity.mainHandler != null) {
            // A new Message is built because the incoming one is recycled after dispatch; only
            // what, obj, arg1 and arg2 are copied.
            Message forwarded = new Message();
            forwarded.what = message.what;
            forwarded.obj = message.obj;
            forwarded.arg1 = message.arg1;
            forwarded.arg2 = message.arg2;
            PlayingActivity.mainHandler.sendMessage(forwarded);
         }

         this.inbox.finish();
         this.inbox.overridePendingTransition(R.anim.activity_transition_in, R.anim.dialogue_scale_anim_exit1);
         return handled;
      case 1047:
      case 2029:
         break;
      case 2009:
         // Pending callbacks and messages on Inbox.handler are removed before it is nulled, so
         // nothing queued there runs after the screen finishes.
         if(Inbox.handler != null) {
            Inbox.handler.removeCallbacksAndMessages(null);
         }

         Inbox.handler = null;
         Inbox.hideLoader(this.inbox);
         this.inbox.finish();
         this.inbox.overridePendingTransition(R.anim.activity_transition_in, R.anim.dialogue_scale_anim_exit1);
         return handled;
      case 2096:
         try {
            JSONObject response = new JSONObject(message.obj.toString());
            // Proceeds only when err exists and is false and data.sid equals the open chat's
            // opponent id; a missing field or a null Inbox.handler throws into the catch below.
            if(response.has("err") && !response.getBoolean("err") && response.getJSONObject("data").getString("sid").equals(Inbox.getOpponentId(this.inbox))) {
               Inbox.handler.post(new InboxPostTask(this));
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
         break;
      case 2030:
         Inbox.hideLoader(this.inbox);

         try {
            Inbox.setChatData(this.inbox, new JSONObject(message.obj.toString()));
            // The msg array inside the stored chat data is replaced by its reverse, so [a, b, c]
            // becomes [c, b, a]; an absent or empty msg is left unchanged.
            JSONArray reversed = new JSONArray();
            if(Inbox.getChatData(this.inbox).getJSONObject("data").has("msg") && Inbox.getChatData(this.inbox).getJSONObject("data").getJSONArray("msg").length() > 0) {
               JSONArray messages = Inbox.getChatData(this.inbox).getJSONObject("data").getJSONArray("msg");

               for(int i = messages.length() - 1; i >= 0; --i) {
                  reversed.put(messages.getJSONObject(i));
               }

               Inbox.getChatData(this.inbox).getJSONObject("data").put("msg", reversed);
            }

            JSONObject data = Inbox.getChatData(this.inbox).getJSONObject("data");
            if(data.has("notiArr")) {
               try {
                  JSONArray notifications = data.getJSONArray("notiArr");

                  // Each string goes to the notification handler as code 2037 when it exists,
                  // otherwise it is toasted; a failure skips the remaining strings but not the
                  // redraw below.
                  for(int i = 0; i < notifications.length(); ++i) {
                     if(MessageNotification.handler != null) {
                        Message notification = new Message();
                        notification.what = 2037;
                        notification.obj = notifications.getString(i);
                        MessageNotification.handler.sendMessage(notification);
                     } else {
                        Inbox.showToastFor(this.inbox, notifications.getString(i));
                     }
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            // Non-admin chats redraw only when the personal layout is visible and
            // the first message after reversal has type "other".
            if(!Inbox.getOpponentId(this.inbox).equals("admin")) {
               if(Inbox.getPersonalMessageLayout(this.inbox).getVisibility() == View.VISIBLE && data.has("msg") && data.has("user") && data.has("opp") && data.getJSONArray("msg").length() > 0 && ((JSONObject)data.getJSONArray("msg").get(0)).get("type").equals("other")) {
                  Inbox.showMessagesFor(this.inbox, Inbox.getChatData(this.inbox));
               }
               return handled;
            }

            // For the admin chat the text comes from the launching intent's shortMessage extra;
            // missing extras throw and are only printed.
            String shortMessage = this.inbox.getIntent().getExtras().getString("shortMessage");
            Inbox.setAdminMessage(this.inbox, shortMessage, "");
            return handled;
         } catch (Exception e) {
            e.printStackTrace();
            return handled;
         }
      default:
         return handled;
      }

      // copyFrom fills a new message from the incoming one, since the original cannot be queued
      // again while it is being dispatched.
      if(MessageNotification.handler != null) {
         Message forwarded = new Message();
         forwarded.copyFrom(message);
         MessageNotification.handler.sendMessage(forwarded);
      }

      return handled;
   }
}
