/*
 * Shows a grid of the Facebook user's invitable friends, lets the player tick some or all of them,
 * and sends a Facebook game request to the ticked ones. onCreate closes the screen at once unless
 * the stored login type is "FB". Otherwise it sizes the views from the shared ScreenConfig, starts
 * a permissions Graph request, and builds the friends query from the current access token.
 * Selection lives in one boolean array indexed by position in the full friend list. The nested
 * FriendsAdapter filters that list by the search text into visibleIndices, which the select-all
 * box, the invite button and the id collector all read. Login and game-request results come back
 * through one CallbackManager, fed from onActivityResult, and static accessors expose the private
 * state and the fetch and login steps to code outside the class.
 */
package com.welritia.spades;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.callbacks.ImmersiveActivity;
import app.callbacks.FacebookInviteCallback;
import app.callbacks.FacebookLoginCallback;
import app.callbacks.FacebookPermissionCallback2;
import app.callbacks.FriendCheckListener;
import app.callbacks.FriendsLoadListener;
import app.callbacks.MissedOfferListener;
import app.callbacks.InviteFriendsMessageHandler;
import app.callbacks.InviteSearchWatcher;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.CallbackManager;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.views.MagicButton;
import com.views.MagicEditText;
import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own click listener for the close and invite buttons and as the checked-change
 * listener of the select-all box.
 */
