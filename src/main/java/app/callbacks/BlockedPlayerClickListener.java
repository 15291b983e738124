/*
 * Handles a tap on a buddy row. After a one-second debounce it reports tutorial step 25 and plays
 * the select sound. If a game is running, it passes the tapped table id to the playing screen and
 * closes the hub. Otherwise it asks the server to join that table and starts the hub's data
 * loader.
 */
package app.callbacks;

import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import app.net.ServerMessenger;

import com.welritia.spades.BuddiesHub;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.R;

public class BlockedPlayerClickListener implements View.OnClickListener {

    public final BuddiesHub.BuddyAdapter holder;

    public BlockedPlayerClickListener(BuddiesHub.BuddyAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // Taps less than 1000 ms after the last accepted one are dropped. For example, with the
        // last tap at 5000 and now at 5600, 600 < 1000, so the method returns before anything is
        // sent.
        if (SystemClock.elapsedRealtime() - holder.buddiesHub.lastClickTime < 1000L) {
            return;
        }

        ServerMessenger.sendTutorialStep(25);

        holder.buddiesHub.lastClickTime = SystemClock.elapsedRealtime();
        holder.buddiesHub.soundManager.playSelect();

        // While a game is running, the view tag is posted as message 1064. If the playing screen's
        // handler is null, the message is dropped, but the hub still closes.
        if (holder.buddiesHub.isPlaying) {
            Message message = new Message();
            message.what = 1064;
            message.obj = v.getTag().toString();

            if (PlayingActivity.mainHandler != null) {
                PlayingActivity.mainHandler.sendMessage(message);
            }

            holder.buddiesHub.finish();
            holder.buddiesHub.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);

        } else {
            // Otherwise the tag is used directly as the table to join, with an empty second
            // argument and 0.
            ServerMessenger.sendJoinTable(v.getTag().toString(), "", 0);
            holder.buddiesHub.startDataLoader();
        }
    }
}
