/*
 * Builds a Tournament bracket with Robolectric and feeds it TUD events shaped as the server sends
 * them. It checks which seats are crossed out, the waiting text, the close button and the result
 * screen. tud assembles the round number, up to three rounds of groups and, in round 3 only, a
 * ranking. receive hands each event to the shared SocketMessageHandler from a separate thread,
 * then idles the main looper so the bracket's updates have run before the assertions.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.Device;
import app.net.SocketMessageHandler;

import com.views.TournamentUser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TournamentRulesTest {

    Tournament bracket;

    @Before
    public void openTheBracket() {
        // The id is set before the activity is built, and entries with id me are then the user's.
        PreferenceManager.setId("me");
        bracket = Robolectric.buildActivity(Tournament.class).setup().get();
    }

    static JSONObject entry(String id, int gn, int oi) throws Exception {
        // Every name except the user's is the upper-cased id, and score is 10 times oi; for
        // example, entry("p9", 1, 0) gives name P9, gn 1, oi 0 and score 0.
        return new JSONObject().put("id", id).put("name", id.equals("me") ? "Me" : id.toUpperCase()).put("pp", "").put("gn", gn).put("oi", oi).put("score", 10 * oi);
    }

    /** A round's groups as the server sends them; each seat is a place in the round before (gn = seat / 4, oi = seat % 4). */
    static JSONObject groups(int[][] seats) throws Exception {
        JSONArray groups = new JSONArray();
        // count totals the seats over all groups of the round.
        int count = 0;
        for (int[] group : seats) {
            JSONArray data = new JSONArray();
            for (int seat : group) {
                // Seat 0 is always the user; seat 9, for example, becomes p9 with gn 2 and oi 1.
                data.put(entry(seat == 0 ? "me" : "p" + seat, seat / 4, seat % 4));
                count++;
            }
            groups.put(new JSONObject().put("count", data.length()).put("data", data));
        }
        return new JSONObject().put("count", count).put("user", groups);
    }

    void tud(int round, int[][]... rounds) throws Exception {
        // Every event carries the same id, C1, and the same two win values.
        JSONObject user = new JSONObject().put("_id", "C1").put("win1bv", 10000).put("win2bv", 4000);
        // Rounds fill group, group2 and group3 in order, so at most three rounds can be passed.
        String[] names = {"group", "group2", "group3"};
        for (int r = 0; r < rounds.length; r++) {
            user.put(names[r], groups(rounds[r]));
        }
        // The ranking puts p9 first and the user second, and it is sent only when round is 3;
        // earlier rounds get an empty list.
        JSONArray ranks = new JSONArray().put(entry("p9", 1, 0)).put(entry("me", 0, 0)).put(entry("p2", 0, 2)).put(entry("p12", 1, 3));
        user.put("winner", new JSONObject().put("user", new JSONArray().put(new JSONObject().put("data", round == 3 ? ranks : new JSONArray()))));
        receive("TUD", new JSONObject().put("en", "TUD").put("err", false).put("data", new JSONObject().put("round", round).put("user", user)));
    }

    /** As the socket's thread hands an event on. */
    static void receive(String event, JSONObject data) throws Exception {
        // Calls unsupported off the main thread, as the socket does, and join waits for it to
        // return before the looper is idled.
        Thread socket = new Thread(() -> SocketMessageHandler.getInstance().unsupported(event, data.toString()));
        socket.start();
        socket.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean out(TournamentUser seat) {
        // A seat counts as out when its cross view has a background.
        return seat.crossView.getBackground() != null;
    }

    /**
     * The 16 opening seats as four groups of four, with the user at seat 0.
     */
    static final int[][] FIRST = {{0, 1, 2, 3}, {4, 5, 6, 7}, {8, 9, 10, 11}, {12, 13, 14, 15}};

    @Test
    public void theBracketFollowsTheRoundsToTheResult() throws Exception {
        // A round 0 event with only the user seated.
        tud(0, new int[][]{{0}});
        assertEquals("Waiting for 15 players…", bracket.waitingForText.getText().toString());
        assertEquals(View.VISIBLE, bracket.closeButton.getVisibility());
        assertEquals("Me", bracket.group1Seat1.nameView.getText().toString().trim());

        // The user's group is decided first: only its two losers are crossed out.
        tud(1, FIRST, new int[][]{{0, 2}});
        assertEquals("Waiting for 6 players…", bracket.waitingForText.getText().toString());
        assertEquals(View.GONE, bracket.closeButton.getVisibility());
        // Round 2's only group lists seats 0 and 2, so seats 1 and 3 of the first group
        // (group1Seat2 and group1Seat4) are crossed, while undecided groups stay open.
        assertTrue(out(bracket.group1Seat2) && out(bracket.group1Seat4) && !out(bracket.group1Seat3));
        assertTrue(!out(bracket.group2Seat1) && !out(bracket.group2Seat2));

        tud(1, FIRST, new int[][]{{0, 2, 5, 7}, {9, 10, 12, 15}});
        // Seats 5 and 7 advance from the second group, so seats 4 and 6 (group2Seat1 and
        // group2Seat3) are crossed.
        assertTrue(out(bracket.group2Seat1) && out(bracket.group2Seat3) && !out(bracket.group2Seat2));
        tud(2, FIRST, new int[][]{{0, 2, 5, 7}, {9, 10, 12, 15}}, new int[][]{{0, 1, 4, 7}});
        // Third-round seats index round 2's places: seats 0 and 1 are group 5's first two and
        // seats 4 and 7 are group 6's first and last, so group 5's seats 3 and 4 and group 6's
        // seats 2 and 3 are crossed.
        assertTrue(out(bracket.group5Seat3) && out(bracket.group5Seat4) && out(bracket.group6Seat2) && out(bracket.group6Seat3));
        assertTrue(!out(bracket.group5Seat1) && !out(bracket.group6Seat4));
        assertEquals(View.INVISIBLE, bracket.waitingForText.getVisibility());

        tud(3, FIRST, new int[][]{{0, 2, 5, 7}, {9, 10, 12, 15}}, new int[][]{{0, 1, 4, 7}});
        // Round 3 makes the bracket finish and start TournamentWinner, whose intent is taken from
        // the shadow to build that screen.
        assertTrue(bracket.isFinishing());
        Intent result = shadowOf(bracket).getNextStartedActivity();
        TournamentWinner winner = Robolectric.buildActivity(TournamentWinner.class, result).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The user is second in the ranking, so the place reads 2nd.
        assertEquals(" 2nd", winner.congoPlaceText.getText().toString());
        assertEquals(View.VISIBLE, winner.congoPlaceText.getVisibility());
        assertTrue(Device.visibleTexts(winner.getWindow().getDecorView()).toString(),
                Device.visibleTexts(winner.getWindow().getDecorView()).contains("P9"));
    }

    @Test
    public void aTournamentThatCannotStartSaysSo() throws Exception {
        // An ERROR event with an errcode, title and message must show a dialog whose visible texts
        // include the message.
        receive("ERROR", new JSONObject().put("en", "ERROR").put("err", true).put("errcode", 1001).put("title", "Tournament")
                .put("msg", "You need 5000 chips to enter.").put("data", new JSONObject()));
        List<String> texts = Device.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("You need 5000 chips to enter."));
    }
}
