/*
 * Holds shared steps for the table tests plus one whole-hand test. sit taps a lobby mode button
 * and picks the first listed table, bidThree looks at the cards and bids 3, and playACard and
 * playUntil play legal cards turn by turn. Every wait goes through Device.runUntil with a
 * device-time limit, and several steps first let about a second pass so the table accepts the next
 * tap. The hand test checks how the deal is sorted, that the tricks total 13, the score screen's
 * totals and the next deal.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.Device;
import app.net.SocketMessageHandler;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TableJobTest {

    /**
     * Uses the Play Now button as the default mode.
     */
    static PlayingActivity sit(Device device) {
        return sit(device, R.id.imgPlayNow);
    }

    /**
     * Returns the PlayingActivity once it is in front; if it never comes, the failure message
     * lists every opened screen.
     */
    static PlayingActivity sit(Device device, int modeButton) {
        device.tap(device.front.findViewById(modeButton));
        assertTrue(device.runUntilFront(PlayOnTable.class, 10000));
        ListView list = device.front.findViewById(R.id.lstPlayOnTable);
        assertTrue(device.runUntil(() -> list.getChildCount() > 0, 10000));
        device.tap(list.getChildAt(0).findViewById(R.id.btnSelect));
        assertTrue(device.opened.toString(), device.runUntilFront(PlayingActivity.class, 10000));
        return (PlayingActivity) device.front;
    }

    /** Bids 3 and waits until the user is to play, with the server quiet for a second. */
    static void bidThreeAndAwaitTheTurn(Device device, PlayingActivity table) {
        bidThree(device, table);
        // Waits for all three flags together, which is taken as the user's turn.
        assertTrue(device.runUntil(() -> table.isTimerRunning && table.canPlay && table.isDealing, 20000));
        device.runUntil(() -> false, 1100);
    }

    /** Taps a control of the table once the server has been quiet for a second on the device's clock: the table ignores sooner taps. */
    static void tapWhenQuiet(Device device, View control) {
        // lastMessageTime and SystemClock.elapsedRealtime are compared on the device's clock, and
        // the wait gives up after 20 s.
        assertTrue(device.runUntil(() -> SystemClock.elapsedRealtime() - SocketMessageHandler.getInstance().lastMessageTime >= 1000, 20000));
        device.tap(control);
    }

    /** Sees the cards at the user's bid and bids 3. */
    static void bidThree(Device device, PlayingActivity table) {
        assertTrue(device.runUntil(() -> table.bidModePopup.getVisibility() == View.VISIBLE, 20000));
        device.tap(table.seeCardButton);
        assertTrue(device.runUntil(() -> table.bidSelectionPopup.getVisibility() == View.VISIBLE, 3000));
        // The bid buttons show only after the cards are seen, and 1.1 s passes before one is
        // tapped.
        device.runUntil(() -> false, 1100);
        // Index 3 gives the bid of 3, as the bottom total bid check below confirms.
        device.tap(table.bidButtons[3]);
        assertTrue(device.runUntil(() -> table.bottomTotalBidText.getText().toString().equals("3"), 5000));
    }

    /** Plays the first legal card on each of the user's turns until a screen of the given class opens. */
    static void playUntil(Device device, PlayingActivity table, Class<?> end) {
        // Loops until a screen of class end has been opened at any point, not only until one is in
        // front.
        while (!device.opened.stream().anyMatch(end::isInstance)) {
            // The wait also stops as soon as end appears, so a turn that never comes does not fail
            // the test; playACard is still called once before the loop re-checks.
            assertTrue(device.runUntil(() -> table.isTimerRunning && table.canPlay && table.isDealing
                    || device.opened.stream().anyMatch(end::isInstance), 20000));
            playACard(device, table);
        }
    }

    /** Taps the shown cards of the hand in turn until one is played (a first tap raises it, a second plays it); returns it. */
    static String playACard(Device device, PlayingActivity table) {
        // The hand size before the taps shows when a card has left the hand, and the loop stops
        // early if canPlay drops or the size changes.
        int before = table.handCards.size();
        for (int i = 0; i < before && table.canPlay && table.handCards.size() == before; i++) {
            device.runUntil(() -> false, 1100);
            assertTrue(table.cardImages[i].isShown());
            table.cardImages[i].performClick();
            device.runUntil(() -> false, 200);
            // A card became raised only if lastIndex now equals i; otherwise the next card is
            // tried. For example, if taps on cards 0 and 1 leave lastIndex elsewhere, a tap on
            // card 2 that sets it to 2 is followed by a second tap that plays card 2.
            if (table.lastIndex == i) {
                String card = table.handCards.get(i);
                table.cardImages[i].performClick();
                assertTrue(device.runUntil(() -> table.handCards.size() < before, 5000));
                return card;
            }
        }
        // Null when no card was played, because the turn ended or no tapped card was raised.
        return null;
    }

    @Test
    public void aWholeHandFromTheLobbyToTheScoreScreenAndTheNextDeal() throws Exception {
        Device device = OutOfChipsJobTest.lobby();
        PlayingActivity table = sit(device);
        assertEquals(" " + PreferenceManager.getFirstWord(PreferenceManager.getUserName()), table.bottomUsernameText.getText().toString());

        assertTrue(device.runUntil(() -> table.bidModePopup.getVisibility() == View.VISIBLE, 20000));
        assertEquals(13, table.handCards.size());
        // Checks the hand is grouped by suit: each card's first character either matches the card
        // before or has not yet appeared followed by a dash in the earlier cards, so no suit comes
        // back after another.
        for (int i = 1; i < 13; i++) {
            String suit = table.handCards.get(i).substring(0, 1);
            assertTrue(table.handCards.toString(), suit.equals(table.handCards.get(i - 1).substring(0, 1)) || !table.handCards.subList(0, i).toString().contains(suit + "-"));
        }
        bidThreeAndAwaitTheTurn(device, table);
        // Plays until only one card is left; that last card is never tapped.
        while (table.handCards.size() > 1) {
            assertTrue(device.runUntil(() -> table.isTimerRunning && table.canPlay && table.isDealing, 20000));
            playACard(device, table);
        }
        // the app leaves the hand's last card to the server, which plays it at once, not as a time-out
        assertTrue(device.runUntil(() -> table.handCards.isEmpty(), 5000));
        device.runUntil(() -> false, 1000);
        // One second after the hand empties, the time-out image must still be hidden.
        assertNotEquals(View.VISIBLE, table.timeoutImage.getVisibility());
        assertTrue(device.runUntil(() -> device.opened.stream().anyMatch(ScoreScreenNormal.class::isInstance), 10000));
        int tricks = 0;
        // The four seats' tricks made must add up to 13, the number of cards in the hand.
        for (TextView made : new TextView[]{table.bottomBidMadeText, table.leftBidMadeText, table.topBidMadeText, table.rightBidMadeText}) {
            tricks += Integer.parseInt(made.getText().toString());
        }
        assertEquals(13, tricks);
        assertTrue(device.runUntilFront(ScoreScreenNormal.class, 5000));
        // Reads the first result from the JSON in the score screen's data extra; its g1 and g2
        // totals must appear on screen, and the bid of g1's first user must be 3.
        JSONObject round = new JSONObject(device.front.getIntent().getStringExtra("data")).getJSONObject("data").getJSONArray("result").getJSONObject(0);
        List<String> texts = Device.visibleTexts(device.front.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Hand 1/1", round.getJSONObject("g1").getString("total"), round.getJSONObject("g2").getString("total"))));
        assertEquals("3", round.getJSONObject("g1").getJSONArray("user").getJSONObject(0).getString("bid"));

        // Waits up to 30 s for the table to be back in front with a fresh 13-card hand.
        assertTrue(device.runUntil(() -> device.front == table && table.handCards.size() == 13, 30000));
        assertEquals(" " + PreferenceManager.getFirstWord(PreferenceManager.getUserName()), table.bottomUsernameText.getText().toString());
    }
}
