/*
 * Full-screen chip offer built from a JSON string passed through newInstance. onCreateView parses
 * that string into price, chip counts, timer and product id, scales the panel to the screen, and
 * starts in-app billing setup while a loader dialog shows. The buy button launches the billing
 * purchase flow with purchaseListener, and onActivityResult routes the activity result back into
 * the helper. The listener objects created in the field initializers get this fragment, and the
 * static accessors read its fields. The static offerVisible flag, DashBoard.listener and the
 * Handler are set while the view exists and cleared on close or destroy.
 */
package app.callbacks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.billing.BillingHelper;
import app.billing.Purchase;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import app.game.model.PurchaseSuccessDialog;
import app.game.model.RewardBonusDialog;
import app.net.ApiConfig;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;

import com.welritia.spades.DashBoard;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;
import com.views.MagicButton;
import com.views.MagicTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class ExclusiveOfferFragment extends Fragment implements View.OnClickListener {
    /**
     * Shared by all instances: onCreateView sets it true and only the close-button path sets it
     * false again; onDestroy leaves it unchanged.
     */
    public static boolean offerVisible = false;
    public Activity activity;
    public Animation clickAnimation;
    public double price;
    public long chipsAmount;
    /**
     * extraPercent percent of chipsAmount, rounded down by integer division; worked example in
     * onCreateView.
     */
    public long extraChips;
    public int extraPercent;
    public int vipPoints;
    /**
     * Both stay empty when parsing stops before their keys; inAppId is the product id given to
     * launchPurchaseFlow.
     */
    public String inAppId = "";
    public String offerId = "";
    public ConstraintLayout mainLayout;
    public MagicTextView discountedChipsText;
    public MagicTextView originalChipsText;
    public MagicTextView extraMulText;
    public ProgressBar timerBar;
    public MagicTextView dealEndsMinSecText;
    public MagicTextView dealEndsTimeText;
    public MagicTextView vipPointsText;
    public MagicButton buyButton;
    public ImageView closeButton;

    public RewardBonusDialog loader;
    public ScreenConfig screenConfig;
    public SoundManager manager;
    public LoaderDialog store;
    public BillingHelper billingHelper;
    public PurchaseSuccessDialog purchaseDialog;
    public PopupDialog dialog;
    public int timeLeft;
    public Handler handler;
    /**
     * elapsedRealtime of the last click that passed the one-second gate in onClick.
     */
    public long lastClickTime = 0;
    /**
     * Kept so onDestroy clears DashBoard.listener only while it still points at this fragment's
     * listener.
     */
    private DashBoardListener dashBoardListener;

    /**
     * Each listener is built with this fragment during construction; onActivityResult sets
     * purchaseListener on the helper again before handing it a result.
     */
    public BillingHelper.OnPurchaseListener purchaseListener = new PurchaseFinishedListener4(this);
    public BillingHelper.OnQueryListener queryListener = new InventoryQueryListener5(this);
    public BillingHelper.OnConsumeListener consumeListener = new PurchaseConsumeListener(this);

    /**
     * Static accessors take the fragment as argument and read its fields directly, so they return
     * null for store before onCreateView and for billingHelper or handler after onDestroy or close
     * clears them.
     */
    public static LoaderDialog getStore(ExclusiveOfferFragment fragment) {
        return fragment.store;
    }

    public static void showChipsAddFailed(ExclusiveOfferFragment fragment) {
        fragment.showChipsAddFailedDialog();
    }

    public static Handler getHandler(ExclusiveOfferFragment fragment) {
        return fragment.handler;
    }

    public static MagicTextView getDealEndsMinSecText(ExclusiveOfferFragment fragment) {
        return fragment.dealEndsMinSecText;
    }

    public static String getInAppId(ExclusiveOfferFragment fragment) {
        return fragment.inAppId;
    }

    public static String getOfferId(ExclusiveOfferFragment fragment) {
        return fragment.offerId;
    }

    public static RewardBonusDialog getLoader(ExclusiveOfferFragment fragment) {
        return fragment.loader;
    }

    public static long getChipsAmount(ExclusiveOfferFragment fragment) {
        return fragment.chipsAmount;
    }

    public static long getExtraChips(ExclusiveOfferFragment fragment) {
        return fragment.extraChips;
    }

    public static MagicTextView getDealEndsTimeText(ExclusiveOfferFragment fragment) {
        return fragment.dealEndsTimeText;
    }

    public static int getTimeLeft(ExclusiveOfferFragment fragment) {
        return fragment.timeLeft;
    }

    public static ProgressBar getTimerBar(ExclusiveOfferFragment fragment) {
        return fragment.timerBar;
    }

    public static BillingHelper getBillingHelper(ExclusiveOfferFragment fragment) {
        return fragment.billingHelper;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (this.billingHelper != null) {
                BillingHelper.OnPurchaseListener purchaseListener = this.purchaseListener;
                this.billingHelper.requestCode = requestCode;
                this.billingHelper.purchaseListener = purchaseListener;
                // super runs only when the helper declines the result; a null helper or unfinished
                // setup drops the result without calling super, and any exception is only printed.
                if (this.billingHelper.setupDone && !this.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws ClassCastException;
        // onCreateView, billing and the dialogs all use this field.
        this.activity = (Activity) context;
    }

    @Override
    public void onClick(View v) {
        // Ignore clicks that come less than a second after the previous one
        if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
            this.lastClickTime = SystemClock.elapsedRealtime();
            v.startAnimation(this.clickAnimation);
            if (v.getId() == R.id.btnBuy) {
                this.manager.playSelect();
                try {
                    // Sound and animation play for every click that passes the gate, but the
                    // purchase starts only when the helper exists, has finished setup and has no
                    // async operation running; otherwise the tap does nothing more.
                    if (!(this.billingHelper == null || !this.billingHelper.setupDone || this.billingHelper.asyncInProgress)) {
                        // 10001 is the request code for this flow; onActivityResult passes the
                        // returned code on to the helper.
                        this.billingHelper.launchPurchaseFlow(this.activity, this.inAppId, 10001, this.purchaseListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (v.getId() == R.id.imgCloseButton) {
                this.manager.playSelect();
                // Detaches from DashBoard and drops queued handler messages before leaving, so
                // nothing still queued on this handler runs after close.
                DashBoard.listener = null;
                if (this.handler != null) {
                    this.handler.removeCallbacksAndMessages(null);
                    this.handler = null;
                }
                activity.onBackPressed();
                offerVisible = false;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exclusive_offer, container, false);
        // Set before the data is parsed, so the flag is true even when the offer JSON is bad.
        offerVisible = true;
        this.store = new LoaderDialog(this.activity, null);
        this.manager = SoundManager.getInstance(this.activity);
        this.clickAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.button_click);
        // Requires the arguments set by newInstance; without them getArguments() returns null and
        // this line throws.
        String data = getArguments().getString("DATA");
        this.mainLayout = (ConstraintLayout) view.findViewById(R.id.consMain);
        this.discountedChipsText = (MagicTextView) view.findViewById(R.id.txtDiscountedChips);
        this.originalChipsText = (MagicTextView) view.findViewById(R.id.txtOriginalChips);
        this.extraMulText = (MagicTextView) view.findViewById(R.id.txtExtraMul);
        this.timerBar = (ProgressBar) view.findViewById(R.id.prgTimer);
        this.dealEndsMinSecText = (MagicTextView) view.findViewById(R.id.txtDealEndsMinSec);
        this.dealEndsTimeText = (MagicTextView) view.findViewById(R.id.txtDealEndsTime);
        MagicTextView dealEndsLabelText = (MagicTextView) view.findViewById(R.id.txtDealEndsLabel);
        this.vipPointsText = (MagicTextView) view.findViewById(R.id.txtVIPPoints);
        this.closeButton = (ImageView) view.findViewById(R.id.imgCloseButton);
        this.buyButton = (MagicButton) view.findViewById(R.id.btnBuy);
        this.screenConfig = ScreenConfig.getInstance();
        // Scale the panel and its children from the 840x571 design size
        int mainWidth = (int) Math.ceil((double) (this.screenConfig.referenceHeight * 840.0f / 1280.0f));
        int mainHeight = (int) Math.ceil((double) (((float) (mainWidth * 571)) / 840.0f));
        ViewGroup.LayoutParams params = this.mainLayout.getLayoutParams();
        params.height = mainHeight;
        params.width = mainWidth;
        ViewGroup.MarginLayoutParams timerBarParams = (ConstraintLayout.LayoutParams) this.timerBar.getLayoutParams();
        // Child sizes use integer division on the panel size: a 473x322 panel gives a 149x12 timer
        // bar and, below, a 106x40 buy button.
        timerBarParams.width = (mainWidth * 265) / 840;
        timerBarParams.height = (mainHeight * 22) / 571;
        ViewGroup.MarginLayoutParams buyParams = (ConstraintLayout.LayoutParams) this.buyButton.getLayoutParams();
        buyParams.width = (mainWidth * 189) / 840;
        buyParams.height = (mainHeight * 72) / 571;
        this.buyButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        try {
            // A missing or wrong-typed key stops parsing at that key: earlier fields keep their
            // parsed values, later ones keep 0 or the empty string, and the texts below show those
            // values.
            JSONObject obj = new JSONObject(data);
            this.price = obj.getDouble("Price");
            this.extraPercent = obj.getInt("sd_extra");
            this.offerId = obj.getString("_id");
            this.chipsAmount = obj.getLong("Items");
            // Example: Items 200000 with sd_extra 50 gives 50*200000/100 = 100000 extra, and the
            // discounted text shows the 300000 total.
            this.extraChips = (((long) this.extraPercent) * this.chipsAmount) / 100;
            this.timeLeft = obj.getInt("time");
            this.inAppId = obj.getString("InAppId");
            this.vipPoints = obj.getInt("vip_point");
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.originalChipsText.setText(PreferenceManager.formatCompact(this.chipsAmount));
        // The int sum is formed before "x" is appended, with integer division: sd_extra 200 gives
        // 200/100 + 1 = 3, shown as "3x".
        this.extraMulText.setText((this.extraPercent / 100) + 1 + "x");
        this.discountedChipsText.setText(PreferenceManager.formatCompact(this.chipsAmount + this.extraChips) + " Chips");
        // price is a double, so the button shows its Double.toString form: 4.99 becomes "$ 4.99"
        // and 5 becomes "$ 5.0".
        this.buyButton.setText(new StringBuilder().append("$ ").append(this.price).toString());
        this.vipPointsText.setText(new StringBuilder().append("+\n").append(this.vipPoints).append(" VIP Points").toString());

        try {
            // Published through a static field; onDestroy clears it only if it still refers to
            // this listener.
            DashBoard.listener = this.dashBoardListener = new DashBoardListener(this);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Messages go to DashBoardMessageHandler; onResume hands this same handler to
        // ScreenConfig.
        this.handler = new Handler(new DashBoardMessageHandler(this));
        // The loader is shown before billing setup starts; setup then reports to
        // GameBillingSetupListener.
        this.store.show();
        try {
            this.billingHelper = new BillingHelper(this.activity, "BASE64_PUBLIC_KEY_PLACEHOLDER");
            this.billingHelper.checkNotDisposed();
            this.billingHelper.debugLogging = true;
            // A failure here is only printed and may leave billingHelper created but not set up;
            // the buy button checks setupDone before purchasing.
            this.billingHelper.startSetup(new GameBillingSetupListener(this));
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any success or popup dialog this fragment opened, before DashBoard, billing and
        // handler state are released.
        if (this.purchaseDialog != null) {
            this.purchaseDialog.onOkClicked();
        }
        if (this.dialog != null) {
            this.dialog.hideDialog();
        }
        if (DashBoard.listener == this.dashBoardListener) {
            DashBoard.listener = null;
        }
        try {
            if (this.billingHelper != null) {
                this.billingHelper.dispose();
            }
            this.billingHelper = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drops pending callbacks so nothing queued on this handler runs after the fragment is
        // gone.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        try {
            SystemClock.elapsedRealtime();
        } catch (Exception e22) {
            e22.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume, handing this fragment's handler to ScreenConfig and the host
            // activity to SocketMessageHandler; a failure is only printed.
            this.screenConfig.setHandler(this.handler);
            SocketMessageHandler.getInstance().attachActivity(this.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Handler setHandler(ExclusiveOfferFragment fragment, Handler handler) {
        fragment.handler = handler;
        return handler;
    }

    public static ExclusiveOfferFragment newInstance(String data) {
        // The only creation path that stores the "DATA" argument onCreateView reads.
        ExclusiveOfferFragment fragment = new ExclusiveOfferFragment();
        Bundle args = new Bundle();
        args.putString("DATA", data);
        fragment.setArguments(args);
        return fragment;
    }

    public static void showPurchaseSuccess(ExclusiveOfferFragment fragment, long chips, long extra, int vipLevel, long vipPoints) {
        fragment.showPurchaseDialog(chips, extra, vipLevel, vipPoints);
    }

    public static RewardBonusDialog setLoader(ExclusiveOfferFragment fragment, RewardBonusDialog loader) {
        fragment.loader = loader;
        return loader;
    }

    public static void logPurchaseEvent(ExclusiveOfferFragment fragment, String productId, String productPrice, Purchase purchase) {
        // Shows the store loader first, then sends the purchase to the server tagged "chip_store"
        // with the flag set to true.
        fragment.store.show();
        ServerMessenger.sendPurchaseWithFlag("chip_store", productPrice, productId, purchase, true);
    }

    /**
     * vipLevel indexes the "data" array in ApiConfig.configJson. A missing entry or bad JSON leaves the
     * VIP chip reward at 0, and the dialog is still shown.
     */
    public final void showPurchaseDialog(long chips, long extra, int vipLevel, long vipPoints) {
        JSONObject json;
        int vipReward = 0;
        try {
            json = new JSONObject(ApiConfig.configJson);
            vipReward = json.getJSONArray("data").getJSONObject(vipLevel).getJSONObject("benefits").getInt("chips_purchase");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Replaces any earlier success dialog; onDestroy calls onOkClicked on this latest one.
        this.purchaseDialog = new PurchaseSuccessDialog(this.activity, null);
        this.purchaseDialog.setVipBadge(vipLevel);
        this.purchaseDialog.setChipsText(chips);
        this.purchaseDialog.setRewardText(vipReward, extra);
        this.purchaseDialog.setVipPointsText(vipPoints);
        this.purchaseDialog.setAddedText(chips, extra, vipPoints);
        // The close listener is set before the dialog is shown, so closing it reaches
        // DashBoardBackCallback.
        this.purchaseDialog.closeListener = new DashBoardBackCallback(this);
        this.purchaseDialog.showPurchaseSuccess(null, null, null, null);
    }

    public void showError(String error) {
        String message = new StringBuilder().append("Error: ").append(error).toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage(message);
        builder.setNeutralButton("OK", new DialogDismissListener3(this));
        if (!getActivity().isFinishing()) {
            builder.create().show();
        }
    }

    public final void showChipsAddFailedDialog() {
        // The previous popup is passed to the constructor and the new one replaces it in the field
        // that onDestroy hides.
        this.dialog = new PopupDialog(getActivity(), this.dialog);
        this.dialog.setTitleMessageNeutral("Message", "Your chips could not be added.\nPlease try again", "Ok");
        this.dialog.showDialog();
    }

}
