/*
 * Tests PlayingActivity without a server by starting it with a hand-built GTI payload that seats
 * the user "me" at seat 3. The Before method creates the activity and drains the main looper, so
 * every test starts from a laid-out table. Helpers build seat JSON, feed an SBT turn message to
 * handleRoundResponse, try a card tap on a prepared hand, and list the enabled bid buttons. Tests
 * cover seat rotation, the dealer marker, a recreated activity, background turn notifications,
 * which cards may be played, bid options per mode, the bid timeout and the settings menu.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayingRulesTest {

    /**
     * The activity under test; the recreate test replaces it with the rebuilt instance.
     */
    private PlayingActivity table;
    private ActivityController<PlayingActivity> controller;
    /**
     * Kept so the rejoin test can start a second activity from the same payload.
     */
    private String gti;

    private static String seat(String id, String name) {
        // Every seat gets 2000 chips and an empty pp, so the seats differ only by id and name.
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"chips\":2000,\"lock\":1,\"pp\":\"\",\"v_level\":0}";
    }

    @Before
    public void seatTheUserAtSeatThree() {
        PreferenceManager.setId("me");
        // DLR is 1 here, so the dealer starts at seat 1.
        gti = "{\"en\":\"GTI\",\"err\":false,\"data\":{\"t_id\":\"T1\",\"mode\":\"normal\",\"bv\":100,\"wc\":200,"
                + "\"point\":{\"min\":-200,\"max\":250},\"DLR\":1,\"s1\":" + seat("a", "Ava One") + ",\"s2\":" + seat("b", "Ben Two")
                + ",\"s3\":" + seat("me", "Guest Me") + ",\"s4\":" + seat("c", "Cleo Four") + "}}";
        controller = Robolectric.buildActivity(PlayingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayingActivity.class).putExtra("DATA", gti)).setup();
        table = controller.get();
        // Idling the main looper runs the work the activity posted while starting, before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theUsersSeatIsAtTheBottomAndTheOthersFollowRoundTheTable() {
        // The seats rotate so the user is at the bottom and the others follow in seat order: seat
        // 3 bottom, 4 left, 1 top, 2 right.
        assertEquals(Arrays.asList(3, 4, 1, 2), Arrays.asList(table.seatBottom, table.seatLeft, table.seatTop, table.seatRight));
        // The expected names have a leading space and shorten the second word to its initial,
        // while the user's own name shows only its first word.
        assertEquals(" Guest", table.bottomUsernameText.getText().toString());
        assertEquals(" Cleo F.", table.leftUsernameText.getText().toString());
        assertEquals(" Ava O.", table.topUsernameText.getText().toString());
        assertEquals(" Ben T.", table.rightUsernameText.getText().toString());
        // After setRound(2) the marker is expected on the right, which is the side seat 2
        // occupies, and no longer on the left.
        table.setRound(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, table.rightDealer.getVisibility());
        assertEquals(View.INVISIBLE, table.leftDealer.getVisibility());
    }

    @Test
    public void aRejoinedTableSeatsTheUserAtTheBottomToo() {
        // The Rejoin extra with the same payload must give exactly the same rotation as a fresh
        // join.
        PlayingActivity rejoined = Robolectric.buildActivity(PlayingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PlayingActivity.class).putExtra("Rejoin", true).putExtra("DATA", gti)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(3, 4, 1, 2), Arrays.asList(rejoined.seatBottom, rejoined.seatLeft, rejoined.seatTop, rejoined.seatRight));
        assertEquals(" Cleo F.", rejoined.leftUsernameText.getText().toString());
        assertEquals(" Ben T.", rejoined.rightUsernameText.getText().toString());
    }

    @Test
    public void aRecreatedTableTakesTheGameMessages() {
        // The rebuilt activity must receive messages sent to the static mainHandler: message 2031
        // with DLR 2 has to show the dealer marker on the new instance's right side.
        table = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        Message.obtain(PlayingActivity.mainHandler, 2031, "{\"data\":{\"DLR\":2}}").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, table.rightDealer.getVisibility());
    }

    @Test
    public void theUsersTurnIsNotifiedOnlyWhenTheAppIsInTheBackground() {
        NotificationManager notifications = table.getSystemService(NotificationManager.class);
        // A turn for seat 3, the user's own seat, must post no notification while the app is in
        // front. After inTheBackground, the same turn posts notification 0 with the bid prompt.
        turn("normal", 3, 0, "F-2-0");
        assertNull(shadowOf(notifications).getNotification(0));
        PushJobTest.inTheBackground(table.getApplication());
        turn("normal", 3, 0, "F-2-0");
        assertEquals("Select your bid...", shadowOf(shadowOf(notifications).getNotification(0)).getContentText().toString());
    }

    /**
     * Loads the hand, the led value in gameMode and the flag in fhukamFlag, and sets every play
     * flag. It then resets lastIndex to -1 and taps the card's image. It returns true only if the
     * tap moved lastIndex to the tapped card's position, which means the play was accepted.
     */
    private boolean raises(String lead, boolean broken, String tapped, String... hand) {
        table.handCards = new ArrayList<>(Arrays.asList(hand));
        table.gameMode = lead;
        table.fhukamFlag = broken;
        table.isTimerRunning = table.canPlay = table.isDealing = true;
        table.lastIndex = -1;
        table.resumeTime = 0;
        // cardImages is indexed by position in the hand, so the tapped card's index picks its
        // image.
        table.onCardClicked(table.cardImages[table.handCards.indexOf(tapped)]);
        return table.lastIndex == table.handCards.indexOf(tapped);
    }

    @Test
    public void aCardIsPlayableOnlyWhenItFollowsTheLedSuitOrSpadesMayBeLed() {
        // With lead N and the flag false, F-2-0 is accepted and K-5-0 refused, unless the flag is
        // set or the hand holds only K cards. With lead L, holding an L card refuses every other
        // card, while a hand without L cards may play any card.
        assertTrue(raises("N", false, "F-2-0", "F-2-0", "K-5-0"));
        assertFalse(raises("N", false, "K-5-0", "F-2-0", "K-5-0"));
        assertTrue(raises("N", true, "K-5-0", "F-2-0", "K-5-0"));
        assertTrue(raises("N", false, "K-5-0", "K-3-0", "K-5-0"));
        assertTrue(raises("L", false, "L-9-0", "F-2-0", "L-9-0", "K-5-0"));
        assertFalse(raises("L", false, "F-2-0", "F-2-0", "L-9-0", "K-5-0"));
        assertFalse(raises("L", false, "K-5-0", "F-2-0", "L-9-0", "K-5-0"));
        assertTrue(raises("L", false, "K-5-0", "F-2-0", "K-5-0"));
        assertTrue(raises("L", false, "F-2-0", "F-2-0", "K-5-0"));
    }

    private void turn(String mode, int seat, int part, String... hand) {
        table.handCards = new ArrayList<>(Arrays.asList(hand));
        Message msg = new Message();
        // The message fixes the bid time t at 15000 ms. The aBidPanel test advances the clock by
        // the same amount to close the panel.
        msg.obj = "{\"en\":\"SBT\",\"data\":{\"s_no\":\"" + seat + "\",\"data\":\"B1\",\"t\":15000,\"b\":5000,\"mode\":\"" + mode
                + "\",\"part\":" + part + "}}";
        PlayingActivity.handleRoundResponse(table, msg, 15000, 0);
    }

    private String enabledBids() {
        StringBuilder bids = new StringBuilder();
        for (Button b : table.bidButtons) {
            // Only the tags of enabled buttons are kept, space-separated, so the result reads like
            // "0 2".
            bids.append(b.isEnabled() ? b.getTag() + " " : "");
        }
        return bids.toString().trim();
    }

    @Test
    public void theBidButtonsFollowTheModeAndTheHand() {
        // In normal mode at part 0, all bids from 0 to 12 are enabled. At part 2 with a hand of
        // K-14-0 and K-5-0, only 1 to 11 are.
        turn("normal", 3, 0, "F-2-0", "K-5-0");
        assertEquals(View.VISIBLE, table.bidModePopup.getVisibility());
        assertEquals("B1", table.currentGameId);
        assertEquals("0 1 2 3 4 5 6 7 8 9 10 11 12", enabledBids());
        turn("normal", 3, 2, "K-14-0", "K-5-0");
        assertEquals("1 2 3 4 5 6 7 8 9 10 11", enabledBids());
        // Suicide enables 0 and 4 to 12 and shows the selection panel. Whiz with two K cards among
        // three allows only 0 and 2. Mirror opens every bid from 0 to 13.
        turn("suicide", 3, 0, "F-2-0");
        assertEquals("0 4 5 6 7 8 9 10 11 12", enabledBids());
        assertEquals(View.VISIBLE, table.bidSelectionPopup.getVisibility());
        turn("whiz", 3, 0, "F-2-0", "K-5-0", "K-7-0");
        assertEquals("0 2", enabledBids());
        turn("mirror", 3, 0, "F-2-0");
        assertEquals("0 1 2 3 4 5 6 7 8 9 10 11 12 13", enabledBids());
        // A turn for seat 1, another player's seat, must hide both bid panels.
        turn("normal", 1, 0, "F-2-0");
        assertEquals(View.GONE, table.bidModePopup.getVisibility());
        assertEquals(View.GONE, table.bidSelectionPopup.getVisibility());
    }

    @Test
    public void aBidPanelOutsideNormalModeClosesWhenTheBidTimeRunsOut() {
        turn("suicide", 3, 0, "F-2-0");
        assertEquals(View.VISIBLE, table.bidSelectionPopup.getVisibility());
        // Advancing the main looper clock by the full 15000 ms bid time must close the
        // suicide-mode panel without any tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15000));
        assertEquals(View.GONE, table.bidSelectionPopup.getVisibility());
    }

    @Test
    public void theMenuTogglesSoundVibrationAndChat() {
        table.menuButton.performClick();
        assertEquals(View.VISIBLE, table.settingsLayout.getVisibility());
        // The starting values are read first because the preferences may hold either state. Each
        // click must flip its setting, and the chat button's selection follows the new chat value.
        boolean sound = PreferenceManager.isSoundEnabled(), vibrate = PreferenceManager.isVibrateEnabled(), chat = PreferenceManager.isChatEnabled();
        table.soundCheckBox.performClick();
        table.vibrateCheckBox.performClick();
        table.chatCheckBox.performClick();
        assertEquals(!sound, PreferenceManager.isSoundEnabled());
        assertEquals(!vibrate, PreferenceManager.isVibrateEnabled());
        assertEquals(!chat, PreferenceManager.isChatEnabled());
        assertEquals(!chat, table.chatButton.isSelected());
    }
}
