/*
 * Shows a level-up screen: onCreate sizes every panel element as a fraction of one screen-fitted
 * panel, then parses a JSON payload to store the new level and chips and display the bonus, and
 * may raise a one-off popup at level 7. It then attaches the two button listeners and sends the
 * task to the back if the app is not in the foreground. onDestroy stamps lastPausedAt and
 * immediately calls clearViewImages, whose 8-second guard depends on that stamp, to strip image
 * and background resources from the layout tree.
 */
package com.welritia.spades;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.callbacks.ImmersiveActivity;
import app.callbacks.LevelUpContinueListener;
import app.callbacks.LevelUpDismissListener;
import app.game.model.PopupDialog;
import app.net.ApiConfig;
import app.util.StringUtils;

import com.views.MagicButton;
import com.views.MagicTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelUp extends ImmersiveActivity {
    public MagicTextView mTvTitle, mTvCurrentLevel, mTvLevelUpBonus;
    public MagicButton mBtnShare;
    public ImageView mImgOptionBg, mImgLevelUpGlowBg, mImgTextTransparent, mImgNoteBg, mImgChipIcon;
    public ScreenConfig config = ScreenConfig.getInstance();
    public SoundManager dataManager;
    public Animation mClickAnimation;
    /**
     * Elapsed-realtime stamp read by clearViewImages; it stays 0 until onDestroy sets it.
     */
    public long lastPausedAt = 0l;


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.level_up);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        dataManager = SoundManager.getInstance(this);
        mClickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        mTvTitle = findViewById(R.id.txtTitle);
        ImageView imgCloseButton = findViewById(R.id.imgCloseButton);
        mImgOptionBg = findViewById(R.id.imgOptionBg);
        mImgLevelUpGlowBg = findViewById(R.id.imgLevelUpGlowBg);
        mTvCurrentLevel = findViewById(R.id.txtCurrentLevel);
        mImgTextTransparent = findViewById(R.id.imgTextTransparent);
        MagicTextView tvVIPLevel = findViewById(R.id.txtVIPLevel);
        mImgNoteBg = findViewById(R.id.imgNoteBg);
        mImgChipIcon = findViewById(R.id.imgChipIcon);
        mTvLevelUpBonus = findViewById(R.id.txtLevelUpBonus);
        MagicTextView tvAddedNote = findViewById(R.id.txtAddedNote);
        mBtnShare = findViewById(R.id.btnShare);

        // The panel is designed at 1236x579 on a 1280x720 reference. It takes 1236/1280 of the
        // screen width (screenHeight holds the long side) and keeps that aspect, e.g. 1280x720
        // gives 1236x579.
        int intWidth = (int) Math.ceil(config.screenHeight * 1236.0f / 1280.0f);
        int intHeight = (int) Math.ceil(intWidth * 579.0f / 1236.0f);
        // If the panel's scaled reference height would exceed the screen, it is fitted to the
        // height (screenWidth) instead. E.g. 2400x1080 gives 2318 wide, which is too tall, so it
        // becomes 869 high and 1856 wide.
        if (intWidth * 720.0f / 1236.0f > config.screenWidth) {
            intHeight = (int) Math.ceil(config.screenWidth * 579.0f / 720.0f);
            intWidth = (int) Math.ceil(intHeight * 1236.0f / 579.0f);
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mTvTitle.getLayoutParams();
        // Every size below is the element's pixel size on the 1236x579 reference panel, scaled by
        // the actual panel. Multiplying before dividing keeps integer precision, e.g. a 1856x869
        // panel gives a title 1856*739/1236 = 1109 wide, 869*86/579 = 129 high, with a top margin
        // of 45.
        params.width = intWidth * 739 / 1236;
        params.height = intHeight * 86 / 579;
        params.topMargin = intHeight * 30 / 579;

        params = (ConstraintLayout.LayoutParams) mImgOptionBg.getLayoutParams();
        params.width = intWidth;
        params.height = intHeight;

        params = (ConstraintLayout.LayoutParams) mImgLevelUpGlowBg.getLayoutParams();
        params.width = intWidth * 661 / 1236;
        params.height = intHeight * 362 / 579;

        params = (ConstraintLayout.LayoutParams) mTvCurrentLevel.getLayoutParams();
        params.width = intWidth * 347 / 1236;
        params.height = intHeight * 308 / 579;

        params = (ConstraintLayout.LayoutParams) mImgTextTransparent.getLayoutParams();
        params.width = intWidth * 1171 / 1236;
        params.height = intHeight * 59 / 579;

        params = (ConstraintLayout.LayoutParams) mImgNoteBg.getLayoutParams();
        params.width = intWidth * 1018 / 1236;
        params.height = intHeight * 64 / 579;
        params.topMargin = intHeight * 8 / 579;

        params = (ConstraintLayout.LayoutParams) mImgChipIcon.getLayoutParams();
        params.width = intWidth * 45 / 1236;
        // Both sides are scaled from the width so the chip icon stays square, e.g. 1856*45/1236 =
        // 67 by 67.
        params.height = intWidth * 45 / 1236;

        params = (ConstraintLayout.LayoutParams) mBtnShare.getLayoutParams();
        params.width = intWidth * 247 / 1236;
        params.height = intHeight * 72 / 579;

        // The payload is parsed only when the launching intent carries extras, but the JSON itself
        // is fetched through StringUtils under the key DATA, not from those extras.
        if (getIntent().getExtras() != null) {
            String data = StringUtils.getString(this, "DATA");
            try {
                // Each getJSONObject, getString, getInt and getLong throws JSONException when its
                // key is missing. That jumps to the outer catch, so any level, chips or text
                // updates after the failing key are skipped.
                JSONObject root = new JSONObject(data);
                JSONObject jsonObjData = root.getJSONObject("data");
                String image_url = PreferenceManager.getFullUrl(jsonObjData.getString("image_url"));
                String content_title = jsonObjData.getString("title");
                String content_desc = jsonObjData.getString("desc");
                PreferenceManager.setLevel(jsonObjData.getInt("level"));
                PreferenceManager.setChips(jsonObjData.getLong("chips"));
                mTvLevelUpBonus.setText(PreferenceManager.formatCompact(jsonObjData.getLong("bonus")));
                // The displayed level is read back from PreferenceManager after setLevel, not
                // taken straight from the JSON.
                mTvCurrentLevel.setText(String.valueOf(PreferenceManager.getLevel()));

                // Stays 0 when ApiConfig.configJson cannot be parsed or has no level key, so a
                // parse failure is treated the same as a zero value.
                int nIsActiveVipPkg = 0;
                try {
                    JSONObject jsonObVipData = new JSONObject(ApiConfig.configJson);
                    nIsActiveVipPkg = jsonObVipData.getInt("level");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // The popup fires only when the level is exactly 7, so a jump from 6 straight to 8
                // never shows it.
                if (nIsActiveVipPkg == 0 && !PreferenceManager.isVipPurchased() && PreferenceManager.getLevel() == 7) {
                    PopupDialog popupDialog = new PopupDialog(this, null);
                    popupDialog.setTitleMessageNeutral("Level Up", "Congratulations! you can now play on Private Table", "OK");
                    popupDialog.showDialog();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        findViewById(R.id.imgCloseButton).setOnClickListener(new LevelUpContinueListener(this));
        mBtnShare.setOnClickListener(new LevelUpDismissListener(this));

        // When the app is not in the foreground, the task is pushed behind other apps after setup;
        // any exception from that call is ignored.
        if (!PreferenceManager.inForeground) {
            try {
                moveTaskToBack(true);
            } catch (Exception e) {
            }
        }
    }


    /**
     * The body is empty and super is not called, so the system back action does not close this
     * screen.
     */
    @Override
    public void onBackPressed() {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Setting the stamp to now, right before the call, makes the 8-second guard in
            // clearViewImages pass for this teardown.
            lastPausedAt = SystemClock.elapsedRealtime();
            clearViewImages((ViewGroup) findViewById(R.id.consMain));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the tree from the last child to the first, recursing into nested groups. Every leaf
     * view loses its background, and ImageViews also lose their image; backgrounds of the groups
     * themselves are left untouched.
     */
    public void clearViewImages(ViewGroup vg) {
        //simply return if more than 8 seconds have passed since lastPausedAt
        if ((SystemClock.elapsedRealtime() - lastPausedAt) > 8000) return;
        if (vg == null) return;
        //traverse the whole view
        for (int i = vg.getChildCount() - 1; i >= 0; i--) {
            View v = vg.getChildAt(i);
            if (v instanceof ViewGroup) {
                clearViewImages((ViewGroup) v);
            } else if (v != null) {
                try {
                    // The image clear has its own try, so a failure there is logged and the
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
