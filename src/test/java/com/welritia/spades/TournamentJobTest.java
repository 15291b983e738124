package com.welritia.spades;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.Device;
import app.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TournamentJobTest {

    @Test
    public void aTournamentRunsFromTheLobbyToItsResult() throws Exception {
        System.setProperty("server.hands", "1");
        System.setProperty("server.turn", "1000");
        StubServer.start();
        Device device = new Device();
        device.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertTrue(device.runUntilFront(DailyBonus.class, 30000));
        device.front.findViewById(R.id.imgCloseButton).performClick();
        assertTrue(device.runUntilFront(DashBoard.class, 5000));
        System.out.println("OPENED0 " + device.opened);
        device.front.findViewById(R.id.btnTournament).performClick();
        assertTrue(device.runUntilFront(TournamentOptions.class, 5000));
        TournamentOptions options = (TournamentOptions) device.front;
        assertTrue(device.runUntil(() -> options.bootValue1 > 0, 5000));
        System.out.println("OPTIONS " + Device.visibleTexts(options.getWindow().getDecorView()));
        System.out.println("OPENED1 " + device.opened);
        options.enterNow1Button.performClick();
        assertTrue(device.runUntilFront(Tournament.class, 5000));
        Tournament bracket = (Tournament) device.front;
        device.runUntil(() -> bracket.waitingForText.getVisibility() == 0, 5000);
        System.out.println("BRACKET " + Device.visibleTexts(bracket.getWindow().getDecorView()));
        device.runUntilFront(PlayingActivity.class, 15000);
        System.out.println("BRACKET2 " + Device.visibleTexts(bracket.getWindow().getDecorView()));
        System.out.println("TABLE " + Device.visibleTexts(device.front.getWindow().getDecorView()));
        int[] n = {device.opened.size()};
        long t0 = System.currentTimeMillis();
        device.runUntil(() -> { if (device.opened.size() != n[0]) { n[0] = device.opened.size(); System.out.println("T " + (System.currentTimeMillis() - t0) + " " + device.opened.get(n[0] - 1) + " front " + device.front); } return device.front instanceof TournamentWinner; }, 240000);
        System.out.println("OPENED " + device.opened);
        System.out.println("WINNER " + Device.visibleTexts(device.front.getWindow().getDecorView()));
    }
}
