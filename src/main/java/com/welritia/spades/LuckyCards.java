/*
 * Runs a lucky draw in which the player picks one card from a horizontal list of offered cards and
 * pays for it through in-app billing, while cards already owned fill a second list. onCreate
 * builds the views, installs a static handler backed by LuckyCardsMessageHandler, asks the server
 * via ServerMessenger and starts billing setup with a listener. Selection state lives in
 * selectedCard, selectedCardCode and pendingPurchase. onClick sets it and reset clears it. The
 * static accessors at the end read and set these fields for code outside the class.
 */
package com.welritia.spades;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.InterstitialManager;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.billing.BillingHelper;
import app.billing.Purchase;
import app.callbacks.ImmersiveActivity;
import app.callbacks.LuckyCardsBillingListener;
import app.callbacks.LuckyCardsConsumeListener;
import app.callbacks.LuckyCardsDialogListener;
import app.callbacks.LuckyCardsInventoryListener;
import app.callbacks.LuckyCardsMessageHandler;
import app.callbacks.LuckyCardsPurchaseListener;
import app.callbacks.LuckyCardsScrollClick;
import app.callbacks.LuckyCardsScrollLeftListener;
import app.callbacks.LuckyCardsScrollListener;
import app.callbacks.LuckyCardsScrollRightListener;
import app.game.model.PopupDialog;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;

/**
 * Lucky draw: the player buys one of the offered cards ("spadesluckydraw") for the draw; the cards
 * bought so far are listed below. GLC brings the plan and both card lists.
 */
public class LuckyCards extends ImmersiveActivity implements View.OnClickListener {

    /**
     * Static, so code outside this activity can post to the open screen. onDestroy sets it to
     * null, so any sender has to check for null first.
     */
    public static Handler handler;

    public ScreenConfig screenInfo;
    public SoundManager tracker;
    public Animation clickAnimation;
    public PopupDialog dialog;
    public BillingHelper billingHelper;

    public HorizontalScrollView buyCardScroll;
    public HorizontalScrollView myCardScroll;
    public LinearLayout buyCardList;
    public LinearLayout myCardList;
    public View buyButton;

    /**
     * Stays empty until bindPlanData fills it from the server's data object.
     */
    public String planId = "";
    /**
     * The empty string means nothing is selected. The buy branch tests its length, so it must
     * never be null.
     */
    public String selectedCardCode = "";
    public TextView selectedCard;
    public boolean pendingPurchase;

