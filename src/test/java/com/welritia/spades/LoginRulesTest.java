/*
 * Builds a LoginActivity with no Wi-Fi or mobile network info, sets its VIP flag and gift code,
 * and calls loadGameData, which sets totalToWait. Events are then fed one at a time through the
 * socket handler, and the next started activity shows whether the lobby opened. This pins down
 * which events are counted and that a repeated event counts once.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.net.SocketMessageHandler;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The login waits for one reply of each request it counted, and only for the events it counts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LoginRulesTest {

    @Test
    public void theLobbyOpensOnlyOnceEachCountedEventArrived() {
        // Not VIP and no gift code give 4 awaited replies: FBB, LCR, SDB and WWD.
        LoginActivity login = login(false, "");
        assertEquals(4, login.totalToWait);
        // Worked count: FBB, LCR and SDB make 3; the second LCR, NM, GPGC and HB add nothing, so
        // the lobby must not open yet.
        for (String event : new String[]{"FBB", "LCR", "SDB", "LCR", "NM", "GPGC", "HB"}) {
            arrive(event);
        }
        assertNull(shadowOf(login).getNextStartedActivity());
        // WWD is the fourth distinct counted reply, so the lobby starts now.
        arrive("WWD");
        Intent lobby = shadowOf(login).getNextStartedActivity();
        assertEquals(DashBoard.class.getName(), lobby.getComponent().getClassName());
        // Each counted reply is passed to the lobby as an extra named after the event, holding the
        // raw message, which includes the name in its "en" field.
        assertTrue(lobby.getStringExtra("WWD").contains("WWD"));
        // NM was received but not counted for a non-VIP player, so it is not passed on.
        assertFalse(lobby.hasExtra("NM"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void messagesCountForVipPlayersAndTheGiftForAGiftCode() {
        // VIP and a gift code raise the count to 6, adding NM and GPGC to the four above.
        LoginActivity login = login(true, "GIFT1");
        assertEquals(6, login.totalToWait);
        for (String event : new String[]{"FBB", "LCR", "SDB", "WWD", "NM"}) {
            arrive(event);
        }
        // Five of the six have arrived, so nothing has started yet.
        assertNull(shadowOf(login).getNextStartedActivity());
        arrive("GPGC");
        Intent lobby = shadowOf(login).getNextStartedActivity();
        assertTrue(lobby.getStringExtra("NM").contains("NM"));
        assertTrue(lobby.getStringExtra("GPGC").contains("GPGC"));
    }

    /**
     * isVip and giftCode are set before loadGameData, since totalToWait is set from them there.
     */
    private static LoginActivity login(boolean vip, String giftCode) {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are given no info before the activity is built.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // inMatch is a shared static, reset here so an earlier test cannot leave it set.
        PreferenceManager.inMatch = false;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("logoAnim", false)).setup().get();
        login.isVip = vip;
        login.giftCode = giftCode;
        login.loadGameData();
        return login;
    }

    private static void arrive(String event) {
        // Every event is sent with err true and empty data, so the tests depend only on which
        // events arrive, not on their contents.
        SocketMessageHandler.getInstance().unsupported(event, "{\"en\":\"" + event + "\",\"err\":true,\"data\":{}}");
        // Idles the main looper 1 s so the work the event posts runs before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
