package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import c.i.a.b.a.b_2;
import c.i.a.b.f.a_2;

import com.welritia.spades.DailyBonus;

public class DailyBonusImageListener implements a_2 {

    public final DailyBonus bonus;

    public DailyBonusImageListener(DailyBonus bonus) {
        this.bonus = bonus;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, b_2 failReason) {
        // On failure, the disabled bitmap is recycled only if present and not yet recycled. The
        // reference is then nulled so it is never reused.
        if (!(DailyBonus.getDisabledBitmap(this.bonus) == null || DailyBonus.getDisabledBitmap(this.bonus).isRecycled())) {
            DailyBonus.getDisabledBitmap(this.bonus).recycle();
            DailyBonus.setDisabledBitmap(this.bonus, null);
        }
        DailyBonus.scheduleDelayedRunFor(this.bonus);
    }

    @Override
    public void b(String imageUri, View view) {
        // Cancel does the same cleanup as failure, then schedules the delayed run.
        if (!(DailyBonus.getDisabledBitmap(this.bonus) == null || DailyBonus.getDisabledBitmap(this.bonus).isRecycled())) {
            DailyBonus.getDisabledBitmap(this.bonus).recycle();
            DailyBonus.setDisabledBitmap(this.bonus, null);
        }
        DailyBonus.scheduleDelayedRunFor(this.bonus);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        // The spin button background changes only on the second successful load. For example,
        // loads 1 and 3 leave it unchanged.
        DailyBonus.incrementAnimationCount(this.bonus);
        if (DailyBonus.getAnimationCount(this.bonus) == 2) {
            // Clearing the resource first keeps the old background from staying under the bitmap.
            DailyBonus.getSpinButton(this.bonus).setBackgroundResource(0);
            DailyBonus.getSpinButton(this.bonus).setBackground(new BitmapDrawable(this.bonus.getResources(), loadedImage));
            DailyBonus.scheduleDelayedRunFor(this.bonus);
        }
        // Stored on every successful load, not only the second.
        DailyBonus.setNormalBitmap(this.bonus, loadedImage);
    }
}
