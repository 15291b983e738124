package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import app.Device;
import app.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TableJobTest {

    @Test
    public void aWholeHandFromTheLobbyToTheScoreScreen() throws Exception {
        StubServer.start();
        Device device = new Device();
        device.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        LaterRunJobTest.enterLobby(device);
        if (device.runUntil(() -> device.front instanceof DailyBonus, 3000)) {
            LaterRunJobTest.enterLobby(device);
        }
        device.front.findViewById(R.id.imgPlayNow).performClick();
        assertTrue(device.runUntilFront(PlayOnTable.class, 10000));
        ListView list = device.front.findViewById(R.id.lstPlayOnTable);
        assertTrue(device.runUntil(() -> list.getChildCount() > 0, 10000));
        list.getChildAt(0).findViewById(R.id.btnSelect).performClick();
        assertTrue(device.opened.toString(), device.runUntilFront(PlayingActivity.class, 10000));
        PlayingActivity table = (PlayingActivity) device.front;
        assertEquals(" " + PreferenceManager.getFirstWord(PreferenceManager.getUserName()), table.bottomUsernameText.getText().toString());

        assertTrue(device.runUntil(() -> table.bidModePopup.getVisibility() == View.VISIBLE, 20000));
        assertEquals(13, table.handCards.size());
        table.seeCardButton.performClick();
        assertTrue(device.runUntil(() -> table.bidSelectionPopup.getVisibility() == View.VISIBLE, 3000));
        Button three = table.bidButtons[3];
        device.runUntil(() -> false, 1100);
        three.performClick();
        assertTrue(device.runUntil(() -> table.bottomTotalBidText.getText().toString().equals("3"), 5000));

        while (!device.opened.stream().anyMatch(ScoreScreenNormal.class::isInstance)) {
            int before = table.handCards.size();
            assertTrue(device.runUntil(() -> table.isTimerRunning && table.canPlay && table.isDealing
                    || device.opened.stream().anyMatch(ScoreScreenNormal.class::isInstance), 20000));
            for (int i = 0; i < before && table.canPlay && table.handCards.size() == before; i++) {
                device.runUntil(() -> false, 1100);
                table.cardImages[i].performClick();
                device.runUntil(() -> false, 200);
                if (table.lastIndex == i) {
                    table.cardImages[i].performClick();
                    assertTrue(device.runUntil(() -> table.handCards.size() < before, 5000));
                }
            }
            System.out.println("MADE " + table.bottomBidMadeText.getText() + table.leftBidMadeText.getText() + table.topBidMadeText.getText() + table.rightBidMadeText.getText() + " " + System.currentTimeMillis());
        }
        assertTrue(device.runUntilFront(ScoreScreenNormal.class, 5000));
        System.out.println("OPENED " + device.opened);
        System.out.println("TEXTS " + Device.visibleTexts(device.front.getWindow().getDecorView()));
        System.out.println("DATA " + device.front.getIntent().getStringExtra("data"));
    }
}
