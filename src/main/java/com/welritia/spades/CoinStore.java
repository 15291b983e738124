/*
 * Shows a grid of coin packs built from a server reply and runs an in-app purchase for the pack
 * the player taps. onCreate sizes the popup and shows the loader. A callback then hands the
 * server's reply to loadStoreItems through callLoadStoreItems, and loadStoreItems fills items,
 * binds them to CoinAdapter and starts BillingHelper setup. A buy tap stores the pack's id, sku
 * and coin count in fields and launches the purchase flow. handleInventory consumes an owned
 * purchase and sends it to the server through logPurchase. The static get, set and call methods
 * give the callback classes, which hold this activity, access to that shared state.
 */
package com.welritia.spades;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.CoinStoreCloseListener;
import app.callbacks.CoinStoreConsumeListener;
import app.callbacks.CoinStoreMessageHandler;
import app.callbacks.CoinStoreSetupListener;
import app.callbacks.CoinStoreSpanSizeLookup;
import app.callbacks.DashBoardNotifier;
import app.callbacks.DialogDismissListener2;
import app.callbacks.ImmersiveActivity;
import app.callbacks.InventoryQueryListener4;
import app.callbacks.PurchaseFinishedListener3;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import app.game.model.PurchaseSuccessDialog;
import app.game.model.RewardBonusDialog;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.net.ApiConfig;
import app.net.ServerMessenger;
import app.billing.BillingHelper;
import app.billing.Inventory;
import app.billing.Purchase;
import app.util.StringUtils;

import com.views.MagicButton;
import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Kept on screen while open; isActive is true from onCreate until back is pressed or the activity
 * is destroyed.
 */
public class CoinStore extends ImmersiveActivity {

    // Activity active state.
    public static boolean isActive;

    /**
     * Shared singleton whose referenceHeight and scaleHeight/scaleWidth drive every size set in
     * this class.
     */
    public ScreenConfig appConfig = ScreenConfig.getInstance();
    /**
     * Built in onCreate around CoinStoreMessageHandler and handed to appConfig again on every
     * onResume.
     */
    public Handler handler;
    // Loader Dialog
    public LoaderDialog loader;

    public RecyclerView coinList;
    /**
     * Stays null until loadStoreItems parses a reply without error; until then coinList has no
     * layout manager or adapter.
     */
    public GridLayoutManager layoutManager;
    public SoundManager serviceHelper;
    public Animation clickAnimation;
    public MagicTextView coinsCountText;

    /**
     * Null until a good store reply is loaded; onActivityResult, onDestroy and the buy tap check
     * for null before using it.
     */
    public BillingHelper billingHelper;
    public PopupDialog messageDialog;
    public PurchaseSuccessDialog purchaseDialog;
    public RewardBonusDialog rewardDialog;

    /**
     * The three purchase fields are overwritten by each buy tap and read later by handleInventory
     * and the static getters; coinsAmount holds 3 until a pack is tapped.
     */
    public String storeItemId = "";
    public String skuId = "";
    public long coinsAmount = 3;

    /**
     * Each map holds the string keys _id, sku_id, price, coins and vip_point, in the reverse of
     * the server's order; a map's index equals its adapter position.
     */
    public ArrayList<HashMap<String, String>> items = new ArrayList<>();

    // Static accessors used by the store's callbacks.
    public static LoaderDialog getLoader(CoinStore store) {
        // Each static setter below stores its value on the given store and returns that same
        // value.
        return store.loader;
    }

    public static RecyclerView getCoinList(CoinStore store) {
        return store.coinList;
    }

    public static Animation getClickAnimation(CoinStore store) {
        return store.clickAnimation;
    }

    public static SoundManager getSoundManager(CoinStore store) {
        return store.serviceHelper;
    }

    public static String getStoreItemId(CoinStore store) {
        return store.storeItemId;
    }

    public static String getSkuId(CoinStore store) {
        return store.skuId;
    }

