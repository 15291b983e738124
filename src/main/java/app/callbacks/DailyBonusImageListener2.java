/*
 * Reacts to an image load for the daily bonus spin button through DailyBonus's static accessors. A
 * failed or cancelled load frees the prepared spin button bitmap and still posts the spin hint. A
 * completed load bumps a tick counter stored on DailyBonus, installs the prepared bitmap as the
 * button background when that counter reaches two, and keeps the loaded bitmap as the disabled
 * image.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.welritia.spades.DailyBonus;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class DailyBonusImageListener2
        implements ImageLoadingListener {
    public final DailyBonus dailyBonus;

    public DailyBonusImageListener2(DailyBonus bonus) {
        dailyBonus = bonus;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The isRecycled check keeps a bitmap from being recycled twice, and the field is nulled
        // so later reads find no image rather than a recycled one.
        if (DailyBonus.getSpinButtonImage(dailyBonus) != null && !DailyBonus.getSpinButtonImage(dailyBonus).isRecycled()) {
            DailyBonus.getSpinButtonImage(dailyBonus).recycle();
            DailyBonus.setSpinButtonImage(dailyBonus, null);
        }

        DailyBonus.postSpinHint(dailyBonus);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (DailyBonus.getSpinButtonImage(dailyBonus) != null && !DailyBonus.getSpinButtonImage(dailyBonus).isRecycled()) {
            DailyBonus.getSpinButtonImage(dailyBonus).recycle();
            DailyBonus.setSpinButtonImage(dailyBonus, null);
        }

        DailyBonus.postSpinHint(dailyBonus);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        DailyBonus.incrementTickCount(dailyBonus);

        // This is an exact match, so only the second completion applies the background: a count of
        // 1 skips, 2 applies, and 3 or more skips again.
        if (DailyBonus.getTickCount(dailyBonus) == 2) {
            if (DailyBonus.getSpinButtonImage(dailyBonus) != null && !DailyBonus.getSpinButtonImage(dailyBonus).isRecycled()) {
                DailyBonus.getSpinButton(dailyBonus).setBackgroundResource(0);
                DailyBonus.getSpinButton(dailyBonus).setBackground(
                        new BitmapDrawable(dailyBonus.getResources(),
                                DailyBonus.getSpinButtonImage(dailyBonus)));

                DailyBonus.postSpinHint(dailyBonus);
            }
        }

        DailyBonus.setSpinButtonDisabledImage(dailyBonus, loadedImage);

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
