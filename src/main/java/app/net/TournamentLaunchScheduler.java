/*
 * Posts a TournamentLauncher 150 ms later on a Handler bound to the calling thread's Looper, so
 * run must execute on a thread that has a Looper, such as the UI thread.
 */
package app.net;

import android.os.Handler;

public class TournamentLaunchScheduler
implements Runnable {
	public final SocketConnection manager;

	public TournamentLaunchScheduler(SocketConnection manager) {
		this.manager = manager;
	}

	@Override
    public void run() {
		Handler handler2 = new Handler();
		handler2.postDelayed(new TournamentLauncher(this), 150L);
	}
}
