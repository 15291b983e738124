/*
 * Activity base that applies system UI flags in onCreate, registers an ImmersiveUiListener for
 * system UI visibility changes, and sets flags again whenever the window regains focus.
 */
package app.callbacks;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class ImmersiveActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sticky immersive full-screen flags
        getWindow().getDecorView().setSystemUiVisibility(5894);

        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new ImmersiveUiListener(this, decorView));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs on each focus gain, with 3846 rather than the 5894 set in onCreate.
            getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }
}
