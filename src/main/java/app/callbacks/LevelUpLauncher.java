/*
 * When run, opens the LevelUp screen from the dashboard handler's activity. It passes the stored
 * string as the DATA extra and applies the shared enter and exit transition.
 */
package app.callbacks;

import android.content.Intent;

import com.welritia.spades.LevelUp;
import com.welritia.spades.R;

public class LevelUpLauncher implements Runnable {

    public final DashBoardHandler holder;
    public final String data;

    public LevelUpLauncher(DashBoardHandler holder, String data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void run() {
        Intent intent = new Intent(holder.activity, LevelUp.class);
        intent.putExtra("DATA", data);
        holder.activity.startActivity(intent);
        // The transition is applied right after startActivity, which is where it takes effect for
        // this launch.
        holder.activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }
}
