/*
 * Shows a grid of players, split into three tabs, with a search box that filters the visible tab
 * by name. onCreate sizes every view from one reference size, shows the loader dialog and sends
 * three server requests. The static handler receives the replies and feeds them to parseFriends,
 * parseOffline and parseAll, which build one FriendListAdapter per tab. selectTab puts the chosen
 * adapter on the RecyclerView, or shows the no-data text when that adapter is missing or empty.
 * The search box gives the adapters no list of their own: each adapter re-filters its rows against
 * the search text every time getItemCount runs.
 */
package com.welritia.spades;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.callbacks.ImmersiveActivity;
import app.callbacks.InviteFriendsClickListener;
import app.callbacks.InviteFriendsHandler;
import app.callbacks.MissedOfferListener;
import app.game.callbacks.InviteFriendsTextWatcher;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import app.net.ServerMessenger;
import com.facebook.FacebookSdk;

import com.views.MagicButton;
import com.views.MagicEditText;
import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteFriends extends ImmersiveActivity implements View.OnClickListener {
    /**
     * Handed out through getCheckedMap; onDestroy leaves it null, so any reader after destruction
     * gets null.
     */
    public HashMap<String, Boolean> checkedMap;
    public PopupDialog.PopupActionListener callback;
    public ScreenConfig deviceInfo;
    public DisplayImageOptions imageOptions;
    public Animation clickAnimation;
    public MagicButton selectedButton;
    public SoundManager sound;
    public MagicTextView titleView, noDataView;
    public ImageView closeButton, searchBgView, optionBgView;
    public ImageButton searchButton;
    public MagicEditText searchEdit;
    public MagicButton friendsButton, allButton, offlineButton;
    public RecyclerView recyclerView;
    /**
     * Rows for the all tab, filled by parseAll. allAdapter keeps a shallow copy, so clearing this
     * list later leaves that adapter's rows in place, while the row maps themselves stay shared.
     */
    public ArrayList<HashMap<String, String>> friendsData;
    public FriendListAdapter friendsAdapter;
    public FriendListAdapter allAdapter;
    public FriendListAdapter offlineAdapter;
    public JSONObject friendsJson, allJson, offlineJson;
    public LoaderDialog helper;
    public boolean loading;
    /**
     * Defaults to 4 and is replaced in onCreate only when the launching intent carries an INDEX
     * extra.
     */
    public int selectedIndex = 4;
    public PopupDialog pendingTask;
    /**
     * Static, so code outside this instance can reach the live screen. Each onCreate replaces it,
     * which is why ownHandler keeps this instance's own copy.
     */
    public static Handler handler;
    private Handler ownHandler;

    /**
     * Stamped by onDestroy just before releaseViews runs; releaseViews stops doing work once more
     * than 8000 ms of elapsedRealtime have passed since this value.
     */
    public long startTime = 0;

    /**
     * The lists and JSON objects are built here, before onCreate runs, so parseAll can clear
     * friendsData and getCheckedMap returns a map even before the views exist.
     */
    public InviteFriends() {
        friendsData = new ArrayList<HashMap<String, String>>();
        checkedMap = new HashMap<String, Boolean>();
        friendsJson = new JSONObject();
        allJson = new JSONObject();
        offlineJson = new JSONObject();
        loading = false;
        deviceInfo = ScreenConfig.getInstance();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Runs after finish so the closing screen uses the custom in/out animations and not the
        // default transition.
        overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onClick(View v) {
        // Runs before the branches, so every click this activity handles animates, including views
        // that match no branch.
        v.startAnimation(clickAnimation);

        if (v == closeButton) {
            sound.playSelect();
            finish();
            overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        } else if (v == offlineButton) {
            sound.playSelect();
            selectTab(offlineButton);
        } else if (v == friendsButton) {
            sound.playSelect();
            selectTab(friendsButton);
        } else if (v == allButton) {
            sound.playSelect();
            selectTab(allButton);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());

        setContentView(R.layout.invite_friends);

        // Keeps the display awake while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        helper = new LoaderDialog(this, helper);

        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        sound = SoundManager.getInstance(this);

        // setting default the image options
        DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
        displayImageOptionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        // Images are cached on disk but not in memory. While loading, each one shows the loader
        // drawable, a failed load shows the default avatar, and a loaded picture fades in over
        // 1000 ms.
        displayImageOptionsBuilder.cacheInMemory(false);
        displayImageOptionsBuilder.cacheOnDisk(true);
        displayImageOptionsBuilder.showImageOnFail(R.drawable.user_default_rounded);
        displayImageOptionsBuilder.showImageOnLoading(R.drawable.progress_loader_anim);
        displayImageOptionsBuilder.displayer(new FadeInBitmapDisplayer(1000));
        imageOptions = displayImageOptionsBuilder.build();

        callback = new MissedOfferListener(this);

        /**
         * Finding id's from invite_friends.xml file & initializing them
         */

        titleView = findViewById(R.id.txtTitle);
        closeButton = findViewById(R.id.imgCloseButton);
        searchBgView = findViewById(R.id.imgSearchBg);
        searchButton = findViewById(R.id.btnSearch);
        searchEdit = findViewById(R.id.edtSearch);
        optionBgView = findViewById(R.id.imgOptionBg);
        friendsButton = findViewById(R.id.btnFriends);
        allButton = findViewById(R.id.btnAll);
        offlineButton = findViewById(R.id.btnOffline);
        recyclerView = findViewById(R.id.recInviteFriends);
        noDataView = findViewById(R.id.txtNoData);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        noDataView.setVisibility(View.INVISIBLE);

        selectedButton = allButton;
        // Every size below is scaled from this 1200 by 480 design box. Example: referenceHeight
        // 720 gives width ceil(675.0) = 675 and height ceil(270.0) = 270.
        int width = (int) Math.ceil(deviceInfo.referenceHeight * 1200.0f / 1280.0f);
        int height = (int) Math.ceil(width * 480.0f / 1200.0f);

        ConstraintLayout.LayoutParams layoutParams;


        // setting title/logo
        layoutParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        // Integer arithmetic truncates. With width 675 and height 270, the title becomes
        // 497175/1200 = 414 wide, 23220/480 = 48 high, with a top margin of 8100/480 = 16.
        layoutParams.width = width * 737 / 1200;
        layoutParams.height = height * 86 / 480;
        layoutParams.topMargin = height * 30 / 480;


        // setting search bar background
        layoutParams = (ConstraintLayout.LayoutParams) searchBgView.getLayoutParams();
        layoutParams.width = width * 417 / 1200;
        layoutParams.height = height * 68 / 480;
        layoutParams.rightMargin = width * 15 / 1200;


        // setting search button
        layoutParams = (ConstraintLayout.LayoutParams) searchButton.getLayoutParams();
        layoutParams.width = width * 99 / 1200;
        layoutParams.height = height * 58 / 480;
        layoutParams.rightMargin = width * 4 / 1200;


        // setting search edit text
        layoutParams = (ConstraintLayout.LayoutParams) searchEdit.getLayoutParams();
        // Only the height and left margin are set here, so the search field keeps the width given
        // in the layout file.
        layoutParams.height = height * 50 / 480;
        layoutParams.leftMargin = width * 20 / 1200;


        // setting options background
        layoutParams = (ConstraintLayout.LayoutParams) optionBgView.getLayoutParams();
        layoutParams.width = width * 590 / 1200;
        layoutParams.height = height * 76 / 480;
        layoutParams.leftMargin = width * 10 / 1200;


        // setting friends/all/offline button
        layoutParams = (ConstraintLayout.LayoutParams) friendsButton.getLayoutParams();
        // The three tabs share one size. With width 675 and height 270 each tab is 108 by 34, with
        // a top margin of 1.
        layoutParams.width = width * 193 / 1200;
        layoutParams.height = height * 62 / 480;
        layoutParams.topMargin = height * 2 / 480;

        layoutParams = (ConstraintLayout.LayoutParams) allButton.getLayoutParams();
        layoutParams.width = width * 193 / 1200;
        layoutParams.height = height * 62 / 480;
        layoutParams.topMargin = height * 2 / 480;

        layoutParams = (ConstraintLayout.LayoutParams) offlineButton.getLayoutParams();
        layoutParams.width = width * 193 / 1200;
        layoutParams.height = height * 62 / 480;
        layoutParams.topMargin = height * 2 / 480;


        // setting recycler view
        layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.width = width;
        // The height comes from referenceWidth, not from the scaled width. A referenceWidth of
        // 1280 gives 614400/720 = 853.
        layoutParams.height = deviceInfo.referenceWidth * 480 / 720;
        layoutParams.bottomMargin = height * 10 / 480;

        // Equal padding on both sides inside the grid. With width 675 and height 270, both
        // paddings come to 18.
        int recyclerViewPadding = (int) (width * 33 / 1200);
        int recyclerViewPaddingVertical = (int) (height * 33 / 480);
        recyclerView.setPadding(recyclerViewPadding, recyclerViewPaddingVertical, recyclerViewPadding, recyclerViewPaddingVertical);


        // The tab buttons and the close button share this activity's onClick; searchButton gets no
        // listener here.
        closeButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        friendsButton.setOnClickListener(this);
        offlineButton.setOnClickListener(this);

        // The adapters read searchEdit's text inside getItemCount each time it is called, so the
        // filter follows whatever text the field holds at that moment.
        searchEdit.addTextChangedListener(new InviteFriendsTextWatcher(this));

        // ownHandler remembers the instance this activity created, so onDestroy can tell whether a
        // later InviteFriends has already replaced the static field.
        handler = new Handler(new InviteFriendsHandler(this));
        ownHandler = handler;

        // Registers the handler and this activity with the shared ScreenConfig instance; onResume
        // repeats this each time the screen returns.
        deviceInfo.setActive(handler, this);

        // The loader dialog is shown before the three requests go out, and the handler is already
        // built and registered at that point.
        helper.show();
        ServerMessenger.requestOfferInfo();
        ServerMessenger.requestOpponentInfo();
        ServerMessenger.requestOfficeInfo();

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt falls back to 4 here as well, matching the field's default.
            if (extras.containsKey("INDEX"))
                this.selectedIndex = extras.getInt("INDEX", 4);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        checkedMap = new HashMap<>();
        callback = null;
        // Clears messages only if the static handler is still this instance's own. A newer
        // screen's handler is left running.
        if (handler != null && handler == ownHandler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (pendingTask != null) {
            // Hides any popup still held in pendingTask so it does not outlive the activity.
            pendingTask.hideDialog();
        }
        checkedMap.clear();
        // After the clear, the field ends up null.
        checkedMap = null;
        try {
            // Starts the 8000 ms window that releaseViews checks, and then walks the root layout.
            // Any exception is printed and swallowed.
            startTime = SystemClock.elapsedRealtime();
            releaseViews((ViewGroup) findViewById(R.id.consMain));
        } catch (Exception r) {
            r.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the static handler again each time the activity comes to the foreground.
        deviceInfo.setActive(handler, this);
    }

    /**
     * Expects an object with a boolean err and a data array of players, each with id, pp, name and
     * v_level. On success it replaces friendsAdapter with an adapter over a freshly built list.
     */
    public final void parseFriends(String response) {
        try {
            JSONObject root = new JSONObject(response);
            // A missing or non-boolean err throws here, and the outer catch leaves friendsAdapter
            // untouched.
            boolean isError = root.getBoolean("err");

            final ArrayList<HashMap<String, String>> fList = new ArrayList<HashMap<String, String>>();

            if (!isError) {

                JSONArray data = new JSONArray();

                try {
                    // A missing data array is logged, and the empty array built above is used
                    // instead.
                    data = root.getJSONArray("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An empty array builds no adapter, so friendsAdapter keeps whatever it held
                // before, possibly null.
                if (data.length() != 0) {
                    for (int i = 0; i < data.length(); i++) {

                        JSONObject obj = data.getJSONObject(i);

                        HashMap<String, String> map = new HashMap<>();
                        // Each server field is stored under the key the adapter reads: id becomes
                        // _id and pp becomes image. A missing field throws, and the whole parse is
                        // abandoned before any adapter is assigned.
                        map.put("_id", obj.getString("id"));
                        map.put("image", obj.getString("pp"));
                        map.put("name", obj.getString("name"));
                        // v_level is stored as text because onBindViewHolder switches on the
                        // strings "0" to "9".
                        map.put("vip_level", String.valueOf(obj.getInt("v_level")));

                        fList.add(map);
                    }

                    friendsAdapter = new FriendListAdapter(fList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like parseFriends, with the same JSON shape and failure handling, but its result goes
     * to offlineAdapter.
     */
    public final void parseOffline(String response) {
        try {
            JSONObject root = new JSONObject(response);
            boolean isError = root.getBoolean("err");

            final ArrayList<HashMap<String, String>> oList = new ArrayList<HashMap<String, String>>();

            if (!isError) {

                JSONArray data = new JSONArray();

                try {
                    data = root.getJSONArray("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (data.length() != 0) {
                    for (int i = 0; i < data.length(); i++) {

                        JSONObject obj = data.getJSONObject(i);

                        HashMap<String, String> map = new HashMap<>();
                        map.put("_id", obj.getString("id"));
                        map.put("image", obj.getString("pp"));
                        map.put("name", obj.getString("name"));
                        map.put("vip_level", String.valueOf(obj.getInt("v_level")));

                        oList.add(map);
                    }

                    offlineAdapter = new FriendListAdapter(oList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like parseFriends, but it fills the shared friendsData list and not a local one, then
     * assigns the result to allAdapter.
     */
    public final void parseAll(String response) {

        try {
            JSONObject root = new JSONObject(response);
            boolean isError = root.getBoolean("err");

            // The list is cleared as soon as err parses, even when err is true, so a failed reply
            // still empties friendsData. allAdapter keeps its own copy.
            friendsData.clear();
            if (!isError) {

                JSONArray data = new JSONArray();

                try {
                    data = root.getJSONArray("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (data.length() != 0) {
                    for (int i = 0; i < data.length(); i++) {

                        JSONObject obj = data.getJSONObject(i);

                        HashMap<String, String> map = new HashMap<>();
                        map.put("_id", obj.getString("id"));
                        map.put("image", obj.getString("pp"));
                        map.put("name", obj.getString("name"));
                        map.put("vip_level", String.valueOf(obj.getInt("v_level")));

                        friendsData.add(map);
                    }

                    allAdapter = new FriendListAdapter(friendsData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks exactly one tab as selected and shows its adapter. When the adapter is null or has no
     * matching rows, it shows the no-data text on an empty grid instead.
     */
    public final void selectTab(MagicButton selectedTab) {

        // The search text is cleared first, so the getItemCount checks below count every row of
        // the adapter rather than a filtered subset.
        searchEdit.setText("");
        if (selectedTab == friendsButton) {
            friendsButton.setSelected(true);
            allButton.setSelected(false);
            offlineButton.setSelected(false);

            // getItemCount also rebuilds the filter and sets noDataView itself; the explicit
            // visibility calls that follow make the final state match the branch taken.
            if (friendsAdapter != null && friendsAdapter.getItemCount() > 0) {
                recyclerView.setAdapter(friendsAdapter);
                noDataView.setVisibility(View.INVISIBLE);

                friendsAdapter.notifyDataSetChanged();
            } else {
                // A null adapter empties the grid, so rows from the previous tab are not left on
                // screen.
                recyclerView.setAdapter(null);
                noDataView.setVisibility(View.VISIBLE);
            }
        } else if (selectedTab == allButton) {
            friendsButton.setSelected(false);
            allButton.setSelected(true);
            offlineButton.setSelected(false);

            if (allAdapter != null && allAdapter.getItemCount() > 0) {
                recyclerView.setAdapter(allAdapter);
                noDataView.setVisibility(View.INVISIBLE);

                allAdapter.notifyDataSetChanged();
            } else {
                recyclerView.setAdapter(null);
                noDataView.setVisibility(View.VISIBLE);
            }
        } else if (selectedTab == offlineButton) {
            friendsButton.setSelected(false);
            allButton.setSelected(false);
            offlineButton.setSelected(true);

            if (offlineAdapter != null && offlineAdapter.getItemCount() > 0) {
                recyclerView.setAdapter(offlineAdapter);
                noDataView.setVisibility(View.INVISIBLE);

                offlineAdapter.notifyDataSetChanged();
            } else {
                recyclerView.setAdapter(null);
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Walks a view tree depth first and clears image and background drawables on every leaf view,
     * stopping at once when v is null.
     */
    public void releaseViews(ViewGroup v) {
        long currentTime = SystemClock.elapsedRealtime();
        // The walk only runs within 8000 ms of startTime. Since onDestroy stamps startTime just
        // before calling this, a call made while startTime is still 0 usually returns here, unless
        // the device has been up for under 8 seconds.
        if (currentTime - startTime > 8000) {
            return;
        }

        if (v == null) {
            return;
        }

        // Goes from the last child to the first. ViewGroups are only recursed into, so their own
        // backgrounds are left as they are.
        for (int i = v.getChildCount() - 1; i >= 0; i--) {
            View child = v.getChildAt(i);
            if (child instanceof ViewGroup) {
                releaseViews((ViewGroup) child);
            } else {
                if (child != null) {
                    try {
                        if (child instanceof ImageView) {
                            try {

                                ImageView imageView = (ImageView) child;
                                // Resource id 0 removes the ImageView's drawable.
                                imageView.setImageResource(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs for every non-null leaf, ImageView or not; each failure is printed
                        // and the walk continues.
                        child.setBackgroundResource(0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Holds one tab's rows and computes a filtered view of them on demand. Displayed positions map
     * through filteredIndices to indexes in items.
     */
    public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.FriendViewHolder> {
        public final InviteFriends owner = InviteFriends.this;
        public ArrayList<HashMap<String, String>> items;
        /**
         * Rebuilt on every getItemCount call. Entry n holds the items index shown at position n.
         */
        public ArrayList<Integer> filteredIndices;
        public boolean exactSearch;
        /**
         * Set at construction and again on each removeItem, using elapsedRealtime.
         */
        public long lastRemoveTime;

        public FriendListAdapter(ArrayList<HashMap<String, String>> objects) {
            super();
            // Shallow copy: removing rows here does not change the caller's list, but the row maps
            // are the same objects.
            items = (ArrayList<HashMap<String, String>>) objects.clone();
            filteredIndices = new ArrayList<Integer>();
            exactSearch = false;

            this.lastRemoveTime = SystemClock.elapsedRealtime();
        }

        @Override
        public int getItemCount() {
            // Recomputing here means the filter always follows the current search text. Positions
            // used in onBindViewHolder are only valid for the last count returned.
            filteredIndices = new ArrayList<>();
            int count = 0;
            String searchText = searchEdit.getText().toString().trim();
            for (int i = 0; i < items.size(); i++) {
                if (searchText.length() > 0) {
                    // A case-sensitive match always counts. While exactSearch is false, a
                    // case-insensitive match also counts. Example: name Alex with search al fails
                    // the first test, but alex contains al, so the row is kept.
                    if (items.get(i).get("name").contains(searchText) ||
                            (exactSearch == false && items.get(i).get("name").toLowerCase().contains(searchText.toLowerCase()))) {
                        filteredIndices.add(i);
                        count++;
                    }
                } else {
                    filteredIndices.add(i);
                    count++;
                }
            }

            // This side effect on noDataView runs for whichever adapter is asked last, and it runs
            // on every count.
            if (count <= 0)
                noDataView.setVisibility(View.VISIBLE);
            else
                noDataView.setVisibility(View.INVISIBLE);
            return count;
        }

        @Override
        public void onBindViewHolder(final FriendViewHolder holder, final int position) {
            // Getting the details from the list
            try {
                // Loads the picture through ImageLoader with the activity's options; any exception
                // from building the URL or starting the load is swallowed, leaving the holder's
                // current image.
                ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(items.get(filteredIndices.get(position)).get("image")), holder.pictureView, imageOptions);
            } catch (Exception e) {

            }
            holder.nameText.setText(PreferenceManager.shortenFullName(items.get(filteredIndices.get(position)).get("name")));

            // The listener gets this adapter and the displayed position, not the index into items.
            holder.inviteButton.setOnClickListener(new InviteFriendsClickListener(this, position));

            String vipLevel = items.get(filteredIndices.get(position)).get("vip_level");

            // Only the values "0" to "9" set an icon. Any other value leaves levelIcon with
            // whatever background it already had, which on a reused holder is the previous row's
            // icon.
            switch (vipLevel) {
                case "0":
                    holder.levelIcon.setBackgroundResource(R.drawable.icn_vip_garnet_small);
                    break;
                case "1":
                    holder.levelIcon.setBackgroundResource(R.drawable.icn_vip_pearl_small);
                    break;
                case "2":
                    holder.levelIcon.setBackgroundResource(R.drawable.icn_vip_emerald_small);
                    break;
                case "3":
                    holder.levelIcon.setBackgroundResource(R.drawable.icn_vip_topaz_small);
                    break;
                case "4":
                    holder.levelIcon.setBackgroundResource(R.drawable.icn_vip_sapphire_small);
                    break;
                case "5":
                    holder.levelIcon.setBackgroundResource(R.drawable.icn_vip_coral_small);
                    break;
                case "6":
                    holder.levelIcon.setBackgroundResource(R.drawable.icn_vip_rubby_small);
                    break;
                case "7":
                    holder.levelIcon.setBackgroundResource(R.drawable.icn_vip_diamond_small);
                    break;
                case "8":
                    holder.levelIcon.setBackgroundResource(R.drawable.icn_vip_eye_small);
                    break;
                case "9":
                    holder.levelIcon.setBackgroundResource(R.drawable.icn_vip_yellow_saphhire_small);
                    break;
            }
        }

        @Override
        public FriendViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.invite_list_item, parent, false);
            final FriendViewHolder rcv = new FriendViewHolder(layoutView);
            return rcv;
        }

        public class FriendViewHolder extends RecyclerView.ViewHolder {
            public ConstraintLayout container;
            public ImageView detailBg, borderView, pictureView, levelBgView, levelIcon, inviteButton;
            public MagicTextView nameText;

            public FriendViewHolder(View itemView) {
                super(itemView);

                container = itemView.findViewById(R.id.consMain);
                detailBg = itemView.findViewById(R.id.imgDetailBg);
                borderView = itemView.findViewById(R.id.imgBorder);
                pictureView = itemView.findViewById(R.id.imgPicture);
                levelBgView = itemView.findViewById(R.id.imgLevelBg);
                levelIcon = itemView.findViewById(R.id.imgLevel);
                inviteButton = itemView.findViewById(R.id.imgInvite);
                nameText = itemView.findViewById(R.id.txtUsername);

                // Uses the same scale as onCreate, so rows match the rest of the screen.
                int width = (int) Math.ceil(deviceInfo.referenceHeight * 1200.0f / 1280.0f);
                int height = (int) Math.ceil(width * 480.0f / 1200.0f);

                ConstraintLayout.LayoutParams layoutParams;

                // setting detail background
                layoutParams = (ConstraintLayout.LayoutParams) detailBg.getLayoutParams();
                layoutParams.width = width * 275 / 1200;
                layoutParams.height = height * 131 / 480;
                int detailWidth = layoutParams.width;
                int detailHeight = layoutParams.height;


                // setting border
                layoutParams = (ConstraintLayout.LayoutParams) borderView.getLayoutParams();
                layoutParams.width = width * 160 / 1200;
                layoutParams.height = width * 160 / 1200;


                // setting container: half the border above the detail background
                ViewGroup.LayoutParams layoutParams1 = container.getLayoutParams();
                // Half of the border's height plus the detail background. With width 675 and
                // height 270, the border is 90, so 45 + 73 = 118 high and 154 wide.
                layoutParams1.height = (width * 160 / 1200) / 2 + detailHeight;
                layoutParams1.width = detailWidth;


                // setting profile pic
                layoutParams = (ConstraintLayout.LayoutParams) pictureView.getLayoutParams();
                layoutParams.width = width * 120 / 1200;
                layoutParams.height = height * 119 / 480;


                // setting level bg
                layoutParams = (ConstraintLayout.LayoutParams) levelBgView.getLayoutParams();
                layoutParams.width = width * 60 / 1200;
                layoutParams.height = width * 60 / 1200;
                layoutParams.bottomMargin = height * 20 / 480;


                // setting level
                layoutParams = (ConstraintLayout.LayoutParams) levelIcon.getLayoutParams();
                layoutParams.width = width * 30 / 1200;
                layoutParams.height = width * 30 / 1200;


                // setting invite
                layoutParams = (ConstraintLayout.LayoutParams) inviteButton.getLayoutParams();
                layoutParams.width = width * 70 / 1200;
                layoutParams.height = height * 65 / 480;
                layoutParams.rightMargin = width * 10 / 1200;


                // setting the username
                layoutParams = (ConstraintLayout.LayoutParams) nameText.getLayoutParams();
                layoutParams.rightMargin = width * 8 / 1200;
                layoutParams.leftMargin = width * 8 / 1200;
            }
        }

        public void removeItem(int position) {
            lastRemoveTime = SystemClock.elapsedRealtime();
            // Removes by equality, so with two rows holding identical maps, the first equal one in
            // items is removed.
            items.remove(items.get(position));
            // All three adapters are refreshed, since only the tab on screen is attached to
            // recyclerView and any of them may be the one shown.
            if (recyclerView != null) {
                if (offlineAdapter != null) {
                    offlineAdapter.notifyDataSetChanged();
                }
                if (friendsAdapter != null) {
                    friendsAdapter.notifyDataSetChanged();
                }
                if (allAdapter != null) {
                    allAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * These three static helpers simply return the given instance's field, with no copy and no
     * null check on friends.
     */
    public static HashMap<String, Boolean> getCheckedMap(InviteFriends friends) {
        return friends.checkedMap;
    }

    public static LoaderDialog getHelper(InviteFriends friends) {
        return friends.helper;
    }

    public static PopupDialog getPendingTask(InviteFriends friends) {
        return friends.pendingTask;
    }
}
