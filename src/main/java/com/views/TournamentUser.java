/*
 * A ConstraintLayout that builds a tournament player slot in code. The slot has a frame image with
 * the player picture centered in it, a tag near the top-left corner, an elimination cross over the
 * frame and a single-line name below. Every size comes from a 1236x579 design box scaled to
 * ScreenConfig.referenceWidth, then multiplied by sizePercent/100, which styled attributes can
 * set. setUserData fills the slot from a JSON player object and stores the player id as the
 * frame's tag. hasForeignTag and later setUserData calls compare against that stored id.
 */
package com.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads2.ScreenConfig;
import app.game.base.Styleable;

import app.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TournamentUser extends ConstraintLayout {

    public ImageView backgroundView;
    public ImageView pictureView;
    public ImageView tagView;
    public ImageView crossView;
    public MagicTextView nameView;
    public DisplayImageOptions imageOptions;
    /**
     * Scale for every child size, in percent; 100 keeps the design size. initViews may replace it
     * from attributes.
     */
    public float sizePercent = 100;

    public TournamentUser(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Shows a loading animation, decodes as ARGB_8888, caches on disk but not in memory, and
        // fades in over 1000 ms; all three constructors use the same options.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageOnLoading(R.drawable.progress_loader_anim);
        optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        optionsBuilder.cacheInMemory(false);
        optionsBuilder.displayer(new FadeInBitmapDisplayer(1000));
        optionsBuilder.cacheOnDisk(true);
        this.imageOptions = optionsBuilder.build();
        initViews(context, attributeSet);
    }

    public TournamentUser(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageOnLoading(R.drawable.progress_loader_anim);
        optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        optionsBuilder.cacheInMemory(false);
        optionsBuilder.displayer(new FadeInBitmapDisplayer(1000));
        optionsBuilder.cacheOnDisk(true);
        this.imageOptions = optionsBuilder.build();
        initViews(context, attributeSet);
    }

    public TournamentUser(Context context) {
        super(context);
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageOnLoading(R.drawable.progress_loader_anim);
        optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        optionsBuilder.cacheInMemory(false);
        optionsBuilder.displayer(new FadeInBitmapDisplayer(1000));
        optionsBuilder.cacheOnDisk(true);
        this.imageOptions = optionsBuilder.build();
        initViews(context, null);
    }

    /**
     * Gives the percent by which fitting the design box to referenceHeight shrinks it. At 1280x720
     * the box is 1236x579 and 720 is not above 720, so the result is 100. At 1920x900, ceiledWidth
     * is 1854 and ceiledHeight is 1073466/1236 = 868 by integer division. Since 1080 > 900,
     * fittedHeight is ceil(900*579/720) = 724, and the result is 724/868*100 ≈ 83.4.
     */
    private float getDefaultSizePercentage() {
        ScreenConfig screenConfig = ScreenConfig.getInstance();
        int ceiledWidth = (int) Math.ceil(screenConfig.referenceWidth * 1236 / 1280.0f);
        int ceiledHeight = (int) Math.ceil(ceiledWidth * 579 / 1236);
        int referenceHeight = screenConfig.referenceHeight;
        int fittedHeight;
        if (ceiledWidth * 720.0f / 1236.0f > referenceHeight) {
            fittedHeight = (int) Math.ceil(referenceHeight * 579.0f / 720.0f);
            Math.ceil(fittedHeight * 1236.0f / 579.0f);
        } else {
            fittedHeight = ceiledHeight;
        }
        return (float) fittedHeight / ceiledHeight * 100.0f;
    }

    public final void initViews(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, Styleable.TournamentUser);
            float f = this.sizePercent;
            // When attribute 0 is true, the default percent is used as the fallback; attribute 1,
            // when present, overrides either.
            if (obtainStyledAttributes.getBoolean(0, false)) {
                f = getDefaultSizePercentage();
            }
            this.sizePercent = obtainStyledAttributes.getFloat(1, f);
            obtainStyledAttributes.recycle();
        }
        // IDs are set before constraints are built because the other children constrain to
        // backgroundView's id.
        this.backgroundView = new ImageView(context);
        this.pictureView = new ImageView(context);
        this.tagView = new ImageView(context);
        this.crossView = new ImageView(context);
        this.nameView = new MagicTextView(context);
        this.backgroundView.setId(R.id.imgUserPictureBg);
        this.pictureView.setId(R.id.imgUserPicture);
        this.tagView.setId(R.id.imgUserTag);
        this.crossView.setId(R.id.imgUserCross);
        this.nameView.setId(R.id.txtUsername);
        // addView gives each child default ConstraintLayout params, so the getLayoutParams calls
        // below return objects of that type.
        addView(this.backgroundView);
        addView(this.pictureView);
        addView(this.tagView);
        addView(this.crossView);
        addView(this.nameView);
        this.backgroundView.setBackgroundResource(R.drawable.tournament_profile);
        this.pictureView.setBackgroundResource(R.drawable.user_default_rounded);
        this.nameView.setText("");
        // Same box as setScaledPadding, but without the height fitting.
        int ceiledWidth = (int) Math.ceil((double) ((((float) ScreenConfig.getInstance().referenceWidth) * 1236.0f) / 1280.0f));
        int ceiledHeight = (int) Math.ceil((double) ((((float) ceiledWidth) * 579.0f) / 1236.0f));
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.backgroundView.getLayoutParams();
        // At a 1280 reference width and 100%, sizes are 77x75 for the frame, a 65 square for the
        // picture, 50x48 for the tag, 31x33 for the cross and 77 wide for the name. At 83.4% the
        // frame width becomes (int)(77*0.834) = 64.
        layoutParams.width = (int) ((((float) ((ceiledWidth * 77) / 1236)) * this.sizePercent) / 100.0f);
        layoutParams.height = (int) ((((float) ((ceiledHeight * 75) / 579)) * this.sizePercent) / 100.0f);
        // 0 is the parent id, so the frame sits at the top, centered horizontally.
        layoutParams.leftToLeft = 0;
        layoutParams.rightToRight = 0;
        layoutParams.topToTop = 0;
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) this.pictureView.getLayoutParams();
        // The picture is a square sized from the height and centered on the frame, with horizontal
        // bias 0.49.
        layoutParams2.width = (int) ((((float) ((ceiledHeight * 65) / 579)) * this.sizePercent) / 100.0f);
        layoutParams2.height = layoutParams2.width;
        layoutParams2.bottomToBottom = this.backgroundView.getId();
        layoutParams2.leftToLeft = this.backgroundView.getId();
        layoutParams2.rightToRight = this.backgroundView.getId();
        layoutParams2.topToTop = this.backgroundView.getId();
        layoutParams2.horizontalBias = 0.49f;
        ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) this.tagView.getLayoutParams();
        layoutParams3.width = (int) ((((float) ((ceiledWidth * 50) / 1236)) * this.sizePercent) / 100.0f);
        layoutParams3.height = (int) ((((float) ((ceiledHeight * 48) / 579)) * this.sizePercent) / 100.0f);
        layoutParams3.bottomToBottom = this.backgroundView.getId();
        // Biases of 0.08 on both axes place the tag near the frame's top-left corner.
        layoutParams3.horizontalBias = 0.08f;
        layoutParams3.leftToLeft = this.backgroundView.getId();
        layoutParams3.rightToRight = this.backgroundView.getId();
        layoutParams3.topToTop = this.backgroundView.getId();
        layoutParams3.verticalBias = 0.08f;
        ConstraintLayout.LayoutParams layoutParams4 = (ConstraintLayout.LayoutParams) this.crossView.getLayoutParams();
        layoutParams4.width = (int) ((((float) ((ceiledWidth * 31) / 1236)) * this.sizePercent) / 100.0f);
        layoutParams4.height = (int) ((((float) ((ceiledHeight * 33) / 579)) * this.sizePercent) / 100.0f);
        // Constrained on all four sides with default bias, so the cross is centered on the frame.
        layoutParams4.leftToLeft = this.backgroundView.getId();
        layoutParams4.topToTop = this.backgroundView.getId();
        layoutParams4.rightToRight = this.backgroundView.getId();
        layoutParams4.bottomToBottom = this.backgroundView.getId();
        ConstraintLayout.LayoutParams layoutParams5 = (ConstraintLayout.LayoutParams) this.nameView.getLayoutParams();
        layoutParams5.width = (int) ((((float) ((ceiledWidth * 77) / 1236)) * this.sizePercent) / 100.0f);
        // -2 is wrap content; the name sits below the frame and has the same width.
        layoutParams5.height = -2;
        layoutParams5.leftToLeft = this.backgroundView.getId();
        layoutParams5.rightToRight = this.backgroundView.getId();
        layoutParams5.topToBottom = this.backgroundView.getId();
        layoutParams5.horizontalChainStyle = 2;
        // Fifteen design units are scaled by the percent and truncated, and MagicTextView then
        // converts them to pixels: at 83.4%, 12.51 becomes 12.
        this.nameView.setTextSize((int) ((15.0f * this.sizePercent) / 100.0f));
        this.nameView.setSingleLine(true);
        // Integer division gives the stroke width: 1920/1280 = 1.
        this.nameView.setOutline((float) (ScreenConfig.getInstance().referenceWidth / 1280), getResources().getColor(R.color.stroke_color), Paint.Join.ROUND, 10.0f);
        this.nameView.setMaxLines(1);
        this.nameView.setTextColor(getResources().getColor(R.color.text_white));
        // -5 scaled by the percent and truncated, so -4.17 becomes -4, then converted to pixels by
        // setScaledPadding.
        this.nameView.setScaledPadding(0, (int) ((-5.0f * this.sizePercent) / 100.0f), 0, 0);
    }

    public void showEliminated() {
        // setUserData hides the cross again when a different player is set.
        this.crossView.setVisibility(VISIBLE);
        this.crossView.setBackgroundResource(R.drawable.tournament_eliminated);
    }

    public float getPercentage() {
        return this.sizePercent;
    }

    public boolean hasForeignTag() {
        // True only when a player id is stored and it differs from the local player's id.
        return (this.backgroundView.getTag() == null || this.backgroundView.getTag().equals(PreferenceManager.getId())) ? false : true;
    }

    public void setUserData(JSONObject jSONObject) throws JSONException {
        // The slot is rebuilt only when the id changes; the same id again leaves picture, name and
        // tag as they are. getString throws JSONException when "id", "name" or "pp" is missing.
        if (this.backgroundView.getTag() == null || !this.backgroundView.getTag().equals(jSONObject.getString("id"))) {
            this.backgroundView.setTag(jSONObject.getString("id"));
            this.crossView.setVisibility(GONE);
            this.crossView.setBackgroundResource(0);
            this.nameView.setText(PreferenceManager.shortenFullName(jSONObject.getString("name")));
            ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(jSONObject.getString("pp")), this.pictureView, this.imageOptions);
            // The tag is shown only for the local player; for anyone else it is hidden and its
            // background cleared.
            if (PreferenceManager.getId().equals(jSONObject.getString("id"))) {
                this.tagView.setVisibility(VISIBLE);
                this.tagView.setBackgroundResource(R.drawable.tournament_you_tag);
            } else {
                this.tagView.setVisibility(GONE);
                this.tagView.setBackgroundResource(0);
            }
            this.pictureView.setVisibility(VISIBLE);
        }
        StringUtils.builder("_USER_DATA : ").append(getPercentage()).toString();
    }
}
