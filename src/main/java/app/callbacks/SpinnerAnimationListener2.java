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
        // Step 1 goes straight to the stored target position and angle. Any other step waits 1000
        // ms and then starts a new spin.
        if (Activity_Spinner.getSpinStep(this.spinner) == 1) {
            Activity_Spinner.spinTo(this.spinner, this.spinner.targetPosition, this.spinner.targetAngle);
        } else {
            new Handler().postDelayed(new SpinnerDelayedStart(this), 1000);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The spin button is disabled as the animation starts, so taps during the spin are
        // ignored.
        this.spinner.spinButton.setEnabled(false);
        Activity_Spinner.onSpinStarted(this.spinner);
    }
}
