/*
 * Shows a four-column grid of Facebook friends whose tiles can be ticked, then sends the ticked
 * ones a game request asking for chips. onCreate sizes every view from the ScreenConfig reference
 * dimensions, builds a FriendList (which closes the screen when no access token exists), shows the
 * loader and fires a permissions Graph request handled by FriendsPermissionCallback. FriendList
 * owns the raw friend rows, the friends Graph URL and the request dialog. FriendAdapter keeps its
 * own shallow copy of the rows and maps recycler positions to row indexes through visibleIndexes,
 * rebuilt from the search text on every getItemCount call. The shared marks array is indexed by
 * row, not by position; the select-all box, the row checkboxes and the Ask button all read or
 * write it, and Facebook results return through onActivityResult into callbackManager.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.AskForChipsCheckListener;
import app.callbacks.AskForChipsHandler;
import app.callbacks.ChipsRequestCallback;
import app.callbacks.FacebookFriendsCallback;
import app.callbacks.FacebookPermissionCallback;
import app.callbacks.FriendsPermissionCallback;
import app.callbacks.ImmersiveActivity;
import game.core.screens.SearchTextWatcher;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import com.facebook.HttpMethod;
import com.facebook.AccessToken;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;

import com.views.MagicButton;
import com.views.MagicEditText;
import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Handle asking for chips
 *
 */

