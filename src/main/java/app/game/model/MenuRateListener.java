/*
 * Popup action that opens the game's store page for rating. It tries the market scheme first and
 * falls back to the web page if no app handles it. When launched from DashBoard it also records
 * the launch time and sets that screen's reconnectPending flag.
 */
package app.game.model;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import com.welritia.spades.DashBoard;

public class MenuRateListener implements PopupDialog.PopupActionListener {
    public final PopupDialog menu;

    public MenuRateListener(PopupDialog menu) {
        this.menu = menu;
    }

    @Override
    public void onPrimaryClick() {
    }

    @Override
    public void onSecondaryClick() {
        try {
            // With no app able to open the market scheme, startActivity throws and the web address
            // below is tried instead.
            menu.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.welritia.spades")));
        } catch (Exception e) {
            try {
                menu.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.welritia.spades")));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        // Only DashBoard gets the time (SystemClock.elapsedRealtime, which counts deep sleep) and
        // the pending flag; other activities get neither.
        if (menu.activity instanceof DashBoard) {
            ((DashBoard) menu.activity).reconnectStartTime = SystemClock.elapsedRealtime();
            ((DashBoard) menu.activity).reconnectPending = true;
        }
    }

    @Override
    public void onTertiaryClick() {
    }

    @Override
    public void onDismiss() {
    }
}
