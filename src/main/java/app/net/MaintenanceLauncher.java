/*
 * Opens the Maintenance screen from the connection's current activity, passes the int as the
 * "DATA" extra, and applies the shared activity transition animations.
 */
package app.net;

import android.content.Intent;

import com.welritia.spades.Maintenance;
import com.welritia.spades.R;

public class MaintenanceLauncher
implements Runnable {
	public final SocketConnection manager;
	public final int data;

	public MaintenanceLauncher(SocketConnection manager, int data) {
		this.manager = manager;
		this.data = data;
	}

	@Override
    public void run() {
		Intent intent = new Intent(manager.getActivity(), Maintenance.class);
		intent.putExtra("DATA", data);
		manager.getActivity().startActivity(intent);
		// overridePendingTransition must follow startActivity to apply to that launch.
		manager.getActivity().overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
	}
}
