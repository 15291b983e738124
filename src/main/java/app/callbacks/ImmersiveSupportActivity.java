/*
 * FragmentActivity counterpart of ImmersiveActivity: it sets 5894 in onCreate, registers
 * ImmersiveUiListener2, which puts 5894 back when a visibility change has bit 4 clear, and sets
 * 3846 on each focus gain.
 */
package app.callbacks;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public class ImmersiveSupportActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sticky immersive full-screen flags
        getWindow().getDecorView().setSystemUiVisibility(5894);

        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new ImmersiveUiListener2(this, decorView));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }
}
