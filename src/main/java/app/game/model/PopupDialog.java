/*
 * Builds a popup on a transparent-themed Dialog from the popup layout. It sizes the popup's views
 * from ScreenConfig's referenceHeight and gives each of its four clickable views its own listener
 * object holding this instance. Callers fill the text and button visibility through a preset
 * (showOutOfCoins, showRateUs, showOutOfChips) or a chainable setter, then display it with
 * showDialog, which goes through PreferenceManager. The presets return the Dialog without showing
 * it and also replace the listener field. Passing the previous popup to the constructor hides that
 * one and detaches its listener before the new one is built.
 */
package app.game.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.spades.DashBoard;
import com.welritia.spades.DashOffer;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;
import com.welritia.spades.WebActivitythree;
import com.views.MagicButton;
import com.views.MagicTextView;
import com.wang.avi.AVLoadingIndicatorView;

import app.ads2.ScreenConfig;

public class PopupDialog {
    /**
     * Each preset overwrites this with its own implementation, setListener replaces it, and a
     * later PopupDialog's constructor sets it to null on the instance it replaces.
     */
    public PopupActionListener listener;
    public Dialog dialog;
    /**
     * Used for the finishing check in showDialog, to create the loader view and passed to every
     * click listener.
     */
    public Activity activity;

    public ImageView closeButton;
    public MagicTextView titleText;
    public MagicTextView messageText;
    public MagicButton positiveButton;
    public MagicButton negativeButton;
    public MagicButton neutralButton;

    public ConstraintLayout container;

    public PopupDialog(Activity activity, PopupDialog dialogContainer) {
        if(dialogContainer != null){
            // Any Exception or Error from hiding or detaching the previous popup is swallowed, so
            // a failure there does not stop this constructor.
            try{ dialogContainer.hideDialog(); dialogContainer.setListener(null); }catch (Exception | Error e){}
        }
        this.activity = activity;
        dialog = new Dialog(activity,R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
        }
        container = dialog.findViewById(R.id.consMain);
        titleText = dialog.findViewById(R.id.txtTitle);
        ImageView titleLine = dialog.findViewById(R.id.imgTitleDivider);
        positiveButton = dialog.findViewById(R.id.btnPositive);
        neutralButton = dialog.findViewById(R.id.btnNeutral);
        negativeButton = dialog.findViewById(R.id.btnNegative);
        closeButton = dialog.findViewById(R.id.imgCloseButton);
        messageText = dialog.findViewById(R.id.txtMessage);
        // All four buttons start hidden, and presets and setters make visible only the ones they
        // use. No method here hides a button again, so a reused instance keeps earlier buttons
        // visible.
        closeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        neutralButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        // Not cancelable, so back presses and touches outside do not close it.
        dialog.setCancelable(false);

        // Popup is laid out on a 700x450 design scaled to the screen's reference size
        ScreenConfig config = ScreenConfig.getInstance();
        // Width is 700/1280 of referenceHeight, rounded up, and height keeps the 700:450 ratio;
        // with referenceHeight 720, width = ceil(393.75) = 394 and height = ceil(253.29) = 254.
        int width = (int)Math.ceil(config.referenceHeight*700f/1280f)
                , height = (int)Math.ceil(width*450f/700f);

        // These LayoutParams are changed in place before the dialog is first shown, so the sizes
        // apply at its first layout.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = height;
        params.width = width;

        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams)titleLine.getLayoutParams();
        // Child sizes use integer division and truncate; at width 394 the divider is 394*280/700 =
        // 157 px wide.
        p.width = (width*280/700);
        p.height = (height*20/450);

        p = (ConstraintLayout.LayoutParams)positiveButton.getLayoutParams();
        // Positive and neutral buttons get a right margin of 10/700 of the width, the negative
        // button none; at 394 x 254 each button is 109 x 39.
        p.width = (width*194/700);
        p.height = (height*70/450);
        p.rightMargin = (width*10/700);

