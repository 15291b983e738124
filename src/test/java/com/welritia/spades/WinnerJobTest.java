package com.welritia.spades;

import static org.junit.Assert.assertTrue;

import app.Device;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class WinnerJobTest {

    @Test
    public void aOneHandMatchEndsOnTheWinnerScreen() throws Exception {
        System.setProperty("server.hands", "1");
        Device device = OutOfChipsJobTest.lobby();
        PlayingActivity table = TableJobTest.sit(device);
        TableJobTest.bidThreeAndAwaitTheTurn(device, table);
        TableJobTest.playUntil(device, table, WinnerScreen.class);
        assertTrue(device.runUntilFront(WinnerScreen.class, 5000));
        List<String> texts = Device.visibleTexts(device.front.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("You Won!") || texts.contains("You Lose!"));
    }
}