    /**
     * These are built during field initialisation, so each listener already holds this activity
     * before onCreate runs.
     */
    public BillingHelper.OnQueryListener purchaseListener = new LuckyCardsInventoryListener(this);
    public BillingHelper.OnConsumeListener billingErrorListener = new LuckyCardsConsumeListener(this);
    public BillingHelper.OnPurchaseListener purchaseFinishedListener = new LuckyCardsPurchaseListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lucky_cards);

        screenInfo = ScreenConfig.getInstance();
        tracker = SoundManager.getInstance(this);
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);

        buyCardScroll = findViewById(R.id.hsvBuyCards);
        myCardScroll = findViewById(R.id.hsvMyCards);
        buyCardList = findViewById(R.id.llBuyCards);
        myCardList = findViewById(R.id.llMyCards);
        buyButton = findViewById(R.id.btnBuy);
        buyButton.setOnClickListener(this);
        findViewById(R.id.imgCloseButton).setOnClickListener(this);
        findViewById(R.id.imgBuyLeft).setOnClickListener(new LuckyCardsScrollLeftListener(this));
        findViewById(R.id.imgBuyRight).setOnClickListener(new LuckyCardsScrollListener(this));
        findViewById(R.id.imgMyLeft).setOnClickListener(new LuckyCardsScrollClick(this));
        findViewById(R.id.imgMyRight).setOnClickListener(new LuckyCardsScrollRightListener(this));
        // The winner mark shows only when the launching intent sets showLWExclamatory to true. A
        // missing extra counts as false, which hides it.
        findViewById(R.id.txtWinnerMark).setVisibility(getIntent().getBooleanExtra("showLWExclamatory", false) ? View.VISIBLE : View.GONE);

        // Replaces any handler left by an earlier instance. onResume then hands this one to
        // ScreenConfig.
        handler = new Handler(new LuckyCardsMessageHandler(this));
        ServerMessenger.requestLobbyCount();

        // If the constructor or setup throws, the error is only printed. onClick then finds
        // billingHelper null or not set up, and shows the unavailable alert instead of buying.
        try {
            billingHelper = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
            billingHelper.startSetup(new LuckyCardsBillingListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once in onCreate, so the screen is attached again each
        // time it comes back to the front.
        SocketMessageHandler.getInstance().attachActivity(this);
        screenInfo.setHandler(handler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper sees each result first. Only results it does not handle, or every
        // result when no helper exists, reach the default handling.
        if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the static field no longer points at this destroyed activity's handler.
        handler = null;
        if (billingHelper != null) {
            billingHelper.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, card taps included, plays the animation and the select sound before the
        // branch below.
        v.startAnimation(clickAnimation);
        tracker.playSelect();
        if (v.getId() == R.id.imgCloseButton) {
            // Closing goes through an interstitial ad first, and LuckyCardsDialogListener takes
            // over after it.
            InterstitialManager.getInstance(this).showAd(new LuckyCardsDialogListener(this));
        } else if (v == buyButton) {
            // The checks run in order: selection first, then billing readiness. For example, with
            // a card picked but setup not done, the user gets the unavailable alert.
            if (selectedCardCode.length() == 0) {
                showBuyAlert(this, "Select a card first.", false);
            } else if (billingHelper != null && billingHelper.setupDone && !billingHelper.disposed) {
                // The outcome of the store's purchase flow is reported to
                // purchaseFinishedListener.
                billingHelper.launchPurchaseFlow(this, "spadesluckydraw", 10001, purchaseFinishedListener);
            } else {
                showBuyAlert(this, "Billing service is not available!!", false);
            }
        } else {
            // Any other click comes from a card in the buy list, because addCard sets this
            // listener only on selectable cards. The previous card turns white again so that only
            // one card is yellow.
            if (selectedCard != null) {
                selectedCard.setBackgroundColor(Color.WHITE);
            }
            selectedCard = (TextView) v;
            selectedCard.setBackgroundColor(Color.YELLOW);
            selectedCardCode = (String) v.getTag();
        }
    }

    /**
     * Throws JSONException when the data object is missing. A missing PlanId gives an empty plan
     * id, and a missing cards or myCards array gives an empty list.
     */
    public void bindPlanData(String json) throws JSONException {
        JSONObject data = new JSONObject(json).getJSONObject("data");
        planId = data.optString("PlanId");
        addCards(buyCardList, data.optJSONArray("cards"), true);
        addCards(myCardList, data.optJSONArray("myCards"), false);
    }

    public void addCards(LinearLayout list, JSONArray cards, boolean selectable) throws JSONException {
        // The list is emptied first, so a second call replaces the cards instead of duplicating
        // them. A null array leaves the list empty.
        list.removeAllViews();
        for (int i = 0; cards != null && i < cards.length(); i++) {
            addCard(list, cards.getString(i), selectable);
        }
    }

    public void addCard(LinearLayout list, String code, boolean selectable) {
        TextView card = new TextView(this);
        card.setText(code);
        // The code is both the visible text and the tag that onClick reads back into
        // selectedCardCode.
        card.setTag(code);
        card.setTextColor(Color.BLACK);
        card.setBackgroundColor(Color.WHITE);
        // Padding and margins are raw pixels, not dp, so the card size varies with screen density.
        card.setPadding(24, 36, 24, 36);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(8, 8, 8, 8);
        // Owned cards get no click listener, so they can never become the selected card.
        if (selectable) {
            card.setOnClickListener(this);
        }
        list.addView(card, params);
    }

    public void markOwned() {
        // Adds the card to the owned list on screen without asking the server. It must run before
        // reset empties selectedCardCode.
        addCard(myCardList, selectedCardCode, false);
    }

    public void refresh() {
        ServerMessenger.requestLobbyCount();
    }

    /**
     * Clears the pending flag and the selection, so the next buy tap asks for a card again.
     */
    public void reset() {
        pendingPurchase = false;
        selectedCardCode = "";
        selectedCard = null;
    }

    public static void showBuyAlert(LuckyCards cards, String message, boolean billingUnavailable) {
        // Once disabled here, the buy button stays disabled for the rest of this screen's life,
        // since no shown code enables it again.
        if (billingUnavailable) {
            cards.buyButton.setEnabled(false);
        }
        // Each alert is a new PopupDialog that receives the previous dialog, and the field then
        // holds the newest one.
        cards.dialog = new PopupDialog(cards, cards.dialog);
        cards.dialog.setTitleMessageNeutral("Lucky Draw", message, "OK");
        cards.dialog.showDialog();
    }

    public static void purchaseFromStore(LuckyCards cards, String orderId, String planId, Purchase purchase, String cardCode) {
        // Reports the order id, plan, purchase and chosen card to the server under the store name
        // other_store.
        ServerMessenger.sendPurchaseWithCard("other_store", planId, orderId, purchase, cardCode);
    }

    public static BillingHelper getBillingHelper(LuckyCards cards) { return cards.billingHelper; }
    public static LuckyCards getCardManager(LuckyCards cards) { return cards; }
    public static HorizontalScrollView getBuyCardScroll(LuckyCards cards) { return cards.buyCardScroll; }
    public static HorizontalScrollView getMyCardScroll(LuckyCards cards) { return cards.myCardScroll; }
    public static Animation getClickAnimation(LuckyCards cards) { return cards.clickAnimation; }
    public static PopupDialog getDialog(LuckyCards cards) { return cards.dialog; }
    public static void setDialog(LuckyCards cards, PopupDialog dialog) { cards.dialog = dialog; }
    public static String getPlanId(LuckyCards cards) { return cards.planId; }
    public static String getSelectedCardCode(LuckyCards cards) { return cards.selectedCardCode; }
    public static boolean isPurchasing(LuckyCards cards) { return cards.pendingPurchase; }
    public static void setPendingPurchase(LuckyCards cards, boolean pending) { cards.pendingPurchase = pending; }
}