        p = (ConstraintLayout.LayoutParams)neutralButton.getLayoutParams();
        p.width = (width*194/700);
        p.height = (height*70/450);
        p.rightMargin = (width*10/700);

        p = (ConstraintLayout.LayoutParams)negativeButton.getLayoutParams();
        p.width = (width*194/700);
        p.height = (height*70/450);

        p = (ConstraintLayout.LayoutParams)messageText.getLayoutParams();
        // Same margin on both sides, 60/700 of the width, which is 33 px at width 394.
        p.leftMargin = p.rightMargin = (width*60/700);


        positiveButton.setOnClickListener(new PrimaryClickListener(this, activity));
        negativeButton.setOnClickListener(new SecondaryClickListener(this, activity));
        neutralButton.setOnClickListener(new TertiaryClickListener(this, activity));
        closeButton.setOnClickListener(new DismissClickListener(this, activity));
    }

    public void setListener(PopupActionListener listener) {
        this.listener = listener;
    }

    /**
     * Out-of-coins preset: "Buy Now" goes on the negative button and "No, Thanks!" on the positive
     * one, and both are shown.
     */
    public Dialog showOutOfCoins(String message) {

        setTitle("OUT OF COINS");
        messageText.setText(message);
        negativeButton.setText("Buy Now");
        positiveButton.setText("No, Thanks!");

        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);

        // Overwrites any listener given earlier through setListener.
        listener = new MenuCoinStoreListener(this);

        return dialog;
    }

    public boolean isShowing() {
        // False when no dialog exists as well as when it is hidden.
        return dialog != null && dialog.isShowing();
    }

    public void attachDashboardListener() {
        // DashBoard.callback is static, so the adapter for the most recently attached popup
        // replaces any earlier one.
        DashBoard.callback = new DashBoardListenerAdapter(this);
    }

    public Dialog showRateUs() {
        setTitle("Rate Us!");

        // With ScreenConfig.state equal to 1, the text includes a chip count taken from
        // ScreenConfig's connectTimeout value; any other state gets the plain text.
        if (ScreenConfig.state == 1) {
            String rateText = "Enjoying Spades Multiplayer? Show your Love & Support by giving us Rating & Get "+ScreenConfig.getInstance().connectTimeout+" Chips for FREE!";
            messageText.setText(rateText);
        } else {
            messageText.setText("Enjoying Spades Multiplayer? Show your Love & Support by giving us Rating.");
        }

        negativeButton.setText("Rate Now");
        positiveButton.setText("Later!");

        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);

        listener = new MenuRateListener(this);
        return dialog;
    }

    public void showDialog() {
        try {
            // Skips a null dialog, a finishing activity and a dialog already on screen, so
            // repeated calls show it once; exceptions from showing are swallowed.
            if(dialog != null && !activity.isFinishing() && !dialog.isShowing()) {
                PreferenceManager.showDialog(dialog);
            }
        } catch (Exception e) {

        }
    }

    public void addLoadingIndicator() {
        // Each call adds another spinner view below the message, sized at 100/1280 of
        // referenceHeight (56 px when it is 720).
        AVLoadingIndicatorView loader = new AVLoadingIndicatorView(activity);
        // addView must come before getLayoutParams: adding the view to the ConstraintLayout gives
        // it default ConstraintLayout.LayoutParams, which the cast below relies on.
        container.addView(loader);
        ScreenConfig config = ScreenConfig.getInstance();
        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams)loader.getLayoutParams();
        loader.setIndicatorColor(Color.WHITE);
        loader.setIndicator(new com.wang.avi.indicators.LineSpinFadeLoaderIndicator());
        loader.getLayoutParams().width = loader.getLayoutParams().height = config.referenceHeight*100/1280;
        // 0 is ConstraintLayout's parent id, so the left and right constraints center the spinner.
        // The 0.3 bias places it nearer the message than the popup's bottom edge.
        p.leftToLeft = 0;
        p.rightToRight = 0;
        p.topToBottom = messageText.getId();
        p.verticalBias = 0.3f;
        p.bottomToBottom = 0;
    }

    public PopupDialog setTitle(String title) {
        // Pads the title with one space on each side and returns this for chaining.
        titleText.setText(" " + title + " ");
        return this;
    }

    public void hideDialog() {
        try {
            // Dismisses only a dialog that is showing; exceptions are swallowed.
            if (dialog != null && dialog.isShowing()) {
                PreferenceManager.dismissDialog(dialog);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same layout as the out-of-coins preset with a different title, but the listener becomes a
     * MenuBuyChipsListener.
     */
    public Dialog showOutOfChips(String message) {

        setTitle("OUT OF CHIPS");

        messageText.setText(message);

        negativeButton.setText("Buy Now");
        positiveButton.setText("No, Thanks!");

        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);

        listener = new MenuBuyChipsListener(this);

        return dialog;
    }

    /**
     * Uses the activity argument, not the field. Returns true only when an activity was started,
     * which needs a non-empty promo offer (pendingJson), its running flag and a PlanType key.
     * Other types, a missing key or JSON errors all give false.
     */
    public boolean openPlanOffer(Activity activity) {
        if (PreferenceManager.pendingJson.length() > 0 && PreferenceManager.soundMuted) {
            try {
                if (PreferenceManager.pendingJson.has("PlanType")) {
                    Intent intent;
                    // PlanType is compared case-insensitively; either limited type opens DashOffer
                    // with the whole offer JSON as the "promp" extra.
                    if (PreferenceManager.pendingJson.getString("PlanType").equalsIgnoreCase("Limited Stock")
                            || PreferenceManager.pendingJson.getString("PlanType").equalsIgnoreCase("Limited Edition")) {
                        intent = new Intent(activity, DashOffer.class);
                        intent.putExtra("promp", PreferenceManager.pendingJson.toString());
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.activity_transition_in,R.anim.activity_transition_out);
                    } else if (PreferenceManager.pendingJson.getString("PlanType").equalsIgnoreCase("Multi Offer")) {
                        intent = new Intent(activity, WebActivitythree.class);
                        intent.putExtra("Multi Offer", true);
                        intent.putExtra("url", PreferenceManager.currentAction);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.activity_transition_in,R.anim.activity_transition_out);
                    } else {
                        return false;
                    }
                    // Reached only after one of the two branches has started an activity.
                    return true;
                }
            } catch (Exception e) {
                // JSON read errors are printed and fall through to return false.
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Makes the neutral button visible and leaves the other buttons as they were; the title gets
     * the same space padding as setTitle.
     */
    public PopupDialog setTitleMessageNeutral(String title, String message , String label) {
        titleText.setText(" " + title + " ");
        messageText.setText(message);
        neutralButton.setText(label);
        neutralButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * button1 labels the neutral button and button2 the negative one; the positive button is left
     * untouched.
     */
    public PopupDialog setTitleMessageTwoButtons(String title,String message,String button1,String button2){
        titleText.setText(" " + title + " ");
        messageText.setText(message);
        neutralButton.setText(button1);
        negativeButton.setText(button2);
        neutralButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * pbL labels the positive button, nbL the negative and nbL1 the neutral, and all three are
     * shown. The container size is recomputed with the constructor's formula and set again through
     * setLayoutParams, which requests a new layout.
     */
    public PopupDialog setAllButtonsAndResize(String title, String message, String pbL, String nbL, String nbL1) {
        titleText.setText(" " + title + " ");
        messageText.setText(message);
        positiveButton.setText(pbL);
        negativeButton.setText(nbL);
        neutralButton.setText(nbL1);

        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        neutralButton.setVisibility(View.VISIBLE);

        ScreenConfig config = ScreenConfig.getInstance();
        int w = (int)Math.ceil(config.referenceHeight*700f/1280f)
                , h = (int)Math.ceil(w*450f/700f);

        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = h;
        params.width = w;

        container.setLayoutParams(params);
        return this;
    }

    public interface PopupActionListener {
        void onPrimaryClick();
        void onTertiaryClick();
        void onSecondaryClick();
        void onDismiss();
    }
}
