/*
 * Click handler for deleting a notification row. After a one-second debounce based on the owning
 * screen's last-click time, it plays the select sound and sends a tutorial step. It also sends an
 * add request using the id in the clicked view's tag and a delete for the notification id. It then
 * removes the matching entry from the cached notification JSON and from the adapter's items, and
 * redraws the list from the cached data.
 */
package app.callbacks;

import android.os.Build;
import android.os.SystemClock;
import android.view.View;

import app.net.ServerMessenger;

import com.welritia.spades.MessageNotification;
import com.welritia.spades.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageNotificationDeleteClickListener implements View.OnClickListener {
    public final MessageNotification.NotificationAdapter holder;
    public final MessageNotification.NotificationItem item;
    public final int position;

    public MessageNotificationDeleteClickListener(final MessageNotification.NotificationAdapter holder,
            final MessageNotification.NotificationItem item,
            final int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Clicks within 1000 ms of the last recorded one are ignored; for example, a last click at
        // 5000 ms and this one at 5600 ms returns early.
        if (SystemClock.elapsedRealtime() - MessageNotification.getLastClickTime(this.holder.owner) < 1000)
            return;

        // The time is recorded before any work, so a second tap during the requests below is also
        // debounced.
        MessageNotification.setLastClickTime(this.holder.owner, SystemClock.elapsedRealtime());

        MessageNotification.getSessionManager(this.holder.owner).playSelect();

        ServerMessenger.sendTutorialStep(49);

        // The other user's id is taken from the clicked view's tag, which must be set when the row
        // is bound.
        ServerMessenger.sendAddBidForUser(PreferenceManager.getId(), v.getTag()
                .toString());

        ServerMessenger.sendDeleteUserNotification(item.notificationId);
        JSONObject j = null;

        try {
            JSONArray array = MessageNotification.getNotificationsData(this.holder.owner).getJSONObject("data")
                    .getJSONArray("list");

            // The scan stops at the first list entry whose nid equals this notification's id.
            for (int i = 0; i < array.length(); i++) {
                j = (JSONObject) array.get(i);

                if (j.has("nid") && j.getString("nid").equals(item.notificationId)) {
                    // JSONArray.remove exists only from API 19, so on older devices the cached
                    // entry is kept while the adapter item below is still removed.
                    if (Build.VERSION.SDK_INT >= 19) {
                        MessageNotification.getNotificationsData(this.holder.owner).getJSONObject("data").getJSONArray("list")
                                .remove(i);
                    }
                    break;
                }
            }

            // The adapter item is removed by the position captured when the listener was built,
            // not by matching the notification id.
            MessageNotification.NotificationAdapter.getItems(this.holder)
                    .remove(MessageNotification.NotificationAdapter.getItems(this.holder).get(this.position));
            MessageNotification.showNotificationsOf(this.holder.owner, MessageNotification.getNotificationsData(this.holder.owner));
        } catch (Exception e) {
            // Any JSON or index error is printed and the remaining local updates are skipped; the
            // server requests above have already been sent by then.
            e.printStackTrace();
        }
    }
}
