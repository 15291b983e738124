/*
 * Builds a full-screen, non-cancelable loading dialog with a frame-animated spinner and an
 * optional message, sized from ScreenConfig.referenceHeight on a 1280 design height. show builds a
 * fresh looping animation from LoaderFrameCache frames and shows the dialog unless the activity is
 * finishing. dismiss hands the actual dismissal to the UI thread through DismissWhenActiveTask or
 * DismissDialogTask, then stops the animation. Set message before calling show; a null or empty
 * message hides the text view.
 */
package app.game.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;
import com.views.MagicTextView;

import app.ads2.FontLoader;
import app.ads2.LoaderFrameCache;
import app.ads2.ScreenConfig;

public class LoaderDialog {
    public ScreenConfig settings = ScreenConfig.getInstance();
    public Dialog dialog;
    public Activity activity;
    public String message = "";
    public ImageView spinner;
    public MagicTextView messageView;
    public AnimationDrawable frameAnimation;
    public LoaderFrameCache frameCache = new LoaderFrameCache();

    /**
     * An earlier loader is closed first; any Exception or Error it throws is swallowed so
     * construction continues.
     */
    public LoaderDialog(Activity activity, LoaderDialog previous) {
        if (previous != null) {
            try {
                previous.dismiss();
            } catch (Exception | Error e) {
            }
        }

        this.activity = activity;
        // The dialog is not cancelable, so the back key cannot close it; only dismiss does.
        dialog = new Dialog(activity, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        spinner = dialog.findViewById(R.id.preloader);
        messageView = dialog.findViewById(R.id.message);
        dialog.setCancelable(false);

        // Integer scaling: referenceHeight 1280 gives 125 px, and 720 gives 125*720/1280 = 70 px,
        // with the fraction dropped.
        int spinnerSize = 125 * settings.referenceHeight / 1280;
        RelativeLayout.LayoutParams spinnerParams = (RelativeLayout.LayoutParams) spinner.getLayoutParams();
        spinnerParams.height = spinnerSize;
        spinnerParams.width = spinnerSize;

        // The message box keeps a 5:1 ratio: at 720 the width is 500*720/1280 = 281 and the height
        // is 100*281/500 = 56 px.
        int messageWidth = 500 * settings.referenceHeight / 1280;
        int messageHeight = 100 * messageWidth / 500;
        RelativeLayout.LayoutParams messageParams = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
        messageParams.height = messageHeight;
        messageParams.width = messageWidth;
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled value is taken as raw pixels.
        messageView.setTextSize(0, settings.scaleWidth(40.0f));
        messageView.setTypeface(FontLoader.boldFont);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                // Casts the dialog's context to ContextWrapper to reach the Activity underneath; a
                // failed cast ends in the outer catch.
                final Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    int sdk = Build.VERSION.SDK_INT;
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        try {
                            // The dismissal is posted through the stored activity, so it runs on
                            // that activity's UI thread rather than inline.
                            activity.runOnUiThread(new DismissWhenActiveTask(this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        activity.runOnUiThread(new DismissDialogTask(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Stops and rewinds the spinner to frame 0 so the next show begins from the start;
                // frameAnimation is assigned only in show.
                frameAnimation.stop();
                frameAnimation.selectDrawable(0);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public void show() {
        try {
            // A new animation is built on every call, so repeated shows never add frames to an
            // existing animation.
            frameAnimation = new AnimationDrawable();
            BitmapDrawable[] frames = frameCache.loadLoaderFrames(activity);
            for (int i = 0; i < frames.length; i++) {
                // Each frame stays on screen for 270 ms.
                frameAnimation.addFrame(frames[i], 270);
            }
            // Not one-shot, so the frames loop until dismiss stops them.
            frameAnimation.setOneShot(false);
            spinner.setBackgroundDrawable(frameAnimation);

            // Finishing activities are skipped. A dialog already showing is not shown again, but
            // the rebuilt animation above is started on it.
            if (dialog != null && !activity.isFinishing() && !dialog.isShowing()) {
                PreferenceManager.showDialog(dialog);

                if (frameAnimation == null) {
                    frameAnimation = (AnimationDrawable) spinner.getDrawable();
                }

                frameAnimation.start();
            } else if (dialog != null && dialog.isShowing()) {
                frameAnimation.start();
            }

            // A message of "" or null hides the text view entirely rather than leaving an empty
            // gap.
            if (message != null && message.length() > 0) {
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
            } else {
                messageView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False when no dialog exists, as well as when it is hidden.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
