/*
 * Handles a tap on an app item: it animates the view, plays the select sound and opens the store
 * listing for the package name held in the view's tag.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ads2.SoundManager;

import com.welritia.spades.MoreApps;

/**
 * Opens the store page of the game whose package name the tapped item carries as its tag.
 */
public class AppItemClickListener implements View.OnClickListener {

    public final MoreApps activity;
    public final SoundManager sound;

    public AppItemClickListener(MoreApps activity, SoundManager sound) {
        this.activity = activity;
        this.sound = sound;
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(MoreApps.getClickAnimation(this.activity));
        this.sound.playSelect();
        // String.valueOf turns a null tag into the text "null", so a link is still built in that
        // case.
        String packageName = String.valueOf(view.getTag());
        try {
            // The market scheme needs a store app to handle it; if starting it throws, the same
            // listing is opened as a web page, and a second failure is only logged.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
