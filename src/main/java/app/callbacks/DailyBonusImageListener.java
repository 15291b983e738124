/*
 * Handles image loads for the daily bonus spin button. A failed or cancelled load frees the
 * disabled-state bitmap if one exists and is not yet recycled, then posts the spin hint. Each
 * completed load increments a tick count held on the activity. Only the load that brings that
 * count to exactly 2 becomes the spin button's background and posts the hint. Every completed
 * bitmap is stored as the spin button image.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.welritia.spades.DailyBonus;

public class DailyBonusImageListener implements ImageLoadingListener {

    public final DailyBonus bonus;

    public DailyBonusImageListener(DailyBonus bonus) {
        this.bonus = bonus;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (!(DailyBonus.getSpinButtonDisabledImage(this.bonus) == null || DailyBonus.getSpinButtonDisabledImage(this.bonus).isRecycled())) {
            DailyBonus.getSpinButtonDisabledImage(this.bonus).recycle();
            // Cleared after recycling so later checks see null instead of a recycled bitmap.
            DailyBonus.setSpinButtonDisabledImage(this.bonus, null);
        }
        DailyBonus.postSpinHint(this.bonus);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (!(DailyBonus.getSpinButtonDisabledImage(this.bonus) == null || DailyBonus.getSpinButtonDisabledImage(this.bonus).isRecycled())) {
            DailyBonus.getSpinButtonDisabledImage(this.bonus).recycle();
            DailyBonus.setSpinButtonDisabledImage(this.bonus, null);
        }
        DailyBonus.postSpinHint(this.bonus);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        DailyBonus.incrementTickCount(this.bonus);
        // The count must be exactly 2: a count of 1, or 3 or more, leaves the background
        // unchanged.
        if (DailyBonus.getTickCount(this.bonus) == 2) {
            DailyBonus.getSpinButton(this.bonus).setBackgroundResource(0);
            DailyBonus.getSpinButton(this.bonus).setBackground(new BitmapDrawable(this.bonus.getResources(), loadedImage));
            DailyBonus.postSpinHint(this.bonus);
        }
        DailyBonus.setSpinButtonImage(this.bonus, loadedImage);
    }
}
