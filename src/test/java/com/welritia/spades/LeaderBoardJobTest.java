/*
 * Opens the leaderboard with the user and two other players, Bob and Cleo, and checks each tab.
 * chips collects the chip text of every grid cell. This week every cell shows 0, and all time each
 * shows 5,000. The friends tab lists two entries after Bob is linked to the user, and the national
 * tab lists all three.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import app.Device;
import app.Peer;
import app.net.ServerMessenger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LeaderBoardJobTest {

    static List<String> chips(GridView grid) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Reads only the grid's attached children, the cells currently laid out.
            texts.add(((TextView) grid.getChildAt(i).findViewById(R.id.txtChips)).getText().toString());
        }
        return texts;
    }

    @Test
    public void globalCountryAndFriendsThisWeekAndAllTime() throws Exception {
        Device device = BuddiesJobTest.toLobby();
        Peer bob = new Peer("Bob");
        new Peer("Cleo");
        // Only Bob is named with the user's id; Cleo gets no link, which the two-entry friends tab
        // later reflects.
        ServerMessenger.sendAddBidForUser(PreferenceManager.getId(), bob.profile.getString("id"));
        BuddiesJobTest.tap(device, device.front.findViewById(R.id.btnLeaderBoard));
        assertTrue(device.runUntilFront(LeaderBoard.class, 10000));
        GridView grid = device.front.findViewById(R.id.gridLeaderboard);
        assertTrue(device.runUntil(() -> grid.getChildCount() == 3, 10000));
        assertEquals(List.of("0", "0", "0"), chips(grid));

        BuddiesJobTest.tap(device, device.front.findViewById(R.id.rdoAllTime));
        // Switching to all time must replace every 0 with 5,000.
        assertTrue(device.runUntil(() -> chips(grid).equals(List.of("5,000", "5,000", "5,000")), 10000));
        BuddiesJobTest.tap(device, device.front.findViewById(R.id.btnFriends));
        assertTrue(device.runUntil(() -> grid.getChildCount() == 2, 10000));
        // The national tab lists three entries again, so Cleo reappears after the friends tab.
        BuddiesJobTest.tap(device, device.front.findViewById(R.id.btnNational));
        assertTrue(device.runUntil(() -> grid.getChildCount() == 3, 10000));
    }
}
