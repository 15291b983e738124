/*
 * Opens the score screens directly with WIN payloads built from strings and checks the texts they
 * show. user, team and solo build the JSON for a player, a partnership and a solo seat. open wraps
 * a result array in a WIN event with mode normal, time 5000 and a winning side that defaults to
 * g1. The tests cover a two-hand partnership score that pages back, a four-player solo score, and
 * the winner screen for a user on the winning side.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.Device;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ScoreScreenRulesTest {

    private static String user(String id, String bid, int took) {
        // The name is the id plus " Player", so "Ann" is shown as "Ann P.", and cbid carries the
        // number taken.
        return "{\"id\":\"" + id + "\",\"un\":\"" + id + " Player\",\"pp\":\"\",\"bid\":\"" + bid + "\",\"cbid\":" + took + ",\"b\":0,\"wc\":0}";
    }

    private static String team(int total, String... users) {
        // Every team shares the same fixed fields, so only the users and the total differ between
        // teams.
        return "{\"user\":[" + String.join(",", users) + "],\"tbid\":5,\"tcbid\":6,\"rb\":1,\"b\":0,\"rtotal\":51,\"rbp\":0,\"trb\":1,\"total\":" + total + "}";
    }

    private static String solo(String id, String bid, int total) {
        // The user JSON has one closing brace, at its end, so this replace puts the solo fields
        // inside that object, with cbid fixed at 3.
        return user(id, bid, 3).replace("}", ",\"rb\":0,\"rtotal\":30,\"rbp\":0,\"trb\":2,\"total\":" + total + "}");
    }

    private static Activity open(Class<? extends Activity> screen, String result) {
        return open(screen, result, "g1");
    }

    private static Activity open(Class<? extends Activity> screen, String result, String win) {
        // A single WIN event carries every round in its result array, and win names the winning
        // group, g1 unless given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("mode", "normal").putExtra("time", 5000)
                .putExtra("data", "{\"en\":\"WIN\",\"data\":{\"type\":\"normal\",\"game\":\"next\",\"time\":5000,\"win\":\"" + win + "\",\"swin\":\"g2\",\"result\":[" + result + "]}}");
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void thePartnershipScoreOpensOnTheLastHandAndPagesBack() {
        String round = "{\"g1\":" + team(51, user("Ann", "3", 4), user("Bo", "2", 2)) + ",\"g2\":" + team(-40, user("Cy", "nil", 0), user("Di", "4", 7)) + "}";
        // The second hand copies the first with its totals changed: "51}" and "-40}" only occur at
        // the end of the total field, so the totals become 112 and -80.
        Activity screen = open(ScoreScreenNormal.class, round + "," + round.replace("51}", "112}").replace("-40}", "-80}"));
        List<String> texts = Device.visibleTexts(screen.getWindow().getDecorView());
        // The screen must open on the last hand, "Hand 2/2", with that hand's totals.
        assertTrue(texts.toString(), texts.containsAll(List.of("Hand 2/2", "Ann P.", "Di P.", "112", "-80", "00")));
        ((ViewPager) screen.findViewById(R.id.vPagerScore)).setCurrentItem(0);
        // Paging to item 0 must change the title to the first hand, "Hand 1/2".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hand 1/2", ((TextView) screen.findViewById(R.id.txtHandTitle)).getText().toString());
    }

    @Test
    public void theSoloScoreShowsEachPlayersLine() {
        Activity screen = open(ScoreScreenSolo.class, "{\"g1\":" + solo("Ann", "3", 31) + ",\"g2\":" + solo("Bo", "nil", -100) + ",\"g3\":"
                + solo("Cy", "4", -40) + ",\"g4\":" + solo("Di", "2", 21) + "}");
        List<String> texts = Device.visibleTexts(screen.getWindow().getDecorView());
        // Each of the four solo seats must show its own name and total.
        assertTrue(texts.toString(), texts.containsAll(List.of("Hand 1/1", "Ann P.", "Di P.", "31", "-100", "-40", "21", "00")));
    }

    @Test
    public void theWinnerScreenShowsTheWinningSideAndWhetherTheUserWon() {
        // The user's id is Cy, who is in g2, the side passed as the winner, so "You Won!" is
        // expected.
        PreferenceManager.setId("Cy");
        String round = "{\"g1\":" + team(120, user("Ann", "3", 4), user("Bo", "2", 2)) + ",\"g2\":" + team(260, user("Cy", "nil", 0), user("Di", "4", 7)) + "}";
        // Every user's wc is changed from 0 to 100, since all of them share the same template.
        Activity screen = open(WinnerScreen.class, round.replace("\"wc\":0", "\"wc\":100"), "g2");
        List<String> texts = Device.visibleTexts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("You Won!", "Cy P.", "Ann P.", "260 Points", "120 Points")));
    }
}
