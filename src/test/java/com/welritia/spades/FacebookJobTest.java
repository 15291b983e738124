package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class FacebookJobTest {

    @Test
    public void invitingFriendsSignsInWithFacebookAndListsTheInvitableFriends() throws Exception {
        Device device = BuddiesJobTest.toLobby();
        BuddiesJobTest.tap(device, device.front.findViewById(R.id.btnInviteFriends));
        assertTrue(device.runUntilFront(InviteFacebookFriends.class, 10000));
        assertEquals("FB", PreferenceManager.getLoginType());
        View none = device.front.findViewById(R.id.txtNoData);
        assertTrue(device.runUntil(() -> none.getVisibility() == View.VISIBLE, 10000));
    }
}
