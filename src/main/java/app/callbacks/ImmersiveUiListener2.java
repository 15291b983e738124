/*
 * Visibility listener for ImmersiveSupportActivity's decor view that sets 5894 back on the view
 * whenever a change arrives with bit 4 clear; the activity argument is not kept.
 */
package app.callbacks;

import android.view.View;

public class ImmersiveUiListener2 implements View.OnSystemUiVisibilityChangeListener {
    public final View view;

    public ImmersiveUiListener2(ImmersiveSupportActivity activity, View view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // restore immersive mode once the system bars come back
        if ((visibility & 4) == 0) {
            view.setSystemUiVisibility(5894);
        }
    }
}
