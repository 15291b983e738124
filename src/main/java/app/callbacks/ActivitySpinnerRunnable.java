/*
 * Shows the given spinner activity's loader dialog each time it is run; the activity reference is
 * its only state.
 */
package app.callbacks;

import com.welritia.spades.Activity_Spinner;

public class ActivitySpinnerRunnable implements Runnable {
    public final Activity_Spinner spinner;

    public ActivitySpinnerRunnable(Activity_Spinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void run() {
        spinner.loaderDialog.show();
    }
}
