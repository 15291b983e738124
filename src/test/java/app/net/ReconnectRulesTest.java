/*
 * Each test installs a new SocketMessageHandler as the shared instance and sets static
 * PreferenceManager flags. It then calls the disconnect or connect-error listener, or the lobby's
 * heartbeat task, directly. Before each assert it drains the main looper, then reads the handler's
 * pingTask, retryCount, taskCallback and the lobby's poll timer.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.welritia.spades.DashBoard;
import com.welritia.spades.PreferenceManager;

import app.callbacks.DashBoardTimerTask;

import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** When the connection goes, what the player sees and how often the app tries again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ReconnectRulesTest {

    /**
     * JUnit builds a new test object for each test method, so each test gets a fresh handler,
     * stored where getInstance-style callers find it.
     */
    private final SocketMessageHandler connection = SocketMessageHandler.instance = new SocketMessageHandler();

    @Test
    public void onlyADropTheAppDidNotAskForShowsTheReconnectLoaderAndTheNextEventTakesItDown() {
        connection.activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With betaEnabled true the disconnect leaves pingTask null. Once the flag is false, the
        // same call shows the "Reconnecting..." loader.
        PreferenceManager.betaEnabled = true;
        new DisconnectListener(connection).call();
        idle();
        assertNull(connection.pingTask);

        PreferenceManager.betaEnabled = false;
        new DisconnectListener(connection).call();
        idle();
        assertTrue(connection.pingTask.isShowing());
        assertEquals("Reconnecting...", connection.pingTask.messageView.getText().toString());
        assertTrue(connection.connected);
        // The next event routed through unsupported, here an RJGAME reply, hides the loader.
        connection.unsupported("RJGAME", "{\"en\":\"RJGAME\",\"err\":false,\"data\":{\"status\":\"complete\"}}");
        idle();
        assertFalse(connection.pingTask.isShowing());
    }

    @Test
    public void connectErrorsAreCountedAndTheFifthOffersARetry() {
        connection.activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceManager.inviteSent = false;
        PreferenceManager.betaEnabled = false;
        ConnectErrorListener errors = new ConnectErrorListener(connection);
        errors.call();
        idle();
        assertTrue(connection.pingTask.isShowing());
        // Trace: the first error shows the loader; errors two to five raise retryCount to 1, 2, 3
        // and 4 with no callback yet. The sixth call resets the count to 0, hides the loader and
        // shows the retry dialog.
        for (int i = 1; i <= 4; i++) {
            errors.call();
            idle();
            assertEquals(i, connection.retryCount);
        }
        assertNull(connection.taskCallback);
        errors.call();
        idle();
        assertEquals(0, connection.retryCount);
        assertFalse(connection.pingTask.isShowing());
        assertTrue(connection.taskCallback.dialog.isShowing());
    }

    @Test
    public void theLobbyReconnectsOnceMoreBeatsThanPingCountGoUnanswered() {
        DashBoard lobby = Robolectric.buildActivity(DashBoard.class).setup().get();
        // The lobby's own poll timer is replaced, so only the beat.run() calls below drive the
        // heartbeat. The bonus tick is zeroed.
        DashBoard.getPollTimer(lobby).cancel();
        DashBoard.setPollTimer(lobby, new Timer());
        DashBoard.setBonusTick(lobby, 0);
        // Reconnects go to a local address instead of the stub server.
        connection.serverUrl = "http://localhost:9";
        PreferenceManager.playerLimit = 2;
        DashBoardTimerTask beat = new DashBoardTimerTask(lobby);
        beat.run();
        beat.run();
        // The HB reply between the beats resets the unanswered count. So after two more beats the
        // timer is still set. Only after a third unanswered beat and the socket's disconnect is
        // the timer cleared and the loader shown.
        connection.unsupported("HB", "{\"en\":\"HB\",\"err\":false,\"data\":{}}");
        idle();
        beat.run();
        beat.run();
        assertNotNull(DashBoard.getPollTimer(lobby));
        beat.run();
        connection.socket.disconnect();
        idle();
        assertNull(DashBoard.getPollTimer(lobby));
        assertTrue(connection.pingTask.isShowing());
    }

    /**
     * Runs every task queued on the main looper before the next assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