public class InviteFacebookFriends extends ImmersiveActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView searchBg;
    private Animation clickAnimation;
    /**
     * Shared singleton whose referenceHeight and referenceWidth drive every size computed below.
     */
    private ScreenConfig screen = ScreenConfig.getInstance();
    private MagicTextView title, noDataText;
    private ImageButton searchButton;
    private MagicButton inviteButton;
    private MagicEditText searchField;
    private RecyclerView friendsList;
    private ConstraintLayout chipsLayout;
    private CheckBox selectAll;
    private ImageView closeButton;
    private DisplayImageOptions imageOptions;
    private SoundManager tracker;
    private FriendsAdapter friendsAdapter;
    private LoaderDialog progressDialog;
    private PopupDialog alertDialog;
    /**
     * Cleared when invite is tapped; otherwise read and written only through the static accessors.
     */
    private boolean loginInProgress = false;
    /**
     * Per-friend tick flags indexed by position in the adapter's full friendData, not by row
     * position; it is installed through setSelected and must be non-null and at least as long as
     * friendData before rows bind or select-all is toggled, since entries are read by index.
     */
    private boolean[] array;
    /**
     * Starting state of the select-all box; nothing in this class changes it after construction.
     */
    private boolean inviteAllSelected = true;
    private PopupDialog.PopupActionListener dialogListener;
    /**
     * One manager shared by the login callback and the game request callback, so both are reached
     * by the single forward in onActivityResult.
     */
    private CallbackManager callbackManager;

    /**
     * Static so the live instance can be messaged from outside; onDestroy clears it only while it
     * still holds this instance's handler.
     */
    public static Handler handler;
    /**
     * Remembers the handler this instance created, so destroying an older instance never clears a
     * newer instance's static handler.
     */
    private Handler createdHandler;

    private boolean permissionsRequested = false;

    /**
     * Graph path for the friends query, filled in onCreate; it stays empty when no access token
     * exists then.
     */
    private String friendsUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Non-Facebook logins have no friends to list, so the screen closes with no animation and
        // sends 2008 to the dashboard handler if one exists.
        if (!PreferenceManager.getLoginType().equals("FB")) {
            Handler messageHandler = DashBoard.messageHandler;
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(2008);
            }
            finish();
            overridePendingTransition(R.anim.none, R.anim.none);
            return;
        }

        // Created before any login or dialog can register a callback on it.
        callbackManager = new CallbackManagerImpl();

        setContentView(R.layout.invite_facebook_friends);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        progressDialog = new LoaderDialog(this, progressDialog);
        // Cancelable, so the user can dismiss the loader while the requests are pending.
        progressDialog.dialog.setCancelable(true);

        //Animation
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);

        //Sound Manager initialize
        tracker = SoundManager.getInstance(this);

        // Friend pictures are cached on disk only, not in memory, show an animated loader while
        // loading and the default rounded avatar on failure, and fade in over 1000 ms.
        DisplayImageOptions.Builder imageOptionsBuilder = new DisplayImageOptions.Builder();
        imageOptionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        imageOptionsBuilder.cacheInMemory(false);
        imageOptionsBuilder.cacheOnDisk(true);
        imageOptionsBuilder.showImageOnFail(R.drawable.user_default_rounded);
        imageOptionsBuilder.showImageOnLoading(R.drawable.progress_loader_anim);

        FadeInBitmapDisplayer fadeInDisplayer = new FadeInBitmapDisplayer(1000);
        imageOptionsBuilder.displayer(fadeInDisplayer);
        imageOptions = imageOptionsBuilder.build();

        dialogListener = new MissedOfferListener(this);

        //Main Content
        title = (MagicTextView) findViewById(R.id.txtTitle);
        closeButton = (ImageView) findViewById(R.id.imgCloseButton);
        searchBg = (ImageView) findViewById(R.id.imgSearchBg);

        searchButton = (ImageButton) findViewById(R.id.btnSearch);
        searchField = (MagicEditText) findViewById(R.id.edtSearch);
        chipsLayout = (ConstraintLayout) findViewById(R.id.consChipsMessage);
        MagicTextView txtGetLabel = (MagicTextView) findViewById(R.id.txtGetLabel);
        MagicTextView txtBonusChips = (MagicTextView) findViewById(R.id.txtBonusChips);
        MagicTextView txtChipsLabel = (MagicTextView) findViewById(R.id.txtChipsLabel);
        MagicTextView txtBottomLabel = (MagicTextView) findViewById(R.id.txtBottomLabel);
        selectAll = (CheckBox) findViewById(R.id.chkSelectAll);
        MagicTextView txtSelectAll = (MagicTextView) findViewById(R.id.txtSelectAll);

        inviteButton = (MagicButton) findViewById(R.id.btnInvite);

        friendsList = (RecyclerView) findViewById(R.id.recInviteFriends);
        noDataText = (MagicTextView) findViewById(R.id.txtNoData);

        // Four friend cells per row.
        friendsList.setLayoutManager(new GridLayoutManager(this, 4));

        // Hidden until getItemCount finds no friend matching the search.
        noDataText.setVisibility(View.INVISIBLE);

        inviteButton.setEnabled(true);

        //Calculations
        int layout_width = (int) Math.ceil(screen.referenceHeight * 1250f / 1280f);
        int layout_height = (int) Math.ceil(layout_width * 480f / 1250f);

        //Main Content
        ConstraintLayout.LayoutParams titleParam = (ConstraintLayout.LayoutParams) title.getLayoutParams();
        titleParam.width = layout_width * 737 / 1250;
        titleParam.height = layout_height * 86 / 480;
        titleParam.topMargin = layout_height * 30 / 480;

        //Search Content
        ConstraintLayout.LayoutParams searchBgParam = (ConstraintLayout.LayoutParams) searchBg.getLayoutParams();
        searchBgParam.width = layout_width * 417 / 1250;
        searchBgParam.height = layout_height * 68 / 480;
        searchBgParam.rightMargin = layout_width * 15 / 1250;

        ConstraintLayout.LayoutParams searchButtonParam = (ConstraintLayout.LayoutParams) searchButton.getLayoutParams();
        searchButtonParam.width = layout_width * 99 / 1250;
        searchButtonParam.height = layout_height * 58 / 480;
        searchButtonParam.rightMargin = layout_width * 4 / 1250;

        ConstraintLayout.LayoutParams searchFieldParam = (ConstraintLayout.LayoutParams) searchField.getLayoutParams();
        searchFieldParam.leftMargin = layout_width * 20 / 1250;

        //Get free chips message(bottom) Header
        ConstraintLayout.LayoutParams chipsLayoutParam = (ConstraintLayout.LayoutParams) chipsLayout.getLayoutParams();
        chipsLayoutParam.height = layout_height * 103 / 480;
        chipsLayoutParam.leftMargin = layout_width * 8 / 1250;

        //Select All Content
        ConstraintLayout.LayoutParams selectAllParam = (ConstraintLayout.LayoutParams) selectAll.getLayoutParams();
        selectAllParam.width = layout_width * 70 / 1250;
        selectAllParam.height = layout_height * 65 / 480;

        //Invite Button
        ConstraintLayout.LayoutParams inviteButtonParam = (ConstraintLayout.LayoutParams) inviteButton.getLayoutParams();
        inviteButtonParam.width = layout_width * 189 / 1250;
        inviteButtonParam.height = layout_height * 72 / 480;
        inviteButtonParam.topMargin = layout_height * 4 / 480;

        //Friend List
        ConstraintLayout.LayoutParams friendsListParam = (ConstraintLayout.LayoutParams) friendsList.getLayoutParams();
        friendsListParam.width = layout_width;
        // The list height follows the reference width instead, at 480/720 of it; a width of 1280
        // gives 853.
        friendsListParam.height = screen.referenceWidth * 480 / 720;

        closeButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        selectAll.setOnCheckedChangeListener(this);
        // If the box is not already checked, this call runs onCheckedChanged, which only changes
        // the button text because no adapter exists yet; the lines after it then set the final
        // upper-case text.
        selectAll.setChecked(inviteAllSelected);
        if (inviteAllSelected)
            inviteButton.setText("INVITE ALL");
        else
            inviteButton.setText("INVITE");
        searchField.addTextChangedListener(new InviteSearchWatcher(this));

        // Messages to this handler are processed by InviteFriendsMessageHandler for this activity;
        // the same handler is registered with ScreenConfig on every resume.
        handler = new Handler(new InviteFriendsMessageHandler(this));
        createdHandler = handler;

        // Stays up until a later step dismisses it; the no-token branch of fetchInvitableFriends
        // is one such step.
        progressDialog.show();

        // The permissions lookup runs only when a token exists, uses the stored Facebook id in the
        // path, and hands its result to FacebookPermissionCallback2.
        if (com.facebook.AccessToken.getCurrentAccessToken() != null) {
            String graphPath = "/" + PreferenceManager.getFbId() + "/permissions";

            new GraphRequest(com.facebook.AccessToken.getCurrentAccessToken(), graphPath, null, HttpMethod.GET, new FacebookPermissionCallback2(this)).executeAsync();
        }

        // With no current token, getToken is called on null and throws; the catch leaves
        // friendsUrl empty. Otherwise the token travels in the query string and results are asked
        // for in pages of 50.
        try {
            friendsUrl = "me/invitable_friends?access_token="+com.facebook.AccessToken.getCurrentAccessToken().getToken()+"&limit=50";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only through startFacebookLogin and asks for the public_profile and user_friends
     * permissions. The login result is delivered through callbackManager, which onActivityResult
     * feeds, so registering the callback right after starting login still catches it.
     */
    private void loginWithFacebook() {
        LoginManager loginManager = LoginManager.getInstance();

        loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));

        loginManager.registerCallback(callbackManager, new FacebookLoginCallback(this));
    }

    /**
     * Reached through loadInvitableFriends; the GET result for friendsUrl goes to
     * FriendsLoadListener.
     */
    private void fetchInvitableFriends() {
        if (com.facebook.AccessToken.getCurrentAccessToken() != null) {
            new GraphRequest(com.facebook.AccessToken.getCurrentAccessToken(), friendsUrl, null, HttpMethod.GET, new FriendsLoadListener(this)).executeAsync();
        } else {
            // With no result from com.facebook.AccessToken.getCurrentAccessToken(), the screen closes and tells the dashboard with
            // message 2008, as in the non-Facebook exit.
            progressDialog.dismiss();
            Message msgIntent = new Message();
            msgIntent.what = 2008;
            if (DashBoard.messageHandler != null)
                DashBoard.messageHandler.sendMessage(msgIntent);
            finish();
            // Unlike the non-Facebook exit in onCreate, this exit uses the normal transition
            // animation.
            overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        }
    }

    /**
     * ids is the comma-joined string from getSelectedIds, and it is added as one entry of the
     * recipients list. isInviteAll is passed through to FacebookInviteCallback along with this
     * activity.
     */
    private void inviteFriends(String ids, boolean isInviteAll) {

        FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> shareDialog = new GameRequestDialog(this);

        shareDialog.registerCallback(callbackManager, new FacebookInviteCallback(this, isInviteAll));

        List<String> list = new ArrayList<>();
        list.add(ids);

        GameRequestContent.Builder builder = new GameRequestContent.Builder();
        builder.setTitle("Invite Friends");
        builder.setMessage("Invited you to play Spades!");

        // The request carries the saved REFERENCE_CODE preference as its data, or an empty string
        // if none is saved.
        String code = PreferenceManager.prefs.getString("REFERENCE_CODE", "");
        builder.setData(code);
        builder.setRecipients(list);

        GameRequestContent content = builder.build();

        shareDialog.show(content);
    }

    @Override
    public void onResume() {
        super.onResume();
        screen.setActive(handler, this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            inviteButton.setText("Invite All");
        } else {
            inviteButton.setText("Invite");
        }

        if (friendsAdapter != null) {
            friendsAdapter.notifyDataSetChanged();
            for (int i = 0; i < friendsAdapter.visibleIndices.size(); i++) {
                array[friendsAdapter.visibleIndices.get(i)] = b;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every click animates the tapped view before it is handled.
        view.startAnimation(clickAnimation);

        if (view == closeButton) {
            tracker.playSelect();
            finish();
            overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        } else if (view == inviteButton) {
            // Invites are ignored until the friend list has loaded and an adapter has been
            // installed.
            if (friendsAdapter == null)
                return;

            loginInProgress = false;

            tracker.playSelect();

            // Only ticked friends in the current search result are collected; ticked friends
            // hidden by the search are not invited.
            String friends = friendsAdapter.getSelectedIds();

            try {
                // The invite goes out only with a non-empty id string and at least one visible
                // friend ticked, because updateSelectAllState returns true when none is. The call
                // also resyncs the box. For example, with three visible friends and one ticked,
                // ids is "x," and the call returns false, so the request is sent with isInviteAll
                // false.
                if (friends.length() != 0 && friendsAdapter != null && !friendsAdapter.updateSelectAllState()) {
                    //API call
                    inviteFriends(friends, selectAll.isChecked());
                } else {
                    alertDialog = new PopupDialog(this, null);
                    alertDialog.setTitleMessageNeutral("Alert", "Select at least one friend from list to invite.", "OK");
                    alertDialog.showDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ((CallbackManagerImpl) callbackManager).onActivityResult(requestCode, resultCode, data);
    }

    //Adapter Class for the List of Friends
    public class FriendsAdapter extends RecyclerView.Adapter {

        /**
         * Reference to the enclosing activity for code that has the adapter.
         */
        public final InviteFacebookFriends owner = InviteFacebookFriends.this;
        private ArrayList<HashMap<String, String>> friendData;
        /**
         * Rebuilt on every getItemCount; row position p shows
         * friendData.get(visibleIndices.get(p)).
         */
        public ArrayList<Integer> visibleIndices = new ArrayList<>();

        /**
         * While false, names also match case-insensitively; nothing here sets it to true.
         */
        boolean exactMatch = false;

        public FriendsAdapter(ArrayList<HashMap<String, String>> friendData) {
            this.friendData = friendData;
        }

        @Override
        public int getItemCount() {
            visibleIndices = new ArrayList<>();

            String search = searchField.getText().toString().trim();

            for (int i = 0; i < friendData.size(); i++) {
                if (search.length() > 0) {
                    if(friendData.get(i).get("name").contains(search) || !exactMatch && friendData.get(i).get("name").toLowerCase().contains(search.toLowerCase())) {
                        visibleIndices.add(i);
                    }
                } else {
                    visibleIndices.add(i);
                }
            }

            // No match hides the list, shows the no-data text and disables invite.
            if (visibleIndices.size() <= 0) {
                friendsList.setVisibility(View.INVISIBLE);
                noDataText.setVisibility(View.VISIBLE);
                inviteButton.setEnabled(false);
            } else {
                noDataText.setVisibility(View.INVISIBLE);
                friendsList.setVisibility(View.VISIBLE);
                inviteButton.setEnabled(true);
            }

            // Keeps the select-all box consistent with the flags of the newly visible set.
            updateSelectAllState();

            return visibleIndices.size();
        }

        /**
         * Holds one friend cell and sizes its parts from a 1200x480 design frame scaled to the
         * reference height.
         */
        public class FriendViewHolder extends RecyclerView.ViewHolder {

            private ImageView detailBg, border, picture, levelBg, level;
            private MagicTextView username;
            private CheckBox select;
            private ConstraintLayout mainLayout;

            public FriendViewHolder(final View itemView) {

                super(itemView);

                ConstraintLayout.LayoutParams params;

                //Holder Content
                mainLayout = (ConstraintLayout) itemView.findViewById(R.id.consMain);
                detailBg = (ImageView) itemView.findViewById(R.id.imgDetailBg);
                border = (ImageView) itemView.findViewById(R.id.imgBorder);
                picture = (ImageView) itemView.findViewById(R.id.imgPicture);
                levelBg = (ImageView) itemView.findViewById(R.id.imgLevelBg);
                level = (ImageView) itemView.findViewById(R.id.imgLevel);
                select = (CheckBox) itemView.findViewById(R.id.chkSelect);
                username = (MagicTextView) itemView.findViewById(R.id.txtUsername);

                // The level badge is never shown on this screen.
                levelBg.setVisibility(View.GONE);
                level.setVisibility(View.GONE);

                // For a reference height of 720, layout_width is 675 and layout_height is 270. The
                // detail background is then 154x73, the border 90 square, and the cell 154 wide by
                // 90/2+73 = 118 high.
                int layout_width = (int) Math.ceil(screen.referenceHeight * 1200f / 1280f);
                int layout_height = (int) Math.ceil(layout_width * 480f / 1200f);

                //Holder Content
                params = (ConstraintLayout.LayoutParams) detailBg.getLayoutParams();
                params.width = layout_width * 275 / 1200;
                params.height = layout_height * 131 / 480;

                params = (ConstraintLayout.LayoutParams) border.getLayoutParams();
                params.width = layout_width * 160 / 1200;
                params.height = layout_width * 160 / 1200;

                ViewGroup.LayoutParams mainParams = mainLayout.getLayoutParams();
                // The cell height is read back from the border and background params set just
                // above, so these lines must stay after them.
                mainParams.height = border.getLayoutParams().height / 2 + detailBg.getLayoutParams().height;
                mainParams.width = detailBg.getLayoutParams().width;

                params = (ConstraintLayout.LayoutParams) picture.getLayoutParams();
                params.width = layout_width * 120 / 1200;
                params.height = layout_height * 119 / 480;

                params = (ConstraintLayout.LayoutParams) select.getLayoutParams();
                params.width = layout_width * 70 / 1200;
                params.height = layout_height * 65 / 480;

                params = (ConstraintLayout.LayoutParams) username.getLayoutParams();
                params.leftMargin = layout_width * 8 / 1200;
                params.rightMargin = layout_width * 8 / 1200;

            }
        }

        @Override
        public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row uses the ask_chip_item layout.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ask_chip_item, parent, false);

            return new FriendViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FriendViewHolder friendViewHolder = (FriendViewHolder) holder;

            // Any exception from building the picture URL or starting the load is swallowed, so
            // binding still sets the name and tick.
            try {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(friendData.get(visibleIndices.get(position)).get("image")), friendViewHolder.picture, imageOptions);
            } catch (Exception e) {
            }

            friendViewHolder.username.setText(friendData.get(visibleIndices.get(position)).get("name"));

            // The listener is removed first, so setChecked does not fire the listener left from
            // the row's previous binding.
            friendViewHolder.select.setOnCheckedChangeListener(null);
            if (array[visibleIndices.get(position)]) friendViewHolder.select.setChecked(true);
            else friendViewHolder.select.setChecked(false);

            // The new listener gets the adapter and the row position, not the friend's index in
            // friendData.
            friendViewHolder.select.setOnCheckedChangeListener(new FriendCheckListener(this, position));
        }

        /**
         * Scans the visible friends' flags. All ticked checks the box with "INVITE ALL"; none
         * ticked or a mix unchecks it with "INVITE". The listener is detached around setChecked,
         * so onCheckedChanged does not overwrite every visible flag. Returns true when no visible
         * friend is ticked. For example, flags [true,false,true] with visibleIndices [0,2] give
         * allChecked, so the box is checked.
         */
        public boolean updateSelectAllState() {
            String _MARK = "_MARK : array : " +Arrays.toString(array);
            String _MARK1 = "_MARK : size : " +visibleIndices.size();

            boolean allChecked = true;
            boolean allUnChecked = true;

            for (int i = 0; i < visibleIndices.size(); i++) {
                if (array[visibleIndices.get(i)]) allUnChecked = false;
                else allChecked = false;
            }
            String _MARK2 = "_MARK : allChecked : " + allChecked;
            String _MARK3 = "_MARK : allUnchecked : " + allUnChecked;


            // With no visible friends both flags stay true, and this branch wins, so the box ends
            // unchecked and invite is refused.
            if (allUnChecked) {
                if (selectAll.isChecked()) {
                    selectAll.setOnCheckedChangeListener(null);
                    selectAll.setChecked(false);
                    inviteButton.setText("INVITE");
                    selectAll.setOnCheckedChangeListener(InviteFacebookFriends.this);
                }
            } else if (allChecked) {
                if (!selectAll.isChecked()) {
                    selectAll.setOnCheckedChangeListener(null);
                    selectAll.setChecked(true);
                    inviteButton.setText("INVITE ALL");
                    selectAll.setOnCheckedChangeListener(InviteFacebookFriends.this);
                }
            } else {
                selectAll.setOnCheckedChangeListener(null);
                selectAll.setChecked(false);
                inviteButton.setText("INVITE");
                selectAll.setOnCheckedChangeListener(InviteFacebookFriends.this);
            }

            return allUnChecked;
        }

        /**
         * Builds the _id of each ticked visible friend, joined in visible order, each followed by
         * a comma; ids a and b give "a,b,". It returns an empty string when none is ticked or
         * friendData is null.
         */
        public String getSelectedIds() {
            JSONArray userIds = new JSONArray();
            if (friendData != null) {
                for (int i = 0; i < visibleIndices.size(); i++) {
                    if (array[visibleIndices.get(i)]) {
                        userIds.put(friendData.get(visibleIndices.get(i)).get("_id"));
                    }
                }
            }

            String inviteArray = "";
            // An error stops the joining; the ids collected so far are returned
            try {
                for (int i = 0; i < userIds.length(); i++) {
                    inviteArray = inviteArray + userIds.getString(i) + ",";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return inviteArray;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (friendsList != null)
            friendsList.setAdapter(null);

        if (handler != null && handler == createdHandler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (alertDialog != null) {
            alertDialog.hideDialog();
        }
        try {
            // Setting destroyTime just before the call is what lets the 8000 ms check in
            // releaseViewImages pass.
            this.destroyTime = SystemClock.elapsedRealtime();
            releaseViewImages((ViewGroup) findViewById(R.id.consMain));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds 0 until onDestroy. While it is 0, releaseViewImages returns at once unless the device
     * booted less than 8 seconds ago.
     */
    private long destroyTime = 0;

    /**
     * Walks the tree recursively, last child first, and clears the image and background resource
     * of each leaf view; containers keep their own backgrounds. Exceptions are printed per view,
     * so one failure does not stop the walk.
     */
    public void releaseViewImages(ViewGroup viewGroup) {
        if (SystemClock.elapsedRealtime() - destroyTime > 8000) {
            return;
        }

        View view = null;
        if (viewGroup == null)
            return;
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                releaseViewImages((ViewGroup) view);
            } else {
                if (view != null) {
                    try {
                        if (view instanceof ImageView) {
                            try {
                                ((ImageView) view).setImageResource(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        view.setBackgroundResource(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * These static accessors take the instance explicitly and expose its private state to code
     * outside the class.
     */
    public static PopupDialog getAlertDialog(InviteFacebookFriends friends) {
        return friends.alertDialog;
    }

    public static void setAlertDialog(InviteFacebookFriends friends, PopupDialog value) {
        friends.alertDialog = value;
    }

    public static PopupDialog.PopupActionListener getDialogListener(InviteFacebookFriends friends) {
        return friends.dialogListener;
    }

    public static FriendsAdapter getFriendsAdapter(InviteFacebookFriends friends) {
        return friends.friendsAdapter;
    }

    public static void setFriendsAdapter(InviteFacebookFriends friends, FriendsAdapter value) {
        friends.friendsAdapter = value;
    }

    public static RecyclerView getFriendsList(InviteFacebookFriends friends) {
        return friends.friendsList;
    }

    public static MagicButton getInviteButton(InviteFacebookFriends friends) {
        return friends.inviteButton;
    }

    public static MagicTextView getNoDataText(InviteFacebookFriends friends) {
        return friends.noDataText;
    }

    public static LoaderDialog getProgressDialog(InviteFacebookFriends friends) {
        return friends.progressDialog;
    }

    public static boolean[] getSelected(InviteFacebookFriends friends) {
        return friends.array;
    }

    /**
     * The array set here must cover every friendData index, because binding, select-all and id
     * collection index it directly.
     */
    public static void setSelected(InviteFacebookFriends friends, boolean[] value) {
        friends.array = value;
    }

    public static SoundManager getTracker(InviteFacebookFriends friends) {
        return friends.tracker;
    }

    public static boolean isInviteAllSelected(InviteFacebookFriends friends) {
        return friends.inviteAllSelected;
    }

    public static boolean isLoginInProgress(InviteFacebookFriends friends) {
        return friends.loginInProgress;
    }

    public static void setLoginInProgress(InviteFacebookFriends friends, boolean value) {
        friends.loginInProgress = value;
    }

    public static boolean isPermissionsRequested(InviteFacebookFriends friends) {
        return friends.permissionsRequested;
    }

    public static void setPermissionsRequested(InviteFacebookFriends friends, boolean value) {
        friends.permissionsRequested = value;
    }

    /**
     * Runs the invitable-friends Graph request, or closes the screen when no access token exists.
     */
    public static void loadInvitableFriends(InviteFacebookFriends friends) {
        friends.fetchInvitableFriends();
    }

    /**
     * Starts the Facebook login flow for this instance.
     */
    public static void startFacebookLogin(InviteFacebookFriends friends) {
        friends.loginWithFacebook();
    }
}
