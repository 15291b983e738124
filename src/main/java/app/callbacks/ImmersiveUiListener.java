/*
 * Reapplies a fixed system UI visibility value to the decor view whenever a change leaves bit 4
 * clear; the activity argument is not kept.
 */
package app.callbacks;

import android.view.View;

public class ImmersiveUiListener implements View.OnSystemUiVisibilityChangeListener {

    public final View view;

    public ImmersiveUiListener(ImmersiveActivity activity, View decorView) {
        this.view = decorView;
    }

    @Override
    public void onSystemUiVisibilityChange(int uiVisibility) {
        if ((uiVisibility & 4) == 0) {
            view.setSystemUiVisibility(5894);
        }
    }
}
