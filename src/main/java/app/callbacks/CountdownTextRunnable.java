package app.callbacks;

import com.welritia.spades.Maintenance;
import com.welritia.spades.R;

/**
 * Text updater for countdown display
 * 
 * Updates the countdown text based on current time
 */
public class CountdownTextRunnable implements Runnable {
    public final MaintenanceTimerTask timerTask;

    /**
     * Create runnable to update countdown text
     * 
     * @param timerTask parent timer task
     */
    public CountdownTextRunnable(MaintenanceTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        // Example: 125 remaining gives 2 and 5, shown as "02:05".
        int remaining = Maintenance.getRemainingSeconds(timerTask.maintenance);
        int minutes = remaining / 60;
        int seconds = remaining % 60;
        
        String timeText = String.format("%02d:%02d", minutes, seconds);
        // The time replaces "##" in the up_in_time string and gets a space on each side.
        Maintenance.getNoteText(timerTask.maintenance).setText(" " + 
                timerTask.maintenance.getResources().getString(R.string.up_in_time).replace("##", timeText) + " ");
    }
}
