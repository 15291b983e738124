/*
 * Each screen's static handler field gets a Handler on the main looper that records the screen
 * name and the message's what code. Events go in through SocketMessageHandler.unsupported, with
 * err false and empty data, so routing depends only on the event name. Then the looper is drained
 * and the recorded order is compared. Other tests null the handlers to check the fallbacks to the
 * Tournament or LoginActivity handler and the JSON kept on ScreenConfig, and check that a later
 * copy replaces a kept one.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import app.ads2.ScreenConfig;

import com.welritia.spades.DashBoard;
import com.welritia.spades.LoginActivity;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.Tournament;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each server event reaches the screen that takes it: the game, the lobby, or whichever screen is in front. */
@RunWith(RobolectricTestRunner.class)
public class RoutingRulesTest {

    private final List<String> received = new ArrayList<>();

    @Test
    public void repliesGoToTheFrontScreenAndTheGameAndLobbyEventsToTheirScreens() {
        ScreenConfig.handler = screen("front");
        DashBoard.messageHandler = screen("lobby");
        PlayingActivity.mainHandler = screen("game");
        route("LB", "MTI", "NU", "TOC", "LU", "FBB");
        // Trace: every event first gives "lobby 1075", then its own message: LB gives front 1036,
        // MTI front 1041, NU game 1011, TOC game 1008, LU lobby 2079 and FBB lobby 1066. All
        // handlers share one looper, so this is also the posting order.
        assertEquals(List.of("lobby 1075", "front 1036", "lobby 1075", "front 1041", "lobby 1075", "game 1011", "lobby 1075", "game 1008",
                "lobby 1075", "lobby 2079", "lobby 1075", "lobby 1066"), received);
    }

    @Test
    public void withoutTheirScreenEventsWaitOrGoWhereTheyAreStillTaken() {
        ScreenConfig.handler = null;
        DashBoard.messageHandler = null;
        PlayingActivity.mainHandler = null;
        Tournament.handler = screen("tournament");
        LoginActivity.uiHandler = screen("login");
        // With the three usual handlers null, GTI reaches the tournament handler and FBB the login
        // handler. LB, NU, NU and TOC produce no message.
        route("GTI", "FBB", "LB", "NU", "NU", "TOC");
        assertEquals(List.of("tournament 1018", "login 1066"), received);
        ScreenConfig waiting = ScreenConfig.getInstance();
        // The two NU events fill userName and then password, and TOC fills region.
        assertEquals(List.of(json("NU"), json("NU"), "", json("TOC")), List.of(waiting.userName, waiting.password, waiting.session, waiting.region));
    }

    @Test
    public void aChallengeReachesThePlayerOnlyInTheLobby() {
        DashBoard.messageHandler = screen("lobby");
        ScreenConfig.handler = screen("front");
        route("CTF");
        // The front handler now is the lobby's own. Trace: the first CTF gives only lobby 1075;
        // this one gives lobby 1075 and then lobby 2021.
        ScreenConfig.handler = DashBoard.messageHandler;
        route("CTF");
        assertEquals(List.of("lobby 1075", "lobby 1075", "lobby 2021"), received);
    }

    @Test
    public void aListSentAgainReplacesTheOneKeptForTheScreenThatOpensLater() {
        ScreenConfig.handler = screen("front");
        // The looper is not drained here; the kept copy is read straight from the handler with
        // findValue.
        SocketMessageHandler.getInstance().unsupported("MTI", "{\"en\":\"MTI\",\"data\":1}");
        SocketMessageHandler.getInstance().unsupported("MTI", "{\"en\":\"MTI\",\"data\":2}");
        assertEquals("{\"en\":\"MTI\",\"data\":2}", SocketMessageHandler.getInstance().findValue("MTI"));
    }

    private Handler screen(String name) {
        // The callback returns what List.add returns, which is true, so each message counts as
        // handled.
        return new Handler(Looper.getMainLooper(), msg -> received.add(name + " " + msg.what));
    }

    private static void route(String... events) {
        for (String event : events) {
            SocketMessageHandler.getInstance().unsupported(event, json(event));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String json(String event) {
        return "{\"en\":\"" + event + "\",\"err\":false,\"data\":{}}";
    }
}
