/*
 * Dispatches avatar-upload messages for the store fragment by their what code, hiding the
 * fragment's progress helper in every handled branch. Codes 1046 and 1070 carry JSON text. On
 * success they save the new picture URL, send 2109 to the profile screen's handler, clear the
 * fragment's handler and leave with a back press. Code 1045 passes its payload to the avatar
 * loader, and codes 1060, 2010 and 2005 only dismiss the helper. Unknown codes are ignored.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import app.game.model.PopupDialog;

import com.welritia.spades.PreferenceManager;
import com.welritia.spades.ProfileScreen;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handler for avatar image upload results
 * 
 * Processes upload success/failure messages and updates UI
 */
public class UploadResultHandler implements Handler.Callback {
    public final AvatarStoreFragment fragment;

    /**
     * Create new result handler for fragment
     * 
     * @param fragment fragment instance
     */
    public UploadResultHandler(AvatarStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1046 succeeds only when "err" is false and data.flag is 1; in every other case nothing
        // else happens.
        if (msg.what == 1046) {
            AvatarStoreFragment.getHelper(fragment).dismiss();
            try {
                JSONObject data = new JSONObject(msg.obj.toString());
                if (!data.getBoolean("err")) {
                    JSONObject resJson = data.getJSONObject("data");
                    
                    if (resJson.getInt("flag") == 1) {
                        // The URL is read from the avatar list entry at the selected index, a
                        // HashMap whose "image" value getFullUrl turns into a full URL.
                        PreferenceManager.setUserPicture(
                                PreferenceManager.getFullUrl(
                                        (String) ((HashMap) AvatarStoreFragment.getAvatars(fragment)
                                                .get(AvatarStoreFragment.getSelectedIndex(fragment))).get("image")));
                        
                        // Update profile screen if available
                        if (ProfileScreen.handler != null) {
                            // ProfileScreen.handler is static, so the screen is told to refresh
                            // only while that handler is set.
                            ProfileScreen.handler.sendEmptyMessage(2109);
                        }
                        
                        if (AvatarStoreFragment.getHandler(fragment) != null) {
                            // removeCallbacksAndMessages(null) drops every pending callback and
                            // message of that handler, so none of them run after the back press.
                            AvatarStoreFragment.getHandler(fragment).removeCallbacksAndMessages(null);
                            AvatarStoreFragment.setHandler(fragment, null);
                        }
                        
                        fragment.activity.onBackPressed();
                    }
                }
            } catch (Exception e) {
                // In 1046, a JSON error is only printed; the helper was already dismissed before
                // parsing.
                e.printStackTrace();
            }
        } else if (msg.what == 1070) {
            // In 1070 the helper is shown and then dismissed right after "isUploaded" is read, or
            // in the catch if parsing fails.
            AvatarStoreFragment.getHelper(fragment).show();
            try {
                JSONObject data = new JSONObject(msg.obj.toString());
                boolean isUploaded = data.getBoolean("isUploaded");
                AvatarStoreFragment.getHelper(fragment).dismiss();
                
                if (isUploaded) {
                    PreferenceManager.setUserPicture(
                            PreferenceManager.getFullUrl(data.getString("image")));
                    
                    // Update profile screen if available
                    if (ProfileScreen.handler != null) {
                        ProfileScreen.handler.sendEmptyMessage(2109);
                    }
                    
                    if (AvatarStoreFragment.getHandler(fragment) != null) {
                        AvatarStoreFragment.getHandler(fragment).removeCallbacksAndMessages(null);
                        AvatarStoreFragment.setHandler(fragment, null);
                    }
                    
                    fragment.activity.onBackPressed();
                } else {
                    // On failure a new PopupDialog is created with the previous dialog passed in,
                    // stored on the fragment, and then shown with one OK button.
                    AvatarStoreFragment.setDialog(fragment,
                            new PopupDialog(fragment.activity, AvatarStoreFragment.getDialog(fragment)));
                    AvatarStoreFragment.getDialog(fragment).setTitleMessageNeutral("Message", 
                            "Image upload failed", 
                            "OK");
                    AvatarStoreFragment.getDialog(fragment).showDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the payload can't be parsed, the user sees the same failure dialog as for
                // isUploaded false.
                AvatarStoreFragment.getHelper(fragment).dismiss();
                AvatarStoreFragment.setDialog(fragment,
                        new PopupDialog(fragment.activity, AvatarStoreFragment.getDialog(fragment)));
                AvatarStoreFragment.getDialog(fragment).setTitleMessageNeutral("Message", 
                        "Image upload failed", 
                        "OK");
                AvatarStoreFragment.getDialog(fragment).showDialog();
            }
        } else if (msg.what == 1045) {
            AvatarStoreFragment.getHelper(fragment).dismiss();
            AvatarStoreFragment.loadAvatarsFor(fragment, msg.obj.toString());
        } else if (msg.what == 1060) {
            AvatarStoreFragment.getHelper(fragment).dismiss();
        } else if (msg.what == 2010) {
            AvatarStoreFragment.getHelper(fragment).dismiss();
        } else if (msg.what == 2005) {
            AvatarStoreFragment.getHelper(fragment).dismiss();
        }
        
        // Returning false tells the Handler that this callback did not fully consume the message,
        // so the Handler's own handleMessage also runs.
        return false;
    }
}