    public static BillingHelper getBillingHelper(CoinStore store) {
        return store.billingHelper;
    }

    public static long getCoinsAmount(CoinStore store) {
        return store.coinsAmount;
    }

    public static RewardBonusDialog getRewardDialog(CoinStore store) {
        return store.rewardDialog;
    }

    public static MagicTextView getCoinsCountText(CoinStore store) {
        return store.coinsCountText;
    }

    public static ArrayList getItems(CoinStore store) {
        return store.items;
    }

    public static GridLayoutManager getLayoutManager(CoinStore store) {
        return store.layoutManager;
    }

    public static ScreenConfig getAppConfig(CoinStore store) {
        return store.appConfig;
    }

    public static void callLoadStoreItems(CoinStore store, String responseString) {
        store.loadStoreItems(responseString);
    }

    public static String setStoreItemId(CoinStore store, String storeItemId) {
        store.storeItemId = storeItemId;
        return storeItemId;
    }

    public static String setSkuId(CoinStore store, String skuId) {
        store.skuId = skuId;
        return skuId;
    }

    public static void callShowInfoDialog(CoinStore store, String message) {
        store.showInfoDialog(message);
    }

    public static void callHandleInventory(CoinStore store, Inventory inventory) {
        store.handleInventory(inventory);
    }

    public static long setCoinsAmount(CoinStore store, long coinsAmount) {
        store.coinsAmount = coinsAmount;
        return coinsAmount;
    }

    public static void callShowPurchaseDialog(CoinStore store, long newBetting, long revengeBonus, int luckvipIndex, long vipPoints) {
        store.showPurchaseDialog(newBetting, revengeBonus, luckvipIndex, vipPoints);
    }

    public static RewardBonusDialog setRewardDialog(CoinStore store, RewardBonusDialog rewardDialog) {
        store.rewardDialog = rewardDialog;
        return rewardDialog;
    }

