/*
 * Reads data.title and data.msg from the JSON text and shows them through showTask with a "Retry"
 * button. Bad JSON or a missing key throws JSONException, which is printed, and no dialog is
 * shown.
 */
package app.net;

import org.json.JSONObject;

public class RetryDialogTask
implements Runnable {
	public final SocketConnection manager;
	public final String json;

	public RetryDialogTask(SocketConnection manager, String json) {
		this.manager = manager;
		this.json = json;
	}

	@Override
    public void run() {
		try {
			String msg = new JSONObject(json).getJSONObject("data").getString("msg");
			String title = new JSONObject(json).getJSONObject("data").getString("title");
			manager.showTask(title, msg, "Retry");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
