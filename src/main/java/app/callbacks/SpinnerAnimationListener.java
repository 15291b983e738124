/*
 * Drives one coin view in a chain of coin animations. The view at index is shown when its
 * animation starts and removed with GONE when it ends. Only the listener whose index is at or past
 * the last coin view ends the sequence: it resets the coin views on the main layout, shows the
 * popup and refreshes the balances.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.welritia.spades.Activity_Spinner;

public class SpinnerAnimationListener implements Animation.AnimationListener {
    /**
     * Holds the spinner instance
     */
    public final Activity_Spinner spinner;
    /**
     * Animation index
     */
    public final int index;
    /**
     * Holds the dialog title
     */
    public final String title;
    /**
     * Holds the message
     */
    public final String message;

    /**
     * Creates an instance
     */
    public SpinnerAnimationListener(Activity_Spinner spinner, int index, String title, String message) {
        this.spinner = spinner;
        this.index = index;
        this.title = title;
        this.message = message;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        spinner.coinViews[index].setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        spinner.coinViews[index].setVisibility(View.GONE);
        // Example: with 5 coin views, only the listener for index 4 or higher reaches the popup.
        if (index >= spinner.coinViews.length - 1) {
            Activity_Spinner.resetCoinViews(spinner, spinner.mainLayout);
            spinner.showPopup(title, message);
            spinner.updateBalances();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
