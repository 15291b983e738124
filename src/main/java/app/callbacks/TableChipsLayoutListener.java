/*
 * One-shot layout listener that sizes the chip icon beside PrivateTable's bet text after layout.
 * The icon edge is size * 26 / 530 in integer math: size 1060 gives 52, and size 100 gives 2600 /
 * 530 = 4 after truncation.
 */
package app.callbacks;

import androidx.core.content.res.ResourcesCompat;

import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;

import com.welritia.spades.PrivateTable;
import com.welritia.spades.R;

public class TableChipsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final PrivateTable table;
    public final int size;
    public TableChipsLayoutListener(PrivateTable privateTable, int size) {
        this.table = privateTable;
        this.size = size;
    }

    @Override
    public void onGlobalLayout() {
        int chipSize = size * 26 / 530;
        Drawable chipIcon = ResourcesCompat.getDrawable(table.getResources(), R.drawable.icn_chips, null);
        // The listener removes itself only once the drawable loads; if getDrawable returns null,
        // it stays registered and tries again on the next layout pass.
        if (chipIcon != null) {
            chipIcon.setBounds(0, 0, chipSize, chipSize);
            PrivateTable.getBetText(table).setCompoundDrawables(chipIcon, null, null, null);
            PrivateTable.getBetText(table).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
