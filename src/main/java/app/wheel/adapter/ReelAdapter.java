/*
 * The item count is the array length, and getItem indexes the array directly, so a wheel index
 * must lie between 0 and length - 1; the SlotMachine is kept as the context for new image views.
 */
package app.wheel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welritia.spades.SlotMachine;
import com.wheel.widget.adapters.WheelViewAdapter;

/**
 * Shows one slot reel's symbols, given as drawable ids, one image per wheel item.
 */
public class ReelAdapter implements WheelViewAdapter {
    public final SlotMachine machine;
    public final int[] items;
    public final int reel;

    public ReelAdapter(SlotMachine machine, int[] items, int reel) {
        this.machine = machine;
        this.items = items;
        this.reel = reel;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Reuses the recycled view when it is already an ImageView; otherwise it creates one with
        // the SlotMachine as its context.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(machine);
        image.setImageResource(items[index]);
        return image;
    }
}
