/*
 * Presses back on the login screen and expects the app to finish the activity, kill its own
 * process and call System.exit with status 0. A temporary SecurityManager turns that exit into an
 * exception the test catches.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LoginBackJobTest {

    @Test
    public void backOnTheLoginScreenEndsTheApp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        // the app ends its process with System.exit, which is refused here so that the test's JVM goes on
        System.setSecurityManager(new SecurityManager() {
            // An empty check permits every other action, so only the exit is refused.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // The status goes into the message so the catch below can assert that it was 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            login.onBackPressed();
            // Reached only if onBackPressed returned without calling exit.
            throw new AssertionError("the app did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Removing the manager in finally keeps other tests able to exit normally.
            System.setSecurityManager(null);
        }
        assertTrue(login.isFinishing());
        // Robolectric's ShadowProcess records the kill of the app's own pid instead of carrying it
        // out.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
