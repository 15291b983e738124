/*
 * Shows a close button and a list of avatar buttons built from a server reply. onCreateView shows
 * a loader, sets a Handler driven by UploadResultHandler as the ScreenConfig handler, and sends
 * the request. loadAvatarsFor parses a reply text into avatars and adds one button per entry. A
 * tap on an avatar button stores its index in selectedIndex and sends a claim with that entry's
 * "_id". The static getters and setters give outside callers access to this state.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welritia.spades.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads2.ScreenConfig;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import app.net.ServerMessenger;

/**
 * The avatar list of the profile screen: GAA lists the avatars, CA picks one. Its handler is
 * UploadResultHandler, current while the fragment is open.
 */
public class AvatarStoreFragment extends Fragment implements View.OnClickListener {

    public Activity activity;
    public Handler handler;
    public LoaderDialog helper;
    public PopupDialog dialog;
    public LinearLayout avatarList;
    /**
     * Holds one map per entry of the reply's "data" array, in list order; a button's tag is its
     * index into this list.
     */
    public ArrayList<HashMap<String, String>> avatars = new ArrayList<>();
    /**
     * Index of the last tapped avatar; getSelectedIndex reads it back after the claim has been
     * sent.
     */
    public int selectedIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.avatar_store, container, false);
        activity = getActivity();
        avatarList = view.findViewById(R.id.llAvatars);
        view.findViewById(R.id.imgCloseButton).setOnClickListener(this);

        helper = new LoaderDialog(activity, null);
        helper.show();
        handler = new Handler(new UploadResultHandler(this));
        ScreenConfig.getInstance().setHandler(handler);
        ServerMessenger.requestAllAchievements();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgCloseButton) {
            if (handler != null) {
                // Pending messages are removed, and the reference dropped, so none is handled
                // through this fragment after it is closed.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            activity.onBackPressed();
        } else {
            // The tag is the Integer index set in loadAvatarsFor. The close button is told apart
            // only by its id, so any other view that sends clicks here must carry such a tag.
            selectedIndex = (Integer) v.getTag();
            helper.show();
            ServerMessenger.sendAchievementClaim(avatars.get(selectedIndex).get("_id"));
        }
    }

    public static void loadAvatarsFor(AvatarStoreFragment fragment, String data) {
        try {
            // Clearing happens only after the "data" array is read, so a reply without it leaves
            // the old list in place and shows the popup. An error on a later item leaves the
            // entries already added.
            JSONArray list = new JSONObject(data).getJSONArray("data");
            fragment.avatars.clear();
            fragment.avatarList.removeAllViews();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                HashMap<String, String> avatar = new HashMap<>();
                for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // optString stores every value as text, so numbers and nested objects become
                    // strings in the map.
                    avatar.put(key, item.optString(key));
                }
                fragment.avatars.add(avatar);
                Button button = new Button(fragment.activity);
                // Labels count from 1 while tags count from 0: the third entry reads "Avatar 3"
                // and carries tag 2.
                button.setText("Avatar " + (i + 1));
                button.setTag(i);
                button.setOnClickListener(fragment);
                fragment.avatarList.addView(button);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.dialog = new PopupDialog(fragment.activity, fragment.dialog);
            fragment.dialog.setTitleMessageNeutral("Message", "Avatars could not be loaded", "OK");
            fragment.dialog.setListener(new DialogBackListener(fragment));
            fragment.dialog.showDialog();
        }
    }

    public static ArrayList<HashMap<String, String>> getAvatars(AvatarStoreFragment fragment) { return fragment.avatars; }
    public static int getSelectedIndex(AvatarStoreFragment fragment) { return fragment.selectedIndex; }
    public static LoaderDialog getHelper(AvatarStoreFragment fragment) { return fragment.helper; }
    public static PopupDialog getDialog(AvatarStoreFragment fragment) { return fragment.dialog; }
    public static void setDialog(AvatarStoreFragment fragment, PopupDialog dialog) { fragment.dialog = dialog; }
    public static Handler getHandler(AvatarStoreFragment fragment) { return fragment.handler; }
    public static void setHandler(AvatarStoreFragment fragment, Handler handler) { fragment.handler = handler; }
}
