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

/**
 * Opens the inbox for a message, then moves it from "unread" to "read" in the cached inbox data
 * and redraws.
 */
public class MessageNotificationUnreadClickListener implements View.OnClickListener {
    public final MessageNotification.MessageAdapter holder;
    public final int position;
    public final MessageNotification.MessageItem item;

    public MessageNotificationUnreadClickListener(final MessageNotification.MessageAdapter holder,
            final MessageNotification.MessageItem item,
            final int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Ignores a click within 1000 ms of the last click on this screen. For example, a tap at
        // 5400 ms after one at 5000 ms does nothing.
        if (SystemClock.elapsedRealtime() - MessageNotification.getLastClickTime(this.holder.outer) < 1000)
            return;

        MessageNotification.setLastClickTime(this.holder.outer, SystemClock.elapsedRealtime());

        MessageNotification.getSessionManager(this.holder.outer).playSelect();
        Intent intent = new Intent(this.holder.outer, Inbox.class);
        intent.putExtra("bid", this.item.messageId);
        intent.putExtra("shortMessage", this.item.getDisplayMessage());
        this.holder.outer.startActivity(intent);
        this.holder.outer.overridePendingTransition(R.anim.dialogue_scale_anim_open2, R.anim.dialogue_scale_anim_exit1);

        try {
            final MessageNotification.MessageItem item1 = (MessageNotification.MessageItem) MessageNotification.MessageAdapter
                    .getItems(this.holder).get(this.position);
            // Only items still marked "UNREAD" are moved. position refers to the adapter list as
            // it was when this listener was built.
            if (item1.readStatus.equals("UNREAD")) {
                JSONObject j = new JSONObject();
                JSONArray array = MessageNotification.getInboxData(this.holder.outer).getJSONObject("data").getJSONArray("unread");

                // Matches "_id" against the view's tag, so the tag must be non-null.
                for (int i = 0; i < array.length(); i++) {
                    j = (JSONObject) MessageNotification.getInboxData(this.holder.outer).getJSONObject("data")
                            .getJSONArray("unread").get(i);
                    if (j.getString("_id").equals(v.getTag().toString())) {
                        // JSONArray.remove exists only from API 19. On older versions the entry
                        // stays in "unread".
                        if (Build.VERSION.SDK_INT >= 19) {
                            MessageNotification.getInboxData(this.holder.outer).getJSONObject("data").getJSONArray("unread")
                                    .remove(i);
                        }
                        break;
                    }

                }

                // j holds the matched entry. With no match it holds the last entry scanned, or an
                // empty object when "unread" is empty.
                MessageNotification.getInboxData(this.holder.outer).getJSONObject("data").getJSONArray("read").put(j);
                MessageNotification.showInboxOf(this.holder.outer, MessageNotification.getInboxData(this.holder.outer));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
