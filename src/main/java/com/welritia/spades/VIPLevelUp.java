/*
 * Shows a VIP level-up screen. onCreate sizes each view from the ScreenConfig reference dimensions
 * and reads the JSON string stored under "DATA" through StringUtils. It shows the level name with
 * a matching badge, copies the benefits and vip_level objects into static ApiConfig fields, and
 * asks ServerMessenger for the video timer. The OK button and the close image each get their own
 * listener object. On destroy it stamps openedTime and walks the root layout clearing image and
 * background drawables, and recycleViews relies on that stamp being written just before it runs.
 */
package com.welritia.spades;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.util.StringUtils;
import app.callbacks.ImmersiveActivity;
import app.callbacks.VipLevelUpCloseListener;
import app.callbacks.VipLevelUpDismissListener;
import app.game.model.LoaderDialog;
import app.net.ApiConfig;
import app.net.ServerMessenger;

import com.views.MagicButton;
import com.views.MagicTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class VIPLevelUp extends ImmersiveActivity {

    public Animation buttonClickAnimation;
    public SoundManager dataHelper;
    public LoaderDialog adHelper;
    /**
     * Elapsed-realtime stamp written by onDestroy, from which recycleViews measures its 8-second
     * window; it stays 0 until then.
     */
    public long openedTime;

    /**
     * The ScreenConfig instance returned here is not kept; onCreate fetches it again.
     */
    public VIPLevelUp() {
        ScreenConfig.getInstance();
        openedTime = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_level_up);
        // adHelper is still null at this point, since nothing earlier assigns it, so the
        // constructor receives null as its second argument.
        adHelper = new LoaderDialog(this, adHelper);
        dataHelper = new SoundManager(this);
        buttonClickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        // If the stored value is not valid JSON, the parse below throws and the whole try block is
        // skipped, leaving the level text, badge and ApiConfig fields untouched.
        String data = StringUtils.getString(VIPLevelUp.this, "DATA");
        MagicTextView txtTitle = (MagicTextView) findViewById(R.id.txtTitle);
        ImageView imgClose = (ImageView) findViewById(R.id.imgCloseButton);
        ImageView imgOptionBg = (ImageView) findViewById(R.id.imgOptionBg);
        ImageView imgLevelBg = (ImageView) findViewById(R.id.imgLevelBg);
        ImageView imgLevelIcon = (ImageView) findViewById(R.id.imgLevelIcon);
        ImageView imgTextTarnsparent = (ImageView) findViewById(R.id.imgTextTransparent);
        MagicTextView txtVipLevel = (MagicTextView) findViewById(R.id.txtVIPLevel);
        MagicTextView txtCongratulations = (MagicTextView) findViewById(R.id.txtCongratulations);
        MagicButton btnOk = (MagicButton) findViewById(R.id.btnOk);


        ScreenConfig screen = ScreenConfig.getInstance();
        float unittest1 = 1236;
        float unittest2 = 579;
        // Sizes follow a 1236 by 579 artwork with 1280 by 720 as the reference screen: ww scales
        // 1236 by the reference height and hh keeps the 1236:579 ratio, so a referenceHeight of
        // 1280 gives ww = 1236 and hh = 579.
        int ww = (int) Math.ceil(screen.referenceHeight * unittest1 / 1280);
        int hh = (int) Math.ceil(unittest2 * ww / unittest1);
        float unittest3 = 720;
        // width used by the views that must shrink when the height is limited by the screen width
        int adjustedWidth = ww;
        // When the panel would be wider than the reference width allows, hh is recomputed from the
        // width and adjustedWidth from hh, while ww stays as it was. Example: referenceHeight 1280
        // and referenceWidth 600 give 720 > 600, so hh = ceil(600*579/720) = 483 and adjustedWidth
        // = ceil(483*1236/579) = 1032.
        if (ww * unittest3 / unittest1 > screen.referenceWidth) {
            hh = (int) Math.ceil(screen.referenceWidth * unittest2 / unittest3);
            adjustedWidth = (int) Math.ceil(hh * unittest1 / unittest2);
        }
        // Each size below is the part's pixel size in the 1236 by 579 artwork, scaled with
        // truncating integer division; with ww 1236 and hh 483 the title is 739 wide and
        // 483*86/579 = 71 high. Sizes based on ww do not shrink in the width-limited case, while
        // those based on adjustedWidth do.
        ConstraintLayout.LayoutParams txtTitleParams = (ConstraintLayout.LayoutParams) txtTitle.getLayoutParams();
        txtTitleParams.width = ww * 739/1236;
        txtTitleParams.height = hh * 86/579;
        txtTitleParams.topMargin = hh * 30/579;

        ConstraintLayout.LayoutParams imgOptionBgParams = (ConstraintLayout.LayoutParams) imgOptionBg.getLayoutParams();
        imgOptionBgParams.width = ww;
        imgOptionBgParams.height = hh;

        ConstraintLayout.LayoutParams imgLevelBgParams = (ConstraintLayout.LayoutParams) imgLevelBg.getLayoutParams();
        imgLevelBgParams.width = adjustedWidth * 249/1236;
        imgLevelBgParams.height = hh * 247/579;

        ConstraintLayout.LayoutParams imgLevelIconParams = (ConstraintLayout.LayoutParams) imgLevelIcon.getLayoutParams();
        // The level icon is square, with both sides taken from the width ratio.
        imgLevelIconParams.width = imgLevelIconParams.height = adjustedWidth * 125/1236;

        ConstraintLayout.LayoutParams imgTextTransparentParams = (ConstraintLayout.LayoutParams) imgTextTarnsparent.getLayoutParams();
        imgTextTransparentParams.width = ww * 1171/1236;
        imgTextTransparentParams.height = hh * 59/579;

        ConstraintLayout.LayoutParams txtCongratulationParams = (ConstraintLayout.LayoutParams) txtCongratulations.getLayoutParams();
        txtCongratulationParams.width = adjustedWidth * 1018/1236;
        txtCongratulationParams.height = hh * 64/579;
        txtCongratulationParams.topMargin = hh * 8/579;

        ConstraintLayout.LayoutParams btnOkParams = (ConstraintLayout.LayoutParams) btnOk.getLayoutParams();
        btnOkParams.width = adjustedWidth * 247/1236;
        btnOkParams.height = hh * 72/579;

        try {
            // Expected shape: an object whose data member holds vip_level, with a name string, and
            // benefits; any missing key throws and skips every later step in the block.
            JSONObject object = new JSONObject(data);
            object = object.getJSONObject("data");
            JSONObject levelObject = object.getJSONObject("vip_level");
            txtVipLevel.setText(levelObject.getString("name"));
            // Names are matched exactly and case-sensitively; a name not listed still shows as
            // text but leaves the icon's layout background unchanged.
            if (levelObject.getString("name").equals("Garnet")) {
                imgLevelIcon.setBackgroundResource(R.drawable.v_icn_vip_garnet);
            } else if (levelObject.getString("name").equals("Pearl")) {
                imgLevelIcon.setBackgroundResource(R.drawable.v_icn_vip_badgeblue_pearl);
            } else if (levelObject.getString("name").equals("Emerald")) {
                imgLevelIcon.setBackgroundResource(R.drawable.v_icn_vip_badgeblue_emerald);
            } else if (levelObject.getString("name").equals("Topaz")) {
                imgLevelIcon.setBackgroundResource(R.drawable.v_icn_vip_badge_topaz);
            } else if (levelObject.getString("name").equals("Blue Sapphire")) {
                imgLevelIcon.setBackgroundResource(R.drawable.v_icn_vip_badgeblue_sapphire);
            } else if (levelObject.getString("name").equals("Coral")) {
                imgLevelIcon.setBackgroundResource(R.drawable.v_icn_vip_badgeblue_coral);
            } else if (levelObject.getString("name").equals("Ruby")) {
                imgLevelIcon.setBackgroundResource(R.drawable.v_icn_vip_badgeblue_rubby);
            } else if (levelObject.getString("name").equals("Diamond")) {
                imgLevelIcon.setBackgroundResource(R.drawable.v_icn_vip_badgeblue_diamond);
            } else if (levelObject.getString("name").equals("Cat\'s Eye")) {
                imgLevelIcon.setBackgroundResource(R.drawable.v_icn_vip_badgeblue_eye);
            } else if (levelObject.getString("name").equals("Yellow Sapphire")) {
                imgLevelIcon.setBackgroundResource(R.drawable.v_icn_vip_badgeyellow_saphhire);
            }
            // Both objects are stored back as JSON strings in static ApiConfig fields that outlive
            // this activity, and requestVideoTimer runs only if every step above succeeded.
            ApiConfig.vipBenefits = object.getJSONObject("benefits").toString();
            ApiConfig.vipLevel = object.getJSONObject("vip_level").toString();
            ServerMessenger.requestVideoTimer();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        // Listeners are attached after the try block, so the screen can still be closed when the
        // data fails to parse.
        btnOk.setOnClickListener(new VipLevelUpCloseListener(this));
        imgClose.setOnClickListener(new VipLevelUpDismissListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // openedTime must be stamped before recycleViews runs, because its first check
            // compares against it.
            openedTime = SystemClock.elapsedRealtime();
            recycleViews((ViewGroup)findViewById(R.id.consMain));
        } catch (Exception ex) {
            try { ex.printStackTrace(); }
            catch(Exception e) { e.printStackTrace(); }
        }
    }

    // Releases the image and background drawables of all views under the layout.
    public void recycleViews(ViewGroup layout) {

        // Because the constructor leaves openedTime at 0, a call made before onDestroy returns
        // here once elapsed realtime exceeds 8 seconds.
        if (SystemClock.elapsedRealtime() - openedTime > 8000) { // stop recycling once 8 seconds have passed since onDestroy
            return;
        }
        if (null == layout) return;

        // Children are visited from last to first and nested ViewGroups are descended recursively;
        // only leaf views are cleared, so a ViewGroup's own background stays in place.
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            final View child = layout.getChildAt(i);

            if (child instanceof ViewGroup) {
                recycleViews((ViewGroup) child);

            } else {
                if (null == child) continue;
                try {
                    // Image views get both their resource id and their bitmap cleared; a failure
                    // here is caught separately so the background below is still cleared.
                    if (child instanceof ImageView) {
                        try {
                            ((ImageView) child).setImageResource(0);
                            ((ImageView) child).setImageBitmap(null);

                        }catch (Exception e){

                            e.printStackTrace();
                        }
                    }
                    // Resource 0 removes the background of every leaf view, image or not, and a
                    // failure on one view is caught so the walk goes on to its siblings.
                    child.setBackgroundResource(0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

}
