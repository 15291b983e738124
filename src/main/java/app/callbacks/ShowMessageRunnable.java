package app.callbacks;

import android.view.View;

import c.h.a.a_2;
import c.h.a.d_2;
import c.h.a.j_2;

import com.welritia.spades.PlayingActivity;

/**
 * Shows the message as a floating title that slides into place while fading out.
 */
public class ShowMessageRunnable implements Runnable {

    public final PlayingActivity activity;
    public final String message;
    public final String title;

    public ShowMessageRunnable(PlayingActivity activity, String message, String title) {
        this.activity = activity;
        this.message = message;
        this.title = title;
    }

    @Override
    public void run() {
        this.activity.titleText.setText(String.format(" %s ", this.message));
        this.activity.titleText.setVisibility(View.VISIBLE);
        this.activity.titleText.bringToFront();
        d_2 msgSet = new d_2();
        // The start offset is size * 130 / 1280, e.g. 130 for size 1280 or 65 for 640. Alpha goes
        // 1, then 0.65, then 0.
        msgSet.a(new a_2[]{
            j_2.a(this.activity.titleText, "translationY", new float[]{PlayingActivity.getProfileBorder1(this.activity).size * 130 / 1280, 0.0f}),
            j_2.a(this.activity.titleText, "alpha", new float[]{1.0f, 0.65f, 0.0f})
        });
        msgSet.a_6(2000L);
        msgSet.a();
        msgSet.a(new PlayingAnimationEndListener(this));
    }
}
