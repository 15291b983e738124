/*
 * Checks the invitation screen's own timing and buttons with no server. GotChallenged is built
 * directly from a recorded CTF message, and the main looper's clock is advanced by hand. An
 * unanswered invitation must stay open through nine seconds and be finishing by eleven. Rejecting
 * must finish it at once. Closing one of two invitations must not stop the other's ten-second
 * close.
 */
package com.welritia.spades;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.Device;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class GotChallengedRulesTest {

    /**
     * setup() runs the activity through create, start and resume; the controller is returned so a
     * test can later pause, stop and destroy it.
     */
    private static ActivityController<GotChallenged> opened() {
        String ctf = "{\"en\":\"CTF\",\"err\":false,\"data\":{\"user\":{\"pp\":\"\",\"un\":\"Hosting Player\"},\"point\":{\"min\":-200,\"max\":250},"
                + "\"index\":3,\"bv\":100,\"t_id\":\"T9\",\"nid\":\"N1\",\"mode\":\"private\",\"playingType\":\"PARTNERSHIP\"}}";
        return Robolectric.buildActivity(GotChallenged.class, new Intent(RuntimeEnvironment.getApplication(), GotChallenged.class).putExtra("DATA", ctf)).setup();
    }

    private static Activity invitation() {
        return opened().get();
    }

    @Test
    public void anUnansweredInvitationClosesAfterTenSeconds() {
        Activity invitation = invitation();
        // idleFor advances the paused main looper's clock and runs whatever fell due; at nine
        // seconds the invitation must still be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(invitation.isFinishing());
        // Two more seconds, eleven in all, pass the ten-second limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(invitation.isFinishing());
    }

    @Test
    public void aSecondInvitationStillClosesAfterTenSecondsWhenTheOtherIsAnsweredOrGone() {
        ActivityController<GotChallenged> first = opened();
        Activity second = invitation();
        // The first invitation is rejected and then destroyed while the second is still waiting.
        new Device().tap(first.get().findViewById(R.id.btnReject));
        first.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(second.isFinishing());

        // In the reverse order, the newer invitation is destroyed without being answered, and the
        // older one must still close on time.
        Activity older = invitation();
        ActivityController<GotChallenged> newer = opened();
        newer.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(older.isFinishing());
    }

    @Test
    public void rejectingClosesTheInvitation() {
        Activity invitation = invitation();
        invitation.findViewById(R.id.btnReject).performClick();
        assertTrue(invitation.isFinishing());
    }
}
