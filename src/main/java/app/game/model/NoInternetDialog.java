/*
 * Builds and shows a non-cancelable "no internet" popup laid out on a 915x554 design scaled to the
 * screen height. The retry button first dismisses the popup through RetryClickListener.
 * showRetryPrompt replaces its text and handler with ConnectionCheckListener, which reconnects
 * only while isConnected finds a mobile or Wi-Fi network. show and dismiss skip unsuitable states
 * and swallow exceptions, so callers can call them at any time.
 */
package app.game.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;
import com.views.MagicButton;
import com.views.MagicTextView;

import app.ads2.ScreenConfig;

public class NoInternetDialog {
    public Activity activity;
    public Dialog dialog;
    public ImageView iconView;
    public MagicTextView titleView;
    public MagicTextView messageView;
    public MagicButton retryButton;
    public ImageView closeButton;

    /**
     * An earlier popup is closed first; any Exception or Error it throws is swallowed.
     */
    public NoInternetDialog(Activity activity, NoInternetDialog previous) {
        if (previous != null) {
            try {
                previous.dismiss();
            } catch (Exception | Error e) {
            }
        }

        this.activity = activity;
        dialog = new Dialog(activity, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.internet_popup);

        if (dialog.getWindow() != null) {
            // Skipped when the dialog has no window, so no enter or exit animation is set in that
            // case.
            dialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
        }

        ConstraintLayout mainLayout = dialog.findViewById(R.id.consMain);
        titleView = dialog.findViewById(R.id.txtTitle);
        ImageView titleDivider = dialog.findViewById(R.id.imgTitleDivider);
        retryButton = dialog.findViewById(R.id.btnRetry);
        closeButton = dialog.findViewById(R.id.imgCloseButton);
        iconView = dialog.findViewById(R.id.imgInternetIcon);
        messageView = dialog.findViewById(R.id.txtMessage);
        ImageView closePlaceholder = closeButton;
        // The close button starts hidden, so only the retry button is available until a caller
        // makes it visible.
        closePlaceholder.setVisibility(View.GONE);
        // Non-cancelable: back presses and outside taps leave the popup open.
        dialog.setCancelable(false);

        // Popup is laid out on a 915x554 design scaled to the screen.
        int width = (int) Math.ceil(ScreenConfig.getInstance().referenceHeight * 915.0f / 1280.0f);
        // Rounded up on both sides: referenceHeight 720 gives width ceil(514.69) = 515 and height
        // ceil(515*554/915) = ceil(311.8) = 312.
        int height = (int) Math.ceil(width * 554.0f / 915.0f);

        ViewGroup.LayoutParams containerParams = mainLayout.getLayoutParams();
        containerParams.height = height;
        containerParams.width = width;

        ConstraintLayout.LayoutParams dividerParams = (ConstraintLayout.LayoutParams) titleDivider.getLayoutParams();
        // Children keep their design share with integer division: at 515x312 the divider is
        // 278*515/915 = 156 by 20*312/554 = 11 px.
        dividerParams.width = 278 * width / 915;
        dividerParams.height = 20 * height / 554;

        ConstraintLayout.LayoutParams buttonParams = (ConstraintLayout.LayoutParams) retryButton.getLayoutParams();
        buttonParams.width = 247 * width / 915;
        buttonParams.height = 72 * height / 554;

        ConstraintLayout.LayoutParams iconParams = (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
        iconParams.width = 164 * width / 915;
        iconParams.height = 174 * height / 554;

        ConstraintLayout.LayoutParams closeParams = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
        closeParams.width = 73 * width / 915;
        closeParams.height = 74 * height / 554;

        ConstraintLayout.LayoutParams messageParams = (ConstraintLayout.LayoutParams) messageView.getLayoutParams();
        messageParams.width = 806 * width / 915;
        messageParams.height = 60 * height / 554;

        // The first handler only dismisses the popup; showRetryPrompt later swaps it for
        // ConnectionCheckListener.
        retryButton.setOnClickListener(new RetryClickListener(this, activity));
        closeButton.setOnClickListener(new CloseClickListener(this, activity));
    }

    /**
     * The title is padded with one space on each side; returns this so calls can be chained before
     * show.
     */
    public final NoInternetDialog setContent(String title, String message, String buttonText) {
        titleView.setText(" " + title + " ");
        messageView.setText(message);
        retryButton.setText(buttonText);
        return this;
    }

    /**
     * Rebinds the button as well as the text, so the next tap checks the network instead of just
     * closing.
     */
    public final void showRetryPrompt() {
        setContent("Attention!", "Hmmm... you're not connected to the internet.", "Retry");
        retryButton.setOnClickListener(new ConnectionCheckListener(this));
    }

    public void show() {
        try {
            // Not shown while the activity is finishing or when already visible; any exception is
            // ignored.
            if (dialog != null && !activity.isFinishing() && !dialog.isShowing()) {
                PreferenceManager.showDialog(dialog);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A null context counts as not connected. Only mobile and Wi-Fi are checked, so any other
     * network type also reports false.
     */
    public final boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)
                || (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                && manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED);
    }

    /**
     * Does nothing when the dialog is absent or hidden; exceptions from dismissing are ignored.
     */
    public final void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                PreferenceManager.dismissDialog(dialog);
            }
        } catch (Exception ignored) {
        }
    }
}
