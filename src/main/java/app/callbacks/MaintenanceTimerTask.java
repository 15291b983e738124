package app.callbacks;

import com.welritia.spades.Maintenance;

import java.util.TimerTask;

/**
 * Counts the maintenance screen down once a second and shows the time left; at zero it stops.
 */
public class MaintenanceTimerTask extends TimerTask {
    public final Maintenance maintenance;

    public MaintenanceTimerTask(Maintenance maintenance) {
        this.maintenance = maintenance;
    }

    @Override
    public void run() {
        Maintenance.decrementRemainingSeconds(maintenance);
        maintenance.runOnUiThread(new CountdownTextRunnable(this));
        if (Maintenance.getRemainingSeconds(maintenance) <= 0) {
            Maintenance.getCountdownTimer(maintenance).cancel();
        }
    }
}