    public static double setPrice(CoinStore store, double price) {
        // Returns the price unchanged and stores nothing on the store, so the price read in the
        // buy tap is only passed through.
        return price;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper's request code and listener are re-pointed at each result before it sees the
        // result; super receives the result only when setup is done and the helper reports that it
        // handled it. Any exception is printed and swallowed.
        try {
            if (billingHelper != null) {
                billingHelper.requestCode = requestCode;
                billingHelper.purchaseListener = billingPurchaseListener;
                if (billingHelper.setupDone && billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Gone Activity Active
        isActive = false;
        // isActive is cleared before finish, and the transition call after finish supplies the
        // exit animation.
        finish();
        overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set Content View
        setContentView(R.layout.coin_store);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Initializing Loader Dialog
        loader = new LoaderDialog(CoinStore.this, loader);

        serviceHelper = SoundManager.getInstance(CoinStore.this);
        clickAnimation = AnimationUtils.loadAnimation(CoinStore.this, R.anim.button_click);

        // Coin Store Screens Active Status
        CoinStore.isActive = true;

        ImageView btnClosePack = (ImageView) findViewById(R.id.imgCloseButton);
        MagicTextView txtTitle = (MagicTextView) findViewById(R.id.txtTitle);
        coinList = (RecyclerView) findViewById(R.id.recCoinStore);
        coinList.setHasFixedSize(true);
        coinsCountText = (MagicTextView) findViewById(R.id.txtCoinsCount);

        // Example: referenceHeight 720 gives ceil(720*860/1280) = ceil(483.75) = 484 wide and
        // ceil(484*570/860) = ceil(320.79) = 321 high.
        int popupWidth = (int) Math.ceil(appConfig.referenceHeight * 860f / 1280f);
        int popupHeight = (int) Math.ceil(popupWidth * 570f / 860f);

        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) txtTitle.getLayoutParams();
        // Integer division truncates each share; with 484 by 321 the title is 415 wide and 48 high
        // with a 16 top margin.
        titleParams.width = popupWidth * 739 / 860;
        titleParams.height = popupHeight * 86 / 570;
        titleParams.topMargin = popupHeight * 30 / 570;

        ConstraintLayout.LayoutParams chipsParams = (ConstraintLayout.LayoutParams) coinsCountText.getLayoutParams();
        chipsParams.width = popupWidth * 219 / 860;
        chipsParams.height = popupHeight * 96 / 570;

        ConstraintLayout.LayoutParams listParams = (ConstraintLayout.LayoutParams) coinList.getLayoutParams();
        // Only the width is set here; loadStoreItems later derives the list height from this width
        // when there are more than six packs.
        listParams.width = popupWidth;


        // The loader stays up until handleInventory finds no owned pack, or until other code
        // dismisses it.
        btnClosePack.setOnClickListener(new CoinStoreCloseListener(this));
        // Show loader untill load values.
        loader.show();

        // New Instances of Handler.
        handler = new Handler(new CoinStoreMessageHandler(this));

        ServerMessenger.requestNewsStatus();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        CoinStore.isActive = false;

        try {
            // Each cleanup step has its own try so that one failure does not skip the steps after
            // it.
            if (billingHelper != null) billingHelper.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (messageDialog != null) {
            messageDialog.hideDialog();
        }

        // A purchase dialog still on screen is closed through its OK path.
        if (purchaseDialog != null && purchaseDialog.dialog != null && purchaseDialog.dialog.isShowing()) {
            purchaseDialog.onOkClicked();
        }

        try {
            if (loader != null) {
                loader.dismiss();
                // Nulled after dismissing so that a second onDestroy does not dismiss it again.
                loader = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Setting the stamp just before the walk keeps recycleViews inside its 8 second
            // window, so consMain's image views lose their images and every leaf view loses its
            // background.
            lastRefreshMs = SystemClock.elapsedRealtime();
            recycleViews((ViewGroup) findViewById(R.id.consMain));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, so the handler is registered again after each
        // return to this screen.
        appConfig.setActive(handler, this);

        // Show coin count
        coinsCountText.setText(StringUtils.builder(" ").append(PreferenceManager.formatCompact(PreferenceManager.getCoins())).toString());
    }

    /**
     * The reply must be a JSON object with a boolean err; when err is true or parsing fails,
     * items, list and billing stay as they were and the loader stays up. A missing key in any pack
     * throws and aborts the rest of the load after items has already been cleared.
     */
    public final void loadStoreItems(String responseString) {

        try {
            JSONObject responseObj = new JSONObject(responseString);

            if (!responseObj.getBoolean("err")) {

                items.clear();
                JSONArray dataArray = responseObj.getJSONArray("data");
                // Walking from the last index down reverses the server's order; for a data array
                // of packs A, B, C, items becomes C, B, A.
                for (int i = dataArray.length() - 1; i >= 0; i--) {

                    JSONObject tempObj = dataArray.getJSONObject(i);

                    String id = tempObj.getString("_id");
                    String product = tempObj.getString("InAppId");
                    String pricereal = tempObj.getString("Price");
                    String coins = tempObj.getString("Items");
                    String vp = tempObj.getString("vip_point");

                    HashMap<String, String> map = new HashMap<>();
                    map.put("_id", id);
                    map.put("sku_id", product);
                    map.put("price", pricereal);
                    map.put("coins", coins);
                    map.put("vip_point", vp);
                    items.add(map);
                }

                // More than six packs cap the list at the popup's height (570:860 of its width).
                if (items.size() > 6) {
                    // Example: a list 484 wide gets ceil(484*570/860) = 321 high; six or fewer
                    // packs keep the layout's own height.
                    coinList.getLayoutParams().height = (int) Math.ceil(coinList.getLayoutParams().width * 570f / 860f);
                    coinList.requestLayout();
                }

                // The grid has six spans, and CoinStoreSpanSizeLookup decides how many of them
                // each pack takes.
                layoutManager = new GridLayoutManager(CoinStore.this, 6);
                coinList.setLayoutManager(layoutManager);
                CoinAdapter adaptor = new CoinAdapter(items);
                coinList.setAdapter(adaptor);
                layoutManager.setSpanSizeLookup(new CoinStoreSpanSizeLookup(this));

                // Getting Billing Service
                try {
                    // A new helper is built on every good reply; setupDone stays false until
                    // CoinStoreSetupListener is told that setup finished, and buy taps before that
                    // only show the info dialog.
                    billingHelper = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
                    billingHelper.checkNotDisposed();
                    billingHelper.debugLogging = true;
                    billingHelper.startSetup(new CoinStoreSetupListener(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Also serves as the single click listener for every buy button, so onClick must work out
     * which row was tapped.
     */
    private class CoinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        public ArrayList<HashMap<String, String>> list;

        public CoinAdapter(ArrayList<HashMap<String, String>> list) {
            // Keeps the same list object as items, not a copy, so onClick can index items with
            // adapter positions.
            this.list = list;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.coin_store_item, parent, false);
            return new ItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ItemViewHolder vh = (ItemViewHolder) holder;
            int lastItem = 6;
            // Positions 0 to 5 pick drawables coinstore1 to coinstore6, and every later position
            // reuses coinstore6; position 2 gives coinstore3, position 8 gives coinstore6.
            int currentItem = position > 5 ? lastItem : position + 1;
            int resId;

            // getIdentifier returns 0 for an unknown name, and a resource id of 0 clears the
            // background.
            resId = getResources().getIdentifier("coinstore" + currentItem, "drawable", "com.welritia.spades");
            vh.packBg.setBackgroundResource(resId);

            vh.dealChipsText.setText(PreferenceManager.formatThousands(list.get(position).get("coins")));
            vh.buyButton.setText(StringUtils.builder("$ ").append(list.get(position).get("price")).toString());
            // The three texts come straight from the pack's strings; coins is formatted with
            // thousands separators and price gets a "$ " prefix.
            vh.vipPointsText.setText(list.get(position).get("vip_point") + " VIP");

            vh.buyButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view != null) {
                View viewParent = (View) view.getParent();

                // The row is found from the button's parent, so the button must be a direct child
                // of the row's root view; any other view gives -1, which the check below ignores.
                int index = coinList.getChildAdapterPosition(viewParent);

                if (index >= 0) {
                    view.startAnimation(clickAnimation);
                    serviceHelper.playSelect();

                    String sku = items.get(index).get("sku_id");
                    // coins and price must parse as numbers for the purchase to be launched.
                    coinsAmount = Long.valueOf(items.get(index).get("coins"));
                    setPrice(CoinStore.this, Double.valueOf(items.get(index).get("price")).doubleValue());
                    storeItemId = items.get(index).get("_id");
                    skuId = items.get(index).get("sku_id");

                    try {
                        // The purchase starts only when the helper exists, has finished setup and
                        // is not disposed; billingPurchaseListener receives the outcome.
                        if (billingHelper != null && billingHelper.setupDone && !billingHelper.disposed) {
                            billingHelper.launchPurchaseFlow(CoinStore.this, sku, 10001, billingPurchaseListener);
                        } else {
                            showInfoDialog("Billing service is not available!!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            public ImageView packBg;
            public ConstraintLayout itemLayout;
            public ImageView offerTag;
            public MagicTextView dealChipsText;
            public MagicTextView vipPointsText;
            public MagicButton buyButton;

            public ItemViewHolder(View view) {
                super(view);

                itemLayout = (ConstraintLayout) view.findViewById(R.id.consMain);
                packBg = (ImageView) view.findViewById(R.id.imgPackBg);
                offerTag = (ImageView) view.findViewById(R.id.imgOfferTag);
                dealChipsText = (MagicTextView) view.findViewById(R.id.txtDealChips);
                vipPointsText = (MagicTextView) view.findViewById(R.id.txtVIPPoints);
                buyButton = (MagicButton) view.findViewById(R.id.btnBuy);

                // Widths come from scaleHeight and heights from scaleWidth, the same pairing that
                // derives the popup width from referenceHeight.
                int eachPackWidth = appConfig.scaleHeight(280);
                int eachPackHeight = appConfig.scaleWidth(251);
                // Only the row height is set; its width is left to the grid's span sizing.
                itemLayout.getLayoutParams().height = eachPackHeight;

                int eachPackBgHeight = appConfig.scaleWidth(239);
                ConstraintLayout.LayoutParams eachPackBgParams = (ConstraintLayout.LayoutParams) packBg.getLayoutParams();
                eachPackBgParams.width = eachPackWidth;
                eachPackBgParams.height = eachPackBgHeight;
                eachPackBgParams.topMargin = appConfig.scaleWidth(12);

                int offerTagWidth = appConfig.scaleHeight(172);
                int offerTagHeight = appConfig.scaleWidth(37);
                ConstraintLayout.LayoutParams offerTagParams = (ConstraintLayout.LayoutParams) offerTag.getLayoutParams();
                offerTagParams.width = offerTagWidth;
                offerTagParams.height = offerTagHeight;

                int buyButtonWidth = appConfig.scaleHeight(189);
                int buyButtonHeight = appConfig.scaleWidth(72);
                ConstraintLayout.LayoutParams buyButtonParams = (ConstraintLayout.LayoutParams) buyButton.getLayoutParams();
                buyButtonParams.width = buyButtonWidth;
                buyButtonParams.height = buyButtonHeight;
                buyButtonParams.bottomMargin = appConfig.scaleWidth(6);
            }
        }
    }

    public void showMessage(String msg) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(msg);
        bld.setNeutralButton("OK", new DialogDismissListener2(this));
        // Showing a dialog for a finishing activity can fail with a bad window token, so the
        // dialog is skipped then.
        if (!isFinishing()) bld.create().show();
    }

    public void showError(String message) {
        showMessage("Error: " + message);
    }

    public final void showInfoDialog(String message) {
        // Each call builds a new dialog and passes the previous one, which may be null, to the
        // constructor.
        messageDialog = new PopupDialog(CoinStore.this, messageDialog);
        messageDialog.setTitleMessageNeutral("Coin Store", message, "Ok");
        messageDialog.showDialog();
    }

    public final void showPurchaseDialog(long newBetting, long revengeBonus, int luckvipIndex, long vipPoints) {
        // The VIP share defaults to 0 when the config is missing or luckvipIndex is outside its
        // data array, and the dialog is still shown.
        int vipOutOf = 0;
        try {
            JSONObject presentsObj = new JSONObject(ApiConfig.configJson).getJSONArray("data").getJSONObject(luckvipIndex);
            JSONObject benefitsObj = presentsObj.getJSONObject("benefits");
            vipOutOf = benefitsObj.getInt("chips_purchase");
        } catch (Exception e) {
            e.printStackTrace();
        }

        purchaseDialog = new PurchaseSuccessDialog(this, null);
        purchaseDialog.setVipBadge(luckvipIndex);
        purchaseDialog.purchaseText.setText(PreferenceManager.formatCompact(newBetting) + " Coins");
        purchaseDialog.setRewardText(vipOutOf, revengeBonus);
        purchaseDialog.setVipPointsText(vipPoints);
        // Example: newBetting 5000 and revengeBonus 500 give the text "Added " plus
        // formatCompact(5500) plus " Coins"; vipPoints 20 appends " And 20 VIP Points", and 0
        // leaves it out.
        if (vipPoints > 0) {
            purchaseDialog.addedText.setText(StringUtils.builder("Added ").append(PreferenceManager.formatCompact(newBetting + revengeBonus)).append(" Coins And ").append(vipPoints).append(" VIP Points").toString());
        } else {
            purchaseDialog.addedText.setText(StringUtils.builder("Added ").append(PreferenceManager.formatCompact(newBetting + revengeBonus)).append(" Coins").toString());
        }
        // DashBoardNotifier runs when the success dialog closes.
        purchaseDialog.closeListener = new DashBoardNotifier(this);
        purchaseDialog.showPurchaseSuccess(null, null, null, null);
    }

    // Sends the purchase to the server
    public void logPurchase(String orderId, String signature, Purchase premiumPurchase) {
        // Show loader while the purchase is sent
        loader.show();
        // The signature goes before the order id here, the reverse of this method's parameter
        // order.
        ServerMessenger.sendPurchaseWithFlag("coin_store", signature, orderId, premiumPurchase, false);
    }

    // Billing callbacks
    public BillingHelper.OnPurchaseListener billingPurchaseListener = new PurchaseFinishedListener3(this);
    public BillingHelper.OnQueryListener consumeListener = new InventoryQueryListener4(this);

    // function for Handle Inventory For Consuming Purchase
    public final void handleInventory(Inventory inventory) {
        try {
            // The pack id stored by the last tap is tried first; otherwise each pack's sku_id is
            // checked in list order. At most one purchase is consumed and logged per call.
            if (inventory.hasPurchase(storeItemId)) {
                // User Has purchase normally
                String msg = "We have gas. Consuming it. : " + storeItemId;

                Purchase gasPurchase = inventory.getPurchase(storeItemId);
                // Consuming starts before the purchase is logged; logPurchase shows the loader
                // again.
                billingHelper.consumeAsync(gasPurchase, consumeFinishedListener);

                // A purchase with an empty order id is logged with its sku in the order id's
                // place.
                if (gasPurchase.orderId.equals(""))
                    logPurchase(gasPurchase.sku, gasPurchase.token, gasPurchase);
                else
                    logPurchase(gasPurchase.orderId, gasPurchase.token, gasPurchase);
            } else {
                for (int i = 0; i < items.size(); i++) {
                    String sku_id = items.get(i).get("sku_id");
                    if (inventory.hasPurchase(sku_id)) {
                        // User Has purchase normally
                        String msg = "We have gas. Consuming it. : " + sku_id;

                        Purchase gasPurchase = inventory.getPurchase(sku_id);
                        billingHelper.consumeAsync(gasPurchase, consumeFinishedListener);

                        if (gasPurchase.orderId.equals(""))
                            logPurchase(gasPurchase.sku, gasPurchase.token, gasPurchase);
                        else
                            logPurchase(gasPurchase.orderId, gasPurchase.token, gasPurchase);
                        // Returning here keeps the loader that logPurchase showed and stops after
                        // the first owned sku.
                        return;
                    }
                }

                // Reached only when no pack is owned, which ends the loading that onCreate
                // started.
                loader.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passed to every consumeAsync call in handleInventory.
     */
    public BillingHelper.OnConsumeListener consumeFinishedListener = new CoinStoreConsumeListener(this);

    /**
     * Starts at 0, so a walk run without setting it first compares against device uptime and
     * returns at once once more than 8 seconds have passed since boot.
     */
    public long lastRefreshMs = 0;

    /**
     * Walks the tree depth-first, last child first. Nested groups are entered but keep their own
     * backgrounds, as does the root; leaf views lose their backgrounds, and image views also lose
     * their images.
     */
    public void recycleViews(ViewGroup v) {
        long ticksElapsed = SystemClock.elapsedRealtime() - lastRefreshMs;
        // The window is checked again on each recursive call, so a walk that runs past 8 seconds
        // stops partway through.
        if (ticksElapsed > 8000) { // more than 8 seconds
            return;
        }
        if (v == null) {
            return;
        }
        for (int i = v.getChildCount() - 1; i >= 0; i--) {
            View child = v.getChildAt(i);
            if (child instanceof ViewGroup) {
                recycleViews((ViewGroup) child);
            } else if (child != null) { // has to be View.
                try {
                    if (child instanceof ImageView) {
                        try {
                            ((ImageView) child).setImageResource(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    child.setBackgroundResource(0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
    }
}
