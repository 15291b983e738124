/*
 * Runs the chip store screen: it sizes its header views, shows a loader and asks the server for
 * data, then turns a JSON pack list into string maps shown in a horizontal RecyclerView. Once the
 * packs are parsed, a BillingManager is created with an inventory callback, and tapping a pack's
 * price launches the Play purchase for the SkuDetails entry at the same position. The packs list
 * is shared by reference between the activity and PacksAdapter, so the pack list and skuDetails
 * are expected to stay index-aligned. After a purchase, static helpers let outside code show the
 * loader, send the receipt and open a success dialog; onDestroy tears down billing, dialogs and
 * view drawables.
 */
package com.welritia.spades;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.billing.BillingManager;
import app.callbacks.BoardRefreshNotifier;
import app.callbacks.BuyChipsCloseListener;
import app.callbacks.BuyChipsHandler;
import app.callbacks.BuyChipsInventoryCallback;
import app.callbacks.ImmersiveActivity;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import app.game.model.PurchaseSuccessDialog;
import app.game.model.RewardBonusDialog;
import app.net.ApiConfig;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;
import app.util.StringUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyChips extends ImmersiveActivity {
    /**
     * Static flag set true in onCreate and false on back press and in onDestroy, so it reflects
     * whether a store instance is open.
     */
    public static boolean visible;
    public RecyclerView chipList;

    public PacksAdapter adapter;
    public LoaderDialog adHelper;
    public String selectedId = "";
    public Animation clickAnimation;
    public SoundManager sessionManager;
    public Handler handler;
    public PopupDialog alertDialog;
    public PurchaseSuccessDialog purchaseFlow;
    public RewardBonusDialog purchaseData;
    public ScreenConfig displayInfo = ScreenConfig.getInstance();
    /**
     * Defaults that each pack tap overwrites with that pack's chips, price and server id before
     * billing starts.
     */
    public long selectedChips = 100;
    public MagicTextView chipsCountText;
    /**
     * One map per pack, with every value stored as a String; the adapter receives this same list,
     * not a copy.
     */
    public ArrayList<HashMap<String, String>> packs = new ArrayList<HashMap<String, String>>();
    public ArrayList<SkuDetails> skuDetails = new ArrayList<SkuDetails>();
    public BillingManager billingClient;
    public double selectedPrice = 0;

    /**
     * Activity results are ignored here, and the empty body also skips the superclass handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Despite its name, this holds the elapsedRealtime taken in onDestroy; releaseViews does
     * nothing once 8000 ms have passed since then.
     */
    public long lastCreateTime = 0;

    @Override
    public void finish() {
        // The trigger point is sent after the superclass finish, so every finish path reports the
        // store closing, including onBackPressed.
        super.finish();
        ServerMessenger.sendTriggerPoint("Closing Store");
    }

    @Override
    public void onBackPressed() {
        visible = false;

        finish();
        // Must follow finish() so the custom exit animation replaces the default one.
        overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store);
        visible = true;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // adHelper is still null at this point, so the loader is built with no earlier instance to
        // reuse.
        adHelper = new LoaderDialog(this, adHelper);

        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        sessionManager = SoundManager.getInstance(this);
        final ImageView closeButton = (ImageView) findViewById(R.id.imgCloseButton);
        MagicTextView title = (MagicTextView) findViewById(R.id.txtTitle);
        chipsCountText = (MagicTextView) findViewById(R.id.txtChipsCount);
        chipList = (RecyclerView) findViewById(R.id.recChipStore);
        chipList.setHasFixedSize(true);

        // Sizes are scaled from an 860x570 design panel
        int width, height;
        height = displayInfo.referenceHeight;
        // With referenceHeight 720: width = ceil(860*720/1280) = ceil(483.75) = 484, then height =
        // ceil(484*570/860) = 321, keeping the 860:570 panel ratio.
        width = (int) Math.ceil(860.0f * height / 1280.0f);
        height = (int) Math.ceil(width * 570.0f / 860.0f);
        ViewGroup.MarginLayoutParams margin = (ConstraintLayout.LayoutParams) title.getLayoutParams();

        // Integer division truncates, so with width 484 and height 321 the title becomes 415 wide
        // and 48 high, with a top margin of 16.
        margin.width = 739 * width / 860;
        margin.height = 86 * height / 570;
        margin.topMargin = 30 * height / 570;

        margin = (ConstraintLayout.LayoutParams) chipsCountText.getLayoutParams();
        // With the same numbers, the chip count box becomes 123 wide and 54 high.
        margin.width = 219 * width / 860;
        margin.height = 96 * height / 570;

        closeButton.setOnClickListener(new BuyChipsCloseListener(this));

        // Messages go to BuyChipsHandler; the same handler is passed to displayInfo in onResume
        // and dropped in onDestroy.
        handler = new Handler(new BuyChipsHandler(this));
        // The loader stays visible while the server request started below is outstanding.
        adHelper.show();

        ServerMessenger.requestCustomerSupport();
    }

    /**
     * Parses a server reply of the form {err, data:{list:[...]}}; nothing changes when err is
     * true, and any parse error is caught and printed.
     */
    public final void parsePacks(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // getBoolean throws if "err" is missing, so such a reply is handled as a parse
            // failure.
            if (!object.getBoolean("err")) {
                // The list is cleared before parsing, so a missing required key partway through
                // leaves only the earlier packs, with no adapter or billing set up.
                packs.clear();
                JSONObject info = object.getJSONObject("data");
                JSONArray list = info.getJSONArray("list");
                for (int j = 0; j < list.length(); j++) {
                    object = list.getJSONObject(j);
                    String id = object.getString("_id");
                    String skuId = object.getString("InAppId");
                    String basePrice = object.getString("BasePrice");
                    String price = object.getString("Price");
                    String chips = object.getString("Items");
                    String baseChips = object.getString("BaseItems");
                    // removeAds and tagLine are optional: optBoolean falls back to false and
                    // optString to an empty string, while every other key is required.
                    boolean removeAds = object.optBoolean("removeAds");
                    // The image path is the socket handler's token, then "/", then PlanImage.
                    String image = SocketMessageHandler.getInstance().token + "/" + object.getString("PlanImage");
                    String vip_point = object.getString("vip_point");
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("_id", id);
                    map.put("sku_id", skuId);
                    map.put("base_price", basePrice);
                    map.put("price", price);
                    // Display price, for example Price "4.99" becomes "$ 4.99"; the raw price
                    // stays under "price" for parsing on click.
                    map.put("priceS", "$ " + price);
                    map.put("chips", chips);
                    map.put("baseChips", baseChips);
                    // Stored as "true" or "false" so onBindViewHolder can read it back with
                    // Boolean.parseBoolean.
                    map.put("removeAds", removeAds + "");
                    map.put("image", image);
                    map.put("vip_point", vip_point);
                    map.put("popular", "" + 0);
                    map.put("best", "" + 0);

                    map.put("tagLine", object.optString("tagLine"));


                    packs.add(map);
                }

                LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                chipList.setLayoutManager(manager);
                adapter = new PacksAdapter(packs);
                chipList.setAdapter(adapter);
                try {
                    // The loader is shown again because billing setup starts next, and its
                    // inventory result arrives through BuyChipsInventoryCallback.
                    adHelper.show();
                    billingClient = new BillingManager(BuyChips.this, new BuyChipsInventoryCallback(BuyChips.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        visible = false;
        // If a purchase-success dialog was ever created, its OK action is run as the screen goes
        // away.
        if (purchaseFlow != null) {
            purchaseFlow.onOkClicked();
        }

        try {
            // If billingClient was never created, the resulting exception is caught, so the rest
            // of onDestroy still runs.
            if (billingClient.client != null && billingClient.client.isReady()) {
                billingClient.client.endConnection();
                billingClient.client = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (alertDialog != null) {
                alertDialog.hideDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (handler != null) {
            handler = null;
        }

        try {
            // Set right before releaseViews so that call passes its 8000 ms time check.
            lastCreateTime = SystemClock.elapsedRealtime();
            releaseViews((ViewGroup) findViewById(R.id.consMain));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers this activity and its handler with the shared ScreenConfig each time the
        // screen returns.
        displayInfo.setActive(handler, BuyChips.this);
        // Refreshes the balance text on every resume, with a leading space before the grouped chip
        // count.
        chipsCountText.setText(StringUtils.builder(" ").append(PreferenceManager.formatGrouped(PreferenceManager.getChips())).toString());
    }

    public final void showAlert(String alert) {
        // The previous alertDialog is handed to the new PopupDialog before the field is replaced.
        alertDialog = new PopupDialog(this, alertDialog);
        alertDialog.setTitleMessageNeutral("Buy Chips", alert, "Ok");
        alertDialog.showDialog();
    }

    /**
     * Binds pack maps to store_item_normal rows and also acts as the click listener for each row's
     * price text.
     */
    public class PacksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        public ArrayList<HashMap<String, String>> packs;

        public PacksAdapter(ArrayList<HashMap<String, String>> packs) {
            this.packs = packs;
        }

        @Override
        public int getItemCount() {
            return packs.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PackViewHolder holder;
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_item_normal, parent, false);
            holder = new PackViewHolder(itemView);
            return holder;
        }

        @Override
        public void onClick(View v) {
            if (v != null) {
                // The price view's parent is the row that RecyclerView knows, and its adapter
                // position picks the pack; -1, meaning not attached, ignores the tap.
                int index = chipList.getChildAdapterPosition((View) v.getParent());
                if (index >= 0) {
                    v.startAnimation(clickAnimation);
                    sessionManager.playSelect();
                    // Selection fields are set before the billing check, so they hold the tapped
                    // pack even when billing is unavailable.
                    selectedChips = Long.parseLong(packs.get(index).get("chips"));
                    selectedPrice = Double.parseDouble(packs.get(index).get("price"));
                    selectedId = packs.get(index).get("_id");
                    try {

                        // Any exception, including a null billingClient or a skuDetails list
                        // shorter than index, is printed and ends the tap without a purchase.
                        if (billingClient.connected) {
                            // The SKU is taken by the pack's position, so skuDetails must be in
                            // the same order as packs.
                            billingClient.launchPurchase(skuDetails.get(index));
                        } else {
                            showAlert("Billing service is not available!!");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PackViewHolder holder;
            holder = (PackViewHolder) viewHolder;

            holder.baseChipsText.setText(PreferenceManager.formatThousands(packs.get(position).get("baseChips")));
            holder.chipsText.setText(PreferenceManager.formatThousands(packs.get(position).get("chips")));
            holder.priceText.setText(packs.get(position).get("priceS"));

            holder.vipPointsText.setText(packs.get(position).get("vip_point") + " VIP");


            // Only the price text is clickable; onClick then climbs to the row from it.
            holder.priceText.setOnClickListener(this);

            // A tag line that is non-blank after trimming shows the ribbon, stroke and tag;
            // otherwise they go INVISIBLE, which keeps their layout space.
            if (packs.get(position).get("tagLine").trim().length() > 0) {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.ribbonBack.setVisibility(View.VISIBLE);
                holder.strokeImage.setVisibility(View.VISIBLE);

                holder.tagText.setText(packs.get(position).get("tagLine").trim());
            } else {
                holder.tagText.setVisibility(View.INVISIBLE);
                holder.ribbonBack.setVisibility(View.INVISIBLE);
                holder.strokeImage.setVisibility(View.INVISIBLE);

                // Text is cleared because recycled holders may still show a previous pack's tag.
                holder.tagText.setText("");
            }

            if (Boolean.parseBoolean(packs.get(position).get("removeAds"))) {
                holder.removeAdsText.setVisibility(View.VISIBLE);
                holder.removeAdsIcon.setVisibility(View.VISIBLE);
            } else {
                holder.removeAdsText.setVisibility(View.INVISIBLE);
                holder.removeAdsIcon.setVisibility(View.INVISIBLE);
            }

            // Icons run in reverse, so position 0 gets pack_6 and position 5 gets pack_1, and
            // every later position also uses pack_1.
            if (position == 0) {
                holder.packIcon.setBackgroundResource(R.drawable.pack_6);
            } else if (position == 1) {
                holder.packIcon.setBackgroundResource(R.drawable.pack_5);
            } else if (position == 2) {
                holder.packIcon.setBackgroundResource(R.drawable.pack_4);
            } else if (position == 3) {
                holder.packIcon.setBackgroundResource(R.drawable.pack_3);
            } else if (position == 4) {
                holder.packIcon.setBackgroundResource(R.drawable.pack_2);
            } else if (position == 5) {
                holder.packIcon.setBackgroundResource(R.drawable.pack_1);
            } else {

                holder.packIcon.setBackgroundResource(R.drawable.pack_1);

            }
        }

        /**
         * Caches one row's views once per inflation so binding does not repeat findViewById.
         */
        class PackViewHolder extends RecyclerView.ViewHolder {
            public MagicTextView chipsText, priceText, baseChipsText, vipPointsText;
            public MagicTextView tagText, removeAdsText;
            public ImageView removeAdsIcon, strokeImage, packIcon;
            public View ribbonBack;

            public PackViewHolder(View itemView) {
                super(itemView);


                packIcon = (ImageView) itemView.findViewById(R.id.ad_store_chio_icon1);
                priceText = (MagicTextView) itemView.findViewById(R.id.ad_first_price);
                ribbonBack = itemView.findViewById(R.id.ribbin_back);
                tagText = (MagicTextView) itemView.findViewById(R.id.tag_txt);
                strokeImage = (ImageView) itemView.findViewById(R.id.img_stroke);
                chipsText = (MagicTextView) itemView.findViewById(R.id.ad_first_chips_txt);
                baseChipsText = (MagicTextView) itemView.findViewById(R.id.ad_base_chips_txt);
                vipPointsText = (MagicTextView) itemView.findViewById(R.id.ad_first_vip_points);

                removeAdsIcon = (ImageView) itemView.findViewById(R.id.ivRemoveAds);
                removeAdsText = (MagicTextView) itemView.findViewById(R.id.txt_remove_ads);


            }
        }
    }

    /**
     * The bonus chips come from the VIP level's entry in ApiConfig.configJson. chips stays 0
     * when that response can't be parsed or vipLevel is past the end of the array.
     */
    public final void startPurchase(long facevalue, long promoChips, int vipLevel, long promoVIP) {
        int chips = 0;
        try {
            JSONObject packsObject = new JSONObject(ApiConfig.configJson);
            // The path read is data[vipLevel].benefits.chips_purchase; vipLevel indexes the array
            // directly, so level 0 reads the first entry.
            chips = packsObject.getJSONArray("data").getJSONObject(vipLevel).getJSONObject("benefits").getInt("chips_purchase");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        purchaseFlow = new PurchaseSuccessDialog(this, null);
        purchaseFlow.setVipBadge(vipLevel);
        purchaseFlow.setChipsText(facevalue);
        // The reward line gets both the VIP bonus chips found above, or 0, and the promo chips.
        purchaseFlow.setRewardText(chips, promoChips);
        purchaseFlow.setVipPointsText(promoVIP);
        purchaseFlow.setAddedText(facevalue, promoChips, promoVIP);
        // Closing the success dialog goes through BoardRefreshNotifier, which is given this
        // activity.
        purchaseFlow.closeListener = new BoardRefreshNotifier(this);
        purchaseFlow.showPurchaseSuccess(null, null, null, null);
    }

    /**
     * Shows the loader and sends the purchase to the server tagged "chip_store", passing the order
     * id, product id and Purchase object.
     */
    public static void trackPurchase(BuyChips activity, String id, String productId, Purchase result) {
        activity.adHelper.show();
        ServerMessenger.sendPurchaseReceipt("chip_store", productId, id, result, false);
    }

    // Clears image and background resources of the view tree, only shortly after onDestroy
    public void releaseViews(ViewGroup child) {
        if (SystemClock.elapsedRealtime() - lastCreateTime > 8000) {
            return;
        }
        if (child == null) {
            return;
        }
        // Walks children from last to first and recurses into nested groups; only leaf views have
        // their drawables cleared, and a group's own background is kept.
        for (int i = child.getChildCount() - 1; i >= 0; i--) {
            View mChild = child.getChildAt(i);
            if (mChild instanceof ViewGroup) {
                releaseViews((ViewGroup) mChild);
            } else {
                if (mChild != null) {
                    try {
                        if (mChild instanceof ImageView) {
                            try {
                                ImageView mImage = ((ImageView) mChild);
                                // Resource id 0 clears the image, and setBackgroundResource(0)
                                // below clears the background, letting those drawables go.
                                mImage.setImageResource(0);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        mChild.setBackgroundResource(0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Static accessors return the activity's own references; getPacks gives back the same list the
     * adapter displays.
     */
    public static LoaderDialog getAdHelper(BuyChips activity) {
        return activity.adHelper;
    }

    public static ArrayList<HashMap<String, String>> getPacks(BuyChips activity) {
        return activity.packs;
    }

    public static RewardBonusDialog getPurchaseData(BuyChips activity) {
        return activity.purchaseData;
    }
}
