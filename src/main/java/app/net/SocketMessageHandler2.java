/*
 * Decrypts the first event argument, parses it as JSON, and passes its "en" name together with the
 * decrypted text to manager.unsupported.
 */
package app.net;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketMessageHandler2 implements io.socket.emitter.Emitter.Listener {
	public final SocketConnection manager;

	public SocketMessageHandler2(SocketConnection manager) {
		this.manager = manager;
	}

	@Override
    public void call(Object ... args) {
		try {
			// An empty args array throws ArrayIndexOutOfBoundsException here, which the generic
			// catch prints.
			String decrypted = manager.decrypt(args[0].toString());
			JSONObject jsonObject = new JSONObject(decrypted);
			String gameMessageName = jsonObject.getString("en");
			manager.unsupported(gameMessageName, decrypted);
		}
		catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
}
