package app.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.welritia.spades.ProfileScreen;

/**
 * The constructor argument is not kept, so this listener holds no state.
 */
public class ProfileScreenTouchBlocker implements View.OnTouchListener {
    public ProfileScreenTouchBlocker(ProfileScreen parent) {
    }

    // Consumes every touch so nothing underneath receives it
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
