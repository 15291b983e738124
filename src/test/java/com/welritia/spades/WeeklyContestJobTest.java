/*
 * Opens the weekly contest screen from the lobby after a peer named Bob is created, and checks the
 * podium: the user's shortened name first, Bob second, an empty third place, and prizes of 10,000,
 * 5,000 and 2,500. Clearing Bob's name and tapping Last Week must write it back, so last week's
 * list holds Bob too.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.Device;
import app.Peer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class WeeklyContestJobTest {

    @Test
    public void thisWeeksAndLastWeeksWinners() throws Exception {
        Device device = BuddiesJobTest.toLobby();
        new Peer("Bob");
        BuddiesJobTest.tap(device, device.front.findViewById(R.id.btnWeeklyContest));
        assertTrue(device.runUntilFront(WeeklyContest.class, 10000));
        WeeklyContest contest = (WeeklyContest) device.front;
        TextView second = contest.findViewById(R.id.txtUsername2);
        // Names are shown with a leading space, so each comparison includes it.
        assertTrue(device.runUntil(() -> second.getText().toString().equals(" Bob"), 10000));
        assertEquals(" " + PreferenceManager.shortenFullName(PreferenceManager.getUserName()), ((TextView) contest.findViewById(R.id.txtUsername1)).getText().toString());
        // two players: the podium's third place stays empty, and the user shows once
        assertEquals("", ((TextView) contest.findViewById(R.id.txtUsername3)).getText().toString());
        // The week's prizes, as the server pays them to its winners.
        assertEquals("10,000", ((TextView) contest.findViewById(R.id.txtUser1WinChips)).getText().toString());
        assertEquals("5,000", ((TextView) contest.findViewById(R.id.txtUser2WinChips)).getText().toString());
        assertEquals("2,500", ((TextView) contest.findViewById(R.id.txtUser3WinChips)).getText().toString());
        // Clearing the field first proves the Last Week tap rewrote it rather than leaving this
        // week's value in place.
        second.setText("");
        BuddiesJobTest.tap(device, contest.findViewById(R.id.btnLastWeek));
        assertEquals(" Bob", second.getText().toString());
    }
}
