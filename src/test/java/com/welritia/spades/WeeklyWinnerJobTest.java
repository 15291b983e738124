package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.Device;
import app.Peer;

import java.time.Duration;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** app.callbacks is instrumented so that the lifecycle listener's System.currentTimeMillis follows the device's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", instrumentedPackages = "app.callbacks")
public class WeeklyWinnerJobTest {

    /** The peer bids 13 when its turn to bid comes, then leaves the table to a computer player. */
    static void bidThirteenAndLeave(Peer peer, int seat) {
        peer.socket.on("res", args -> {
            try {
                JSONObject event = new JSONObject(args[0].toString());
                if (event.getString("en").equals("SBT") && event.getJSONObject("data").getString("s_no").equals(String.valueOf(seat))) {
                    peer.send("TBID", new JSONObject().put("bid", "13"));
                    peer.send("BL", new JSONObject());
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void aTableWonThisWeekMakesAWeeklyWinnerWhenTheWeekEndsWhoCollectsThePrizeAndSharingNeedsTheFacebookApp() throws Exception {
        System.setProperty("server.week", "60");
        Device device = new Device();
        // The day's bonus is collected, so that no bonus screen hides the lobby at the next login.
        DailyBonusJobTest.spin(device).collectButton.performClick();
        assertTrue(device.runUntilFront(DashBoard.class, 15000));
        // Two players sit against the user and bid 13 each, which their side can't make: the user's side wins.
        Peer left = new Peer("Bob"), right = new Peer("Cleo");
        PlayingActivity table = TableJobTest.sit(device);
        left.send("MT", new JSONObject().put("mode", "normal").put("cid", "normal-100"));
        right.send("JTB", new JSONObject().put("t_id", left.await("GTI").getJSONObject("data").getString("t_id")).put("index", 4));
        right.await("GTI");
        bidThirteenAndLeave(left, 2);
        bidThirteenAndLeave(right, 4);
        TableJobTest.bidThreeAndAwaitTheTurn(device, table);
        TableJobTest.playUntil(device, table, WinnerScreen.class);
        assertTrue(device.runUntilFront(WinnerScreen.class, 5000));
        assertTrue(Device.visibleTexts(device.front.getWindow().getDecorView()).contains("You Won!"));
        device.front.findViewById(R.id.imgCloseButton).performClick();
        assertTrue(device.runUntilFront(PlayingActivity.class, 5000));
        device.runUntil(() -> false, 1500);
        LeaveTableJobTest.leave(device, table);
        // Ten minutes away restart the app at its login, well within the week that follows the win: the login hands the
        // week's result to the lobby if the week ended while the user was at the table, else the lobby hears it at the week's end.
        device.background(Duration.ofMinutes(10).plusSeconds(1));

        assertTrue(device.runUntilFront(WeeklyWinnerSelf.class, 90000));
        WeeklyWinnerSelf screen = (WeeklyWinnerSelf) device.front;
        assertEquals(" 11,000", ((TextView) screen.findViewById(R.id.txtCollectNShareAmount)).getText().toString());
        screen.findViewById(R.id.imgCollectNShareBtn).performClick();
        assertEquals("Facebook app is not installed", ProfileJobTest.message(ShadowDialog.getLatestDialog()));
        long chips = PreferenceManager.getChips();
        screen.findViewById(R.id.imgCollectBtn).performClick();
        assertEquals("You have collected 10000 chips", ProfileJobTest.message(ShadowDialog.getLatestDialog()));
        assertTrue(device.runUntil(() -> PreferenceManager.getChips() == chips + 10000, 5000));
    }
}
