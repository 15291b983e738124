/*
 * Animation callback for the Activity_Spinner wheel. When the animation starts it disables the
 * spin button. When the animation ends it either shows the stored popup at once, or schedules
 * SpinnerDelayedStart to send the spin result one second later.
 */
package app.callbacks;

import android.os.Handler;
import android.view.animation.Animation;

import com.welritia.spades.Activity_Spinner;

public class SpinnerAnimationListener2 implements Animation.AnimationListener {

    public final Activity_Spinner spinner;

    public SpinnerAnimationListener2(Activity_Spinner activity_Spinner) {
        this.spinner = activity_Spinner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A preview shows its stored message at once. Otherwise the result is sent after 1000 ms.
        if (this.spinner.previewMode == 1) {
            this.spinner.showPopup(this.spinner.windowTitle, this.spinner.windowMessage);
        } else {
            // new Handler() binds to the calling thread's Looper, so the delayed task runs on the
            // thread that delivered this callback.
            new Handler().postDelayed(new SpinnerDelayedStart(this), 1000);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.spinner.spinButton.setEnabled(false);
        this.spinner.disableSpinButton();
    }
}
