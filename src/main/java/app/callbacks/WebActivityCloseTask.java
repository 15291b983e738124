/*
 * Runnable that dismisses the web screen's chips helper when it runs.
 */
package app.callbacks;

import com.welritia.spades.WebActivitytwo;

public class WebActivityCloseTask implements Runnable {
    public final WebActivitytwo activity;

    public WebActivityCloseTask(final WebActivitytwo activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WebActivitytwo.getChipsHelper(activity).dismiss();
    }
}
