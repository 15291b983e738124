package app;

import android.app.Activity;
import android.app.FragmentManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The back key as a device has it (Robolectric's own Activity shadow only finishes): a fragment on the screen's back
 * stack is popped first, else the screen finishes. Set for every run in robolectric.properties.
 */
@Implements(Activity.class)
public class DeviceBack extends ShadowActivity {

    @RealObject
    private Activity screen;

    @Implementation
    @Override
    protected void onBackPressed() {
        FragmentManager fragments = screen.getFragmentManager();
        if (fragments.isStateSaved() || !fragments.popBackStackImmediate()) {
            screen.finish();
        }
    }
}
