/*
 * Enters the lobby, then taps each lobby button in table order and checks the activity that comes
 * to the front and its PLAY_MODE extra. Between buttons it finishes screens until the lobby is in
 * front again.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.Device;
import app.StubServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LobbyButtonsJobTest {

    @Test
    public void eachLobbyButtonOpensTheScreenItNames() throws Exception {
        StubServer.start();
        Device device = new Device();
        device.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        DashBoard lobby = LaterRunJobTest.enterLobby(device);
        // Each row holds a button id, the activity it must open and the expected PLAY_MODE extra;
        // null means the screen gets no such extra.
        Object[][] buttons = {{R.id.imgPlayNow, PlayOnTable.class, "normal"}, {R.id.btnSolo, PlayOnTable.class, "solo"},
                {R.id.btnMirror, PlayOnTable.class, "mirror"}, {R.id.btnWhiz, PlayOnTable.class, "whiz"},
                {R.id.btnSuicide, PlayOnTable.class, "suicide"}, {R.id.btnPrivateTable, UnlockVIP.class, null},
                {R.id.btnTournament, TournamentOptions.class, null}, {R.id.btnMiniGame, MiniGame.class, null},
                {R.id.btnSlotMachine, SlotMachine.class, null}, {R.id.btnDailyBonus, DailyBonus.class, null},
                {R.id.btnCoinStore, CoinStore.class, null}, {R.id.btnVip, VipCenter.class, null}, {R.id.btnBuddies, BuddiesHub.class, null},
                {R.id.btnNotifications, MessageNotification.class, null}, {R.id.btnLeaderBoard, LeaderBoard.class, null},
                {R.id.btnWeeklyContest, WeeklyContest.class, null}, {R.id.btnSettings, SettingScreen.class, null},
                {R.id.btnProfile, ProfileScreen.class, null}, {R.id.btnMoreApps, MoreApps.class, null},
                {R.id.btnInviteFriends, InviteFacebookFriends.class, null},
                // last: closing the chip store brings the special deal over the lobby
                {R.id.btnBuyChips, BuyChips.class, null}};
        for (Object[] button : buttons) {
            // Idles the main looper for 1 s so the lobby settles before each tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // A hidden button would take a click no user could make, so visibility is checked
            // first.
            assertTrue(lobby.findViewById((int) button[0]).isShown());
            lobby.findViewById((int) button[0]).performClick();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) button[1];
            assertTrue(screen.getSimpleName(), device.runUntilFront(screen, 10000));
            // For rows with null this asserts the extra is absent, since getStringExtra then
            // returns null.
            assertEquals(button[2], device.front.getIntent().getStringExtra("PLAY_MODE"));
            // back to the lobby, closing as well what the screen may open as it closes
            assertTrue(screen.getSimpleName(), device.runUntil(() -> device.front == lobby || close(device.front), 10000));
        }
    }

    /**
     * Returns false on purpose, so that a call inside the wait condition finishes a screen without
     * ever ending the wait.
     */
    private static boolean close(Activity screen) {
        screen.finish();
        return false;
    }
}