public class AskForChips extends ImmersiveActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /** instance of screen configuration handling class */
    public ScreenConfig screen = ScreenConfig.getInstance();

    /** TextView title of this page */
    public MagicTextView titleText;

    /** image close button of this page */
    public ImageView closeButton;

    /** Background of search field */
    public ImageView searchBackground;

    /** Button to do searching */
    public ImageButton searchButton;

    /** edittext of search field */
    public MagicEditText searchEdit;

	
	/* Friend list handling, searching an adapter class  starts */

    /** Checkbox to mark all friends as selected */
    public CheckBox selectAllCheck;

    /** To show "No users found" */
    public MagicTextView noDataText;

    /** Button To ask for chips those users whose are selected from list by checkbox */
    public MagicButton askAllButton;

    /** listview to show friends */
    public RecyclerView friendRecycler;

    /** contains data related to friend list like graph url and data of friends list */
    public FriendList friendList;


	/* FB integration related vars starts */

    /** Facebook login manager */
    public LoginManager loginManager;
    /**
     * Created in onCreate as a CallbackManagerImpl. onActivityResult casts it back to CallbackManagerImpl, so the two must stay in
     * step.
     */
    public CallbackManager callbackManager;
	/* FB integration related vars ends */


	/* Player related vars starts */

    /** Instance of alert dialog class */
    public PopupDialog alertDialog;
	/* Player related vars ends */
    
    /** helper class for playing sound */
    public SoundManager sessionHelper;

    /** display image options for sender picture in adapter */
    public DisplayImageOptions displayOptions;

    /** to handle multiple message receiving in different svariables */
    public static Handler handler;

    /**
     * used to show decide whether friend is marked as checked or not , according
     * to this cards class displays friend list items
     */
    public boolean marks[];

    /** Helper class for showing loading messages to user time to time */
    public LoaderDialog chipsHelper;

    /**
     * Every use in this class checks it for null first, so while it is unset, select-all toggling
     * does nothing, getSelectedIds returns an empty string and the Ask button shows the alert.
     */
    public FriendAdapter adapter;
    /**
     * Stamped in onDestroy just before releaseViewImages, which does nothing once more than 8000
     * ms have passed since this value; while it is still 0 that guard trips as soon as the device
     * has been up longer than 8 seconds.
     */
    public long destroyTime = 0L;

    /**
     * Forwards every result to the Facebook callback manager, so the login from startFacebookLogin
     * and the game request dialog from inviteFriends reach the callbacks registered on it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((CallbackManagerImpl)callbackManager).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Exits like the close button but without the click sound.
     */
    @Override
    public void onBackPressed() {
        // overridePendingTransition has to follow finish for the custom animation to apply to this
        // exit.
        finish();
        overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    /**
     * Runs only for user changes of the select-all box, because every programmatic setChecked in
     * this class happens with this listener detached. It sets or clears every entry of marks,
     * including rows hidden by the current search, then redraws. The labels set here are "Ask All"
     * and "Ask", while updateSelectAllState writes the upper-case forms.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            askAllButton.setText("Ask All");
            if (marks != null && adapter != null) {
                for (int i = 0; i < marks.length; i++) {
                    marks[i] = true;
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            askAllButton.setText("Ask");
            if (marks != null && adapter != null) {
                for (int i = 0; i < marks.length; i++) {
                    marks[i] = false;
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * Handles the close and Ask buttons, which both play the select sound first.
     */
    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            sessionHelper.playSelect();
            finish();
            overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        } else if (v == askAllButton) {
            sessionHelper.playSelect();
            try {
                // Sending needs a non-empty id string from marked visible rows, an adapter, and
                // updateSelectAllState returning false, meaning at least one visible row is
                // marked. That call also resyncs the select-all box as a side effect. Example:
                // visible rows [0,1] with marks [false,true] give a one-id string and false, so
                // the request goes out.
                if (friendList.getSelectedIds().length() > 0 &&  adapter != null
                        && !adapter.updateSelectAllState()) {

                    // Opens the game request dialog; its outcome comes back through
                    // onActivityResult into ChipsRequestCallback.
                    friendList.inviteFriends();

                } else {
                    PopupDialog alert = new PopupDialog(this, null);
                    alert.setTitleMessageNeutral("Alert",
                            "Select at least one friend from list to ask for chips.", "OK");
                    alert.showDialog();
                }
            } catch (Exception e) {
                // Any exception while reading the selection or opening a dialog is only printed;
                // the click then has no further effect.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the CallbackManagerImpl is made and before any AccessToken
        // lookup later in onCreate and in FriendList.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = new CallbackManagerImpl();
        setContentView(R.layout.ask_for_chips);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Receives the field's current value, which is null on a fresh activity instance.
        chipsHelper = new LoaderDialog(AskForChips.this, chipsHelper);
        sessionHelper = SoundManager.getInstance(AskForChips.this);

        //imageloader section
        DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
        // Pictures are decoded at full ARGB_8888 quality and kept only in the disk cache, not in
        // memory. They show a loader drawable while loading and a default avatar on failure, and
        // fade in over 1000 ms.
        displayOptionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        displayOptionsBuilder.cacheInMemory(false);
        displayOptionsBuilder.showImageOnFail(R.drawable.user_default_rounded);
        displayOptionsBuilder.showImageOnLoading(R.drawable.progress_loader_anim);
        displayOptionsBuilder.cacheOnDisk(true);
        displayOptionsBuilder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000));
        displayOptions = displayOptionsBuilder.build();


        titleText = (MagicTextView) findViewById(R.id.txtTitle);

        closeButton = (ImageView) findViewById(R.id.imgCloseButton);
        searchBackground = (ImageView) findViewById(R.id.imgSearchBg);
        searchButton = (ImageButton) findViewById(R.id.btnSearch);
        searchEdit = (MagicEditText) findViewById(R.id.edtSearch);
        selectAllCheck = (CheckBox) findViewById(R.id.chkSelectAll);
        MagicTextView selectAllText = (MagicTextView) findViewById(R.id.txtSelectAll);
        askAllButton = (MagicButton) findViewById(R.id.btnAskAll);

        friendRecycler = (RecyclerView) findViewById(R.id.recAskForChips);
        noDataText = (MagicTextView) findViewById(R.id.txtNoData);

        // Four friend tiles per row; a fixed size lets RecyclerView skip re-measuring itself when
        // the adapter's contents change.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(AskForChips.this, 4);
        friendRecycler.setLayoutManager(mLayoutManager);
        friendRecycler.setHasFixedSize(true);

        //Set position and size screen
        int temp_orgW = 1200;
        // The design canvas is 1200 by 480.
        int temp_orgH = 480;

        // orgW fits the canvas width to the reference height scaled by 1200/1280, and orgH keeps
        // the 1200:480 ratio. Example: a reference height of 720 gives orgW = ceil(675.0) = 675
        // and orgH = ceil(270.0) = 270. Each view below then gets orgW*std/1200 by orgH*std/480,
        // with integer division truncating.
        int orgW = (int) Math.ceil(screen.referenceHeight * 1200.0F / 1280.0F);
        int orgH = (int) Math.ceil(orgW * 480.0F / 1200.0F);
        int stdW, stdH;

        ConstraintLayout.LayoutParams lp;

        //Set Title
        lp = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
        stdW = 737;
        stdH = 86;
        // With orgW 675 and orgH 270, the title becomes 675*737/1200 = 414 wide and 270*86/480 =
        // 48 tall. A reference height of 1280 gives orgW 1200 and orgH 480, so every std value
        // passes through unchanged.
        lp.width = orgW * stdW / temp_orgW;
        lp.height = orgH * stdH / temp_orgH;

        stdH = 30;
        lp.topMargin = orgH * stdH / temp_orgH;


        //Set Search Background
        lp = (ConstraintLayout.LayoutParams) searchBackground.getLayoutParams();
        stdW = 417;
        stdH = 68;
        lp.width = orgW * stdW / temp_orgW;
        lp.height = orgH * stdH / temp_orgH;

        stdW = 15;
        lp.rightMargin = orgW * stdW / temp_orgW;


        // Set search button
        lp = (ConstraintLayout.LayoutParams) searchButton.getLayoutParams();
        stdW = 99;
        stdH = 58;
        lp.width = orgW * stdW / temp_orgW;
        lp.height = orgH * stdH / temp_orgH;

        stdW = 4;
        lp.rightMargin = orgW * stdW / temp_orgW;


        // set search edit
        lp = (ConstraintLayout.LayoutParams) searchEdit.getLayoutParams();
        stdH = 50;
        lp.height = orgH * stdH / temp_orgH;

        stdW = 20;
        lp.leftMargin = orgW * stdW / temp_orgW;


        // set check
        lp = (ConstraintLayout.LayoutParams) selectAllCheck.getLayoutParams();
        stdW = 70;
        stdH = 65;
        lp.width = orgW * stdW / temp_orgW;
        lp.height = orgH * stdH / temp_orgH;

        stdW = 5;
        lp.leftMargin = orgW * stdW / temp_orgW;


        // Set ask for all button
        lp = (ConstraintLayout.LayoutParams) askAllButton.getLayoutParams();
        stdW = 189;
        stdH = 72;
        lp.width = orgW * stdW / temp_orgW;
        lp.height = orgH * stdH / temp_orgH;


        // set recyclerview
        lp = (ConstraintLayout.LayoutParams) friendRecycler.getLayoutParams();
        stdH = 480;

        lp.width = orgW;
        // The recycler height comes from the reference width instead, at 480/720 of it; a
        // reference width of 1280 gives 853.
        lp.height = screen.referenceWidth * stdH / 720;

        stdH = 10;
        lp.bottomMargin = orgH * stdH / temp_orgH;

        // Horizontal padding scales with the canvas width and vertical padding with the reference
        // width. Example: orgW 675 gives 18, and a reference width of 1280 gives 58.
        int horizontalPadding = orgW * 33 / temp_orgW;
        int verticalPadding = screen.referenceWidth * 33 / 720;
        friendRecycler.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);


        closeButton.setOnClickListener(this);
        askAllButton.setOnClickListener(this);
        // Checked before the listener is attached on the next line, so this initial state does not
        // run onCheckedChanged and marks is left untouched.
        selectAllCheck.setChecked(true);
        selectAllCheck.setOnCheckedChangeListener(this);
        // getItemCount reads searchEdit directly each time it runs, so the filter always follows
        // the current text.
        searchEdit.addTextChangedListener(new SearchTextWatcher(AskForChips.this));

        // The static handler is replaced on every onCreate and handed to ScreenConfig in onResume;
        // AskForChipsHandler processes its messages.
        handler = new Handler(new AskForChipsHandler(AskForChips.this));
        //init list for friends and graph url to request list from facebook and then
        //store it in a list
        friendList = new FriendList();

        // The loadFriends branch with no token dismisses this loader before closing the screen.
        chipsHelper.show();

        friendList.friends.clear();

        //load friends list
        String fql = "";
        // The permissions request is made only when AccessToken.getCurrentAccessToken() returns an object. Its path is "/" +
        // Facebook id + "/permissions".
        if (AccessToken.getCurrentAccessToken() != null) {
            fql = "/" + PreferenceManager.getFbId() + "/permissions";
            (new com.facebook.GraphRequest(AccessToken.getCurrentAccessToken(), fql, null, HttpMethod.GET, new FriendsPermissionCallback(AskForChips.this))).executeAsync();
        }
    }

    /**
     * Holds the friends Graph URL and the raw friend rows; it also turns the current marks into a
     * recipient string and opens the game request dialog.
     */
    public class FriendList {

        public final AskForChips askForChips = AskForChips.this;
        public String graphUrl = "";
        public ArrayList<HashMap<String, String>> friends = new ArrayList<HashMap<String, String>>();

        public FriendList() {
            try {
                // Without AccessToken.getCurrentAccessToken() or its i field there is no token to build the friends URL, so
                // the screen sends 2008 to DashBoard (when that handler exists) and closes.
                if (AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().getToken() !=
                        null) {
                    // Asks me/friends for picture, name and id, with the token passed as a query
                    // parameter and pages of 25.
                    graphUrl = "me/friends?fields=picture,name,id&" + "access_token=" + AccessToken.getCurrentAccessToken().getToken()
                            + "&limit=25";
                } else {
                    if (null != DashBoard.messageHandler) {
                        DashBoard.messageHandler.sendEmptyMessage(2008);
                    }

                    finish();
                    overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                }
            } catch (Exception e) {
                // Any exception while building the URL also closes the screen, but without the
                // DashBoard message.
                e.printStackTrace();
                finish();
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            }
        }


        /**
         * Joins the "_id" values of marked rows with commas. Example: visibleIndexes [0,2] with
         * marks [true,true,true] give "id0,id2", because row 1 is not visible.
         */
        public final String getSelectedIds() {
            String toRet = "";
            if (adapter != null) {
                toRet = "";
                FriendAdapter friendAdapter = adapter;
                if (friendAdapter.friends != null) {
                    // Only visible positions are walked, so a marked friend hidden by the current
                    // search is never included.
                    for (int i = 0; i < friendAdapter.visibleIndexes.size(); i++) {
                        if (marks[friendAdapter.visibleIndexes.get(i)]) {
                            toRet = toRet + friendAdapter.friends.get(friendAdapter.visibleIndexes.get(i)).get("_id") + ",";
                        }
                    }
                }
                // Drops the trailing comma; when nothing is marked the string stays empty.
                if (toRet.length() > 0) {
                    toRet = toRet.substring(0, toRet.length() - 1);
                }
            }

            return toRet;
        }

        /**
         * Sends the friends Graph request asynchronously, and FacebookFriendsCallback receives
         * this FriendList.
         */
        public final void loadFriends() {
            //init for friends list url now make a call to load friends
            if (AccessToken.getCurrentAccessToken() != null) {
                (new com.facebook.GraphRequest(AccessToken.getCurrentAccessToken(), graphUrl, null, HttpMethod.GET, new FacebookFriendsCallback(this))).executeAsync();
            } else {
                // With no AccessToken.getCurrentAccessToken() the loader is dismissed, 2008 is sent to DashBoard, and the
                // activity closes.
                chipsHelper.dismiss();
                Message message = new Message();
                message.what = 2008;
                // Sent without a null check, so DashBoard.messageHandler must exist whenever this
                // branch runs.
                DashBoard.messageHandler.sendMessage(message);
                finish();
                overridePendingTransition(R.anim.activity_transition_in,
                        R.anim.activity_transition_out);
            }
        }

        /**
         * Builds a GameRequestDialog and registers a new ChipsRequestCallback on callbackManager
         * on each call. It then shows the request titled "Invite Friends" to the selected
         * recipients.
         */
        public final void inviteFriends() {
            FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> requestsDialog = new GameRequestDialog(AskForChips.this);
            requestsDialog.registerCallback(callbackManager, new ChipsRequestCallback(this));

            List<String> selectIds = new ArrayList<String>();
            // The whole comma-joined id string becomes the list's single element; for example
            // "11,22" is one entry, not two.
            selectIds.add(getSelectedIds());
            GameRequestContent.Builder gameRequestContent = new GameRequestContent.Builder();
            gameRequestContent.setTitle("Invite Friends");
            gameRequestContent.setMessage("Help me by sending some Chips");
            gameRequestContent.setRecipients(selectIds);
            GameRequestContent content = gameRequestContent.build();
            requestsDialog.show(content);
        }
    }

    /**
     * Binds friend tiles for the rows that match the search and keeps the select-all box and Ask
     * button in step with marks.
     */
    public class FriendAdapter extends RecyclerView.Adapter {

        public ArrayList<HashMap<String, String>> friends; // friend details
        /** if true, search will be case sensitive */
        public final AskForChips outer = AskForChips.this;
        /**
         * Read by getItemCount: when false, a name also matches if its lower-case form contains
         * the lower-case query.
         */
        public boolean caseSensitive = false;
        public ArrayList<Integer> visibleIndexes = new ArrayList<Integer>();

        public FriendAdapter(ArrayList<HashMap<String, String>> items) {
            // ArrayList.clone is shallow. Removing rows here leaves the passed list unchanged, but
            // both lists share the same HashMap rows.
            friends = (ArrayList<HashMap<String, String>>) items.clone();
        }

        /**
         * Rebuilds visibleIndexes every time RecyclerView asks for the count and also toggles
         * views and the select-all state. Example: with names "Ann" and "bob" and query "B", "bob"
         * fails the exact contains but passes the lower-case check, so only index 1 is visible.
         */
        @Override
        public int getItemCount() {
            //filter out visibleIndexes according to search keyword
            visibleIndexes = new ArrayList<Integer>();
            String query = searchEdit.getText().toString().trim();
            for (int index = 0; index < friends.size(); index++) {
                //add searched item
                if (query != null && query.length() > 0) {
                    if (friends.get(index).get("name").contains(query)
                            || (!caseSensitive && friends.get(
                            index).get("name").toLowerCase().contains(query.toLowerCase()))) {
                        visibleIndexes.add(index);
                    }
                } else {
                    //if no search keyword for searching then add all item indexes in visible list
                    visibleIndexes.add(index);
                }
            }

            //add no data text if no friend visible/found
            if (visibleIndexes.size() <= 0) {
                friendRecycler.setVisibility(View.INVISIBLE);
                noDataText.setVisibility(View.VISIBLE);
                //disable the SelectALl Checkbox
                selectAllCheck.setEnabled(false);
                askAllButton.setEnabled(false);
            } else {
                noDataText.setVisibility(View.INVISIBLE);
                friendRecycler.setVisibility(View.VISIBLE);
                //Enable the selectAll Checkbox
                selectAllCheck.setEnabled(true);
                askAllButton.setEnabled(true);
            }

            // Resyncs the select-all box against the newly visible subset of rows.
            updateSelectAllState();
            return visibleIndexes.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ask_chip_item, viewGroup, false);
            return new FriendViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // position is a recycler position; every lookup below goes through
            // visibleIndexes.get(position) to reach the real row.
            FriendViewHolder holder = (FriendViewHolder) viewHolder;
            //start fetching and setting image for user in current row
            try {
                // Any failure while building the URL or starting the load is swallowed, and the
                // row still shows its name.
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(
                                friends.get(visibleIndexes.get(position)).get("image")),
                        holder.pictureImage, displayOptions);
            } catch (Exception e) {
            }

            holder.usernameText.setText(" " + PreferenceManager.shortenFullName(friends.get(visibleIndexes.get(position)).get("name")) + " ");


            //set deactivate listener for item at current position
            holder.selectCheck.setOnCheckedChangeListener(null);

            // The listener was cleared just before, so restoring the recycled holder's checked
            // state cannot fire the listener left over from the row it showed before.
            if (marks[visibleIndexes.get(position)]) {
                holder.selectCheck.setChecked(true);
            } else {
                holder.selectCheck.setChecked(false);
            }

            holder.selectCheck.setEnabled(true);
            // The new listener receives the recycler position, not the row index.
            holder.selectCheck.setOnCheckedChangeListener(new AskForChipsCheckListener(this, position));
        }

        /**
         * Checks friends marks and if all are selected then checkall is checked
         * otherwise unchecked
         *
         * @return true if all marks are unchecked otherwise false
         */
        public final boolean updateSelectAllState() {
            // With no visible rows both flags stay true, so the first branch runs and the method
            // returns true. Example: with marks [true,false,true], visible rows [0,2] count as all
            // checked, while visible rows [0,1] are mixed.
            boolean isAllUnchecked = true;
            boolean isAllChecked = true;

            for (int i = 0; i < visibleIndexes.size(); i++) {
                if (marks[visibleIndexes.get(i)] == false) {
                    isAllChecked = false;
                } else {
                    isAllUnchecked = false;
                }

            }

            if (isAllUnchecked) {	//ALL ARE UNCHECKED
                if (selectAllCheck.isChecked()) {
                    // The listener is detached around setChecked so that onCheckedChanged does not
                    // run and overwrite marks for every row.
                    selectAllCheck.setOnCheckedChangeListener(null);
                    selectAllCheck.setChecked(false);
                    askAllButton.setText("ASK");
                    selectAllCheck.setOnCheckedChangeListener(AskForChips.this);
                }
            } else if (isAllChecked) { //IF All checked
                if (!selectAllCheck.isChecked()) {
                    selectAllCheck.setOnCheckedChangeListener(null);
                    selectAllCheck.setChecked(true);
                    askAllButton.setText("ASK ALL");
                    selectAllCheck.setOnCheckedChangeListener(AskForChips.this);
                }
            } else { //SOMETHING IS FALSE
                // A mixed state always rewrites the box and label; the other two branches act only
                // when the box disagrees.
                selectAllCheck.setOnCheckedChangeListener(null);
                selectAllCheck.setChecked(false);
                askAllButton.setText("ASK");
                selectAllCheck.setOnCheckedChangeListener(AskForChips.this);
            }

            return isAllUnchecked;
        }

        /**
         * Removes all marked friends and resets the marks
         *
         * @return true if no friends are left
         */
        public boolean removeCheckedFriends() {
            String removeMarksChecked = "_REMOVE_CHECKED";
            removeMarksChecked += " : data size : " + friends.size()
                    + " , isMark : " + Arrays.toString(marks);
            boolean checkRemove = true;

            // Walks marks from the last index down, so each remove(current) shifts only rows
            // already visited; marks must hold one entry per row of friends. Example: with 3 rows
            // and marks [true,false,true], rows 2 then 0 are removed and one row remains.
            int size = marks.length;
            for (int current = size - 1; current >= 0; current--) {
                removeMarksChecked = "_REMOVE_CHECKED : current : " + current
                        + " data size : " + friends.size() + " , isMark : " + marks[current];

                if (marks[current]) {
                    removeMarksChecked = "_REMOVE_CHECKED : current : " + current
                            + " removed";
                    friends.remove(current);
                }
            }

            if (friendRecycler != null && adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // Replaces marks with a fresh all-false array sized to the remaining rows, dropping
            // the old selection.
            marks = new boolean[friends.size()];

            // Returns true only when no rows remain.
            if (marks.length > 0) {
                checkRemove = false;
            }

            return checkRemove;
        }

        public class FriendViewHolder extends RecyclerView.ViewHolder {
            public ConstraintLayout container;
            public ImageView detailBackground;
            public ImageView borderImage;
            public ImageView pictureImage;
            public ImageView levelBackground;
            public ImageView levelImage;
            public CheckBox selectCheck;
            public MagicTextView usernameText;

            public FriendViewHolder(final View itemView) {
                super(itemView);

                // Looks up the tile's parts; the two level views are hidden right after.
                container = (ConstraintLayout) itemView.findViewById(R.id.consMain);
                detailBackground = (ImageView) itemView.findViewById(R.id.imgDetailBg);
                borderImage = (ImageView) itemView.findViewById(R.id.imgBorder);
                pictureImage = (ImageView) itemView.findViewById(R.id.imgPicture);
                levelBackground = (ImageView) itemView.findViewById(R.id.imgLevelBg);
                levelImage = (ImageView) itemView.findViewById(R.id.imgLevel);
                selectCheck = (CheckBox) itemView.findViewById(R.id.chkSelect);
                usernameText = (MagicTextView) itemView.findViewById(R.id.txtUsername);

                //Hide elements that are not used
                levelBackground.setVisibility(View.GONE);
                levelImage.setVisibility(View.GONE);

                //Set position and size
                int temp_orgW = 1200;
                int temp_orgH = 480;

                int orgW = (int) Math.ceil(screen.referenceHeight * 1200.0F / 1280.0F);
                int orgH = (int) Math.ceil(orgW * 480.0F / 1200.0F);
                int stdW, stdH;

                ConstraintLayout.LayoutParams lp;
                //Set DetailBg
                lp = (ConstraintLayout.LayoutParams) detailBackground.getLayoutParams();
                stdW = 275;
                stdH = 131;
                lp.width = orgW * stdW / temp_orgW;
                lp.height = orgH * stdH / temp_orgH;

                //Set border_image
                lp = (ConstraintLayout.LayoutParams) borderImage.getLayoutParams();
                stdW = 160;
                stdH = 160;
                lp.width = orgW * stdW / temp_orgW;
                // The border is square, so its height copies its computed width.
                lp.height = lp.width;

                // The tile height is half the border plus the detail background height, and the
                // tile width matches that background. Example: orgW 675 and orgH 270 give a border
                // of 90 and a background of 154 by 73, so the tile is 118 tall and 154 wide.
                container.getLayoutParams().height = (lp.height / 2) + detailBackground.getLayoutParams().height;
                container.getLayoutParams().width = detailBackground.getLayoutParams().width;

                //Set picture
                lp = (ConstraintLayout.LayoutParams) pictureImage.getLayoutParams();
                stdW = 120;
                stdH = 119;
                lp.width = orgW * stdW / temp_orgW;
                lp.height = orgH * stdH / temp_orgH;

                //Set checkbox
                lp = (ConstraintLayout.LayoutParams) selectCheck.getLayoutParams();
                stdW = 70;
                stdH = 65;
                lp.width = orgW * stdW / temp_orgW;
                lp.height = orgH * stdH / temp_orgH;

                //Set margins for Text
                lp = (ConstraintLayout.LayoutParams) usernameText.getLayoutParams();
                stdW = 8;
                // Applies the same margin to both sides of the name.
                lp.leftMargin = lp.rightMargin = orgW * stdW / temp_orgW;

            }
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        friendList.friends = new ArrayList<HashMap<String, String>>();

        try {
            // alertDialog is set only by showAlert. Hiding it is wrapped in a try block so that a
            // failure does not stop the image release below.
            if (alertDialog != null) {
                alertDialog.hideDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //remove all friends associated so before activity finishing
        friendList.friends.clear();
        try {
            // Stamped immediately before the walk, so the 8000 ms guard in releaseViewImages
            // passes for this call and its recursive calls.
            destroyTime = SystemClock.elapsedRealtime();
            releaseViewImages((ViewGroup) findViewById(R.id.consMain));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the static handler and this activity with ScreenConfig each time the screen
        // comes to the foreground.
        screen.setActive(handler, AskForChips.this);
    }

	/*Intetnal functions */

    public void releaseViewImages(ViewGroup group) {

        // Does nothing more than 8000 ms after destroyTime, or when the group is missing.
        if (SystemClock.elapsedRealtime() - destroyTime > 8000L) {
            return;
        }
        if (group == null) {
            return;
        }
        int count = group.getChildCount();
        // Walks children from last to first and recurses into nested groups; only leaf views are
        // cleared, so the groups' own backgrounds stay.
        for (int i = count - 1; i >= 0; i--) {
            final View v = group.getChildAt(i);
            if (v instanceof ViewGroup) {
                releaseViewImages((ViewGroup) v);
            } else {
                if (v != null) {
                    try {

                        // ImageViews lose their drawable through resource 0, then each leaf loses
                        // its background. A failure on the image is caught on its own, so the
                        // background is still cleared.
                        if (v instanceof ImageView) {
                            try {
                                ((ImageView) v).setImageResource(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        v.setBackgroundResource(0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        }

    }

    /**
     * Starts facebook Login process
     */
    public final void startFacebookLogin() {
        // Login starts before the callback is registered. Its result arrives later through
        // onActivityResult into callbackManager, by which time FacebookPermissionCallback is in
        // place. It asks for public_profile and user_friends.
        loginManager = LoginManager.getInstance();
        loginManager.logInWithReadPermissions(AskForChips.this, Arrays.asList("public_profile", "user_friends"));
        loginManager.registerCallback(callbackManager, new FacebookPermissionCallback(AskForChips.this));
    }

    /**
     * Display alert message to the user
     *
     * @param title   title to show on dialog
     * @param message message
     * @param button  name of button which will show on dialog
     */
    public final void showAlert(final String title, final String message, final String button) {
        // The previous dialog is passed in, and the field is kept so that onDestroy can hide the
        // latest one.
        alertDialog = new PopupDialog(AskForChips.this, alertDialog);
        alertDialog.setTitleMessageNeutral(title, message, button);
        alertDialog.showDialog();
    }
	

    /**
     * Static accessor returning the given activity's loader dialog.
     */
    public static LoaderDialog getChipsHelper(AskForChips chips) {
        return chips.chipsHelper;
    }
}
