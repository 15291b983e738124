/*
 * Runs a tournament end to end against StubServer. enter logs in, closes the daily bonus, opens
 * the tournament options, joins the first tournament and returns the bracket. The test then waits
 * for a table showing TOURNAMENT, and for up to 240 s of device time, for the winner screen. The
 * server.hands and server.turn system properties are set before StubServer.start is called.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.Device;
import app.StubServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TournamentJobTest {

    /** Logs in, opens the tournaments from the lobby and enters the first one; the bracket is in front. */
    static Tournament enter(Device device) {
        // Launches login with an explicit intent; the daily bonus must come to front within 30 s
        // and is closed to reach the lobby.
        device.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertTrue(device.runUntilFront(DailyBonus.class, 30000));
        device.front.findViewById(R.id.imgCloseButton).performClick();
        assertTrue(device.runUntilFront(DashBoard.class, 5000));
        device.front.findViewById(R.id.btnTournament).performClick();
        assertTrue(device.runUntilFront(TournamentOptions.class, 5000));
        TournamentOptions options = (TournamentOptions) device.front;
        // A bootValue1 of 1000 marks the option values as loaded before the screen's texts are
        // read.
        assertTrue(device.runUntil(() -> options.bootValue1 == 1000, 5000));
        List<String> texts = Device.visibleTexts(options.getWindow().getDecorView());
        // All six formatted amounts must appear on the options screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("1,000", "10,000", "4,000", "5,000", "50,000", "20,000")));
        options.enterNow1Button.performClick();
        assertTrue(device.runUntilFront(Tournament.class, 5000));
        Tournament bracket = (Tournament) device.front;
        // The bracket's waiting text must read exactly as below, with its ellipsis character.
        assertTrue(device.runUntil(() -> bracket.waitingForText.getText().toString().equals("Waiting for 15 players…"), 5000));
        return bracket;
    }

    @Test
    public void aTournamentRunsFromTheLobbyToItsResult() throws Exception {
        System.setProperty("server.hands", "1");
        System.setProperty("server.turn", "1000");
        StubServer.start();
        Device device = new Device();
        enter(device);
        assertTrue(device.opened.toString(), device.runUntilFront(PlayingActivity.class, 15000));
        assertTrue(Device.visibleTexts(device.front.getWindow().getDecorView()).toString(), Device.visibleTexts(device.front.getWindow().getDecorView()).contains("TOURNAMENT"));
        // Allows 240 s of device time for the whole tournament to reach its result.
        assertTrue(device.runUntilFront(TournamentWinner.class, 240000));
        TournamentWinner result = (TournamentWinner) device.front;
        List<String> texts = Device.visibleTexts(result.getWindow().getDecorView());
        // Exactly four winning-point lines are shown, and the place line is either the loss text,
        // 1st or 2nd.
        assertEquals(texts.toString(), 4, texts.stream().filter(t -> t.startsWith(" Winning point: ")).count());
        assertTrue(texts.toString(), texts.contains("You Lost the tournament!") || texts.contains(" 1st") || texts.contains(" 2nd"));
    }
}
