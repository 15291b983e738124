/*
 * Follows the invite-friends button from the lobby through Facebook sign-in to the friend list and
 * the sent-invitation message. The friend names come from the facebook.friends system property,
 * set before the lobby is reached. The final message must count all three friends.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.Device;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class FacebookJobTest {

    @Test
    public void invitingFriendsSignsInWithFacebookListsTheFriendsAndShowsTheServersAnswer() throws Exception {
        // Set before the flow starts; the invite list is later expected to contain these three
        // names.
        System.setProperty("facebook.friends", "Ann,Ben,Cleo");
        Device device = BuddiesJobTest.toLobby();
        BuddiesJobTest.tap(device, device.front.findViewById(R.id.btnInviteFriends));
        assertTrue(device.runUntilFront(InviteFacebookFriends.class, 10000));
        InviteFacebookFriends invite = (InviteFacebookFriends) device.front;
        // Going through the invite button has left the stored login type as FB.
        assertEquals("FB", PreferenceManager.getLoginType());
        View friends = invite.findViewById(R.id.recInviteFriends);
        assertTrue(device.runUntil(() -> friends.isShown() && Device.visibleTexts(friends).containsAll(List.of("Ann", "Ben", "Cleo")), 10000));

        invite.findViewById(R.id.btnInvite).performClick();
        // getAlertDialog can return null until the dialog exists, so the lambda checks it before
        // reading its dialog.
        assertTrue(BuyChipsJobTest.shows(device, () -> InviteFacebookFriends.getAlertDialog(invite) == null ? null
                : InviteFacebookFriends.getAlertDialog(invite).dialog, "Your invitation was sent to 3 friends."));
    }
}
