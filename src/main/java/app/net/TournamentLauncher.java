/*
 * Opens the Tournament screen from the connection's current activity, reaching the connection
 * through the scheduler that posted it. No launch happens while PlayingActivity's static handler
 * is set.
 */
package app.net;

import android.content.Intent;

import com.welritia.spades.PlayingActivity;
import com.welritia.spades.R;
import com.welritia.spades.Tournament;

public class TournamentLauncher
implements Runnable {
	public final TournamentLaunchScheduler launcher;

	public TournamentLauncher(TournamentLaunchScheduler launcher) {
		this.launcher = launcher;
	}

	@Override
    public void run() {
		if (PlayingActivity.mainHandler == null) {
			this.launcher.manager.getActivity().startActivity(new Intent(this.launcher.manager.getActivity(), Tournament.class));
			this.launcher.manager.getActivity().overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
		}
	}
}
