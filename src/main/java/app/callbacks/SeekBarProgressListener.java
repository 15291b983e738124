/*
 * Recomputes PrivateTable's bet amount each time its seek bar moves, whether by user or code.
 */
package app.callbacks;

import android.widget.SeekBar;

import com.welritia.spades.PrivateTable;

public class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {

    public final PrivateTable table;

    public SeekBarProgressListener(PrivateTable privateTable) {
        this.table = privateTable;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is read from the table's own seek bar rather than the argument, and integer
        // division gives the index: progress 0 to 9 map to 0, and 57 maps to 5.
        table.setBetAmount(table.getBetValue(PrivateTable.getBetSeekBar(table).getProgress() / 10));
        // Invalidating the decor view redraws the whole window with the new amount.
        table.getWindow().getDecorView().invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
