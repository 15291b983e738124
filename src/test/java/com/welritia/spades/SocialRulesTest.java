/*
 * Checks the buddy list and the message screens by giving them JSON replies built in the test. The
 * buddy test switches between the All and Blocked tabs, searches by name, and blocks and unblocks
 * buddies. The message test shows that the inbox counts only unread messages, that notifications
 * of unknown types are counted but not listed, and how timeAgo rounds time spans.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SocialRulesTest {

    /**
     * Builds one buddy entry with a fixed 100 chips and empty picture. Only the id, name, online
     * flag and block flag change between entries.
     */
    static JSONObject buddy(String id, String name, int online, int block) throws Exception {
        return new JSONObject().put("id", id).put("name", name).put("isOnline", online).put("block", block).put("chips", 100)
                .put("t_id", "0").put("pp", "").put("v_level", 0);
    }

    static void tap(BuddiesHub hub, int id) {
        // Advancing the clock a second before each tap keeps taps from coming too close together.
        SystemClock.sleep(1000);
        hub.findViewById(id).performClick();
    }

    @Test
    public void theBuddyTabsFilterByOnlineAndBlockedAndTheSearchByName() throws Exception {
        BuddiesHub hub = Robolectric.buildActivity(BuddiesHub.class).setup().get();
        JSONArray list = new JSONArray().put(buddy("a", "Alice", 1, 0)).put(buddy("b", "Bob", 0, 0)).put(buddy("c", "Carla", 1, 1));
        hub.applyBuddyList(new JSONObject().put("en", "FBFI").put("err", false).put("data", new JSONObject().put("list", list)).toString());
        hub.hideDataLoader();
        // Before any tab is tapped, only two of the three buddies are listed.
        assertEquals(2, hub.buddyAdapter.getCount());
        tap(hub, R.id.btnAll);
        assertEquals(3, hub.buddyAdapter.getCount());
        // The search is case-insensitive: AL matches Alice, and neither Bob nor Carla contains al.
        hub.searchEdit.setText("AL");
        assertEquals(1, hub.buddyAdapter.getCount());
        hub.searchEdit.setText("");
        tap(hub, R.id.btnBlocked);
        assertEquals(1, hub.buddyAdapter.getCount());
        // Unblocking Carla while the Blocked tab is open removes her from that tab at once.
        hub.buddyAdapter.unblockBuddy(0, "c");
        assertEquals(0, hub.buddyAdapter.getCount());
        tap(hub, R.id.btnAll);
        // Blocking Alice from the All tab moves her into the Blocked tab, where she is now the
        // only entry.
        hub.buddyAdapter.blockBuddy(0, "a");
        tap(hub, R.id.btnBlocked);
        assertEquals(1, hub.buddyAdapter.getCount());
        assertEquals("Alice", hub.buddyAdapter.buddies.get(0).name);
    }

    @Test
    public void theInboxCountsOnlyUnreadMessagesAndTheNotificationsCountEveryEntry() throws Exception {
        MessageNotification screen = Robolectric.buildActivity(MessageNotification.class).setup().get();
        JSONObject message = new JSONObject().put("_id", "b").put("msg", "Hi").put("cd", "2026-01-01T10:00:00.000Z").put("ol", 1).put("un", "Bob").put("pp", "");
        JSONObject inbox = new JSONObject().put("err", false).put("data", new JSONObject().put("time", "2026-01-01T12:00:00.000Z")
                .put("unread", new JSONArray().put(message).put(new JSONObject(message.toString()).put("_id", "c")))
                .put("read", new JSONArray().put(new JSONObject(message.toString()).put("_id", "d"))));
        screen.showInbox(inbox);
        // Two unread and one read message: the count shows only the 2 unread ones, while the list
        // shows all 3.
        assertEquals(" 2 NEW MESSAGES ", screen.itemCountText.getText().toString());
        assertEquals(3, screen.listView.getAdapter().getCount());
        inbox.getJSONObject("data").put("unread", new JSONArray());
        screen.showInbox(inbox);
        // With no unread messages left, the counter is hidden instead of showing zero.
        assertEquals(View.GONE, screen.itemCountText.getVisibility());

        JSONObject buddy = new JSONObject().put("mt", "buddy").put("nid", "n1").put("date", "2026-01-01T10:00:00.000Z");
        screen.showNotifications(new JSONObject().put("data", new JSONObject().put("time", "2026-01-01T10:00:30.000Z")
                .put("list", new JSONArray().put(buddy).put(new JSONObject().put("mt", "unknown")))));
        // The notification count uses every entry, but the list drops the one with an unknown
        // type, leaving one row.
        assertEquals(" 2 New Messages ", screen.itemCountText.getText().toString());
        assertEquals(1, screen.listView.getAdapter().getCount());
        // 2.5 hours is cut down to whole hours, giving 2, and 30 seconds is short enough to read
        // as a few seconds.
        assertEquals("2 Hour(s) ago", screen.timeAgo("2026-01-01T10:00:00.000Z", "2026-01-01T12:30:00.000Z"));
        assertEquals("few seconds ago", screen.timeAgo("2026-01-01T10:00:00.000Z", "2026-01-01T10:00:30.000Z"));
    }
}
