/*
 * Opens a socket.io connection to the address in the spades.socket system property, keeps each
 * "res" message as JSON, and sends requests as "req" messages that wrap an event name and its
 * data. The constructor signs the player in with an "SP" event, using the name as both dids and
 * un, and keeps the data of the reply as profile. await finds a reply by its "en" name, removes it
 * and returns it.
 */
package app;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** Another player on another device, over socket.io, for the jobs between players. */
public class Peer {

    /**
     * The socket thread appends to this list while await iterates over it and removes from it. A
     * copy-on-write list lets both happen without a ConcurrentModificationException.
     */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    public final Socket socket;
    public final JSONObject profile;

    public Peer(String name) throws Exception {
        socket = IO.socket(System.getProperty("spades.socket"));
        // The listener is in place before connect, so no reply can arrive before it.
        socket.on("res", args -> {
            try {
                received.add(new JSONObject(args[0].toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        socket.connect();
        send("SP", new JSONObject().put("dids", name).put("un", name));
        profile = await("SP").getJSONObject("data");
    }

    public void send(String en, JSONObject data) throws JSONException {
        socket.emit("req", new JSONObject().put("en", en).put("data", data).toString());
    }

    /** The next reply of this event, waiting up to 10 s. */
    public JSONObject await(String en) throws Exception {
        // 200 rounds of 50 ms make the 10 s limit.
        for (int i = 0; i < 200; i++) {
            for (JSONObject o : received) {
                if (o.getString("en").equals(en)) {
                    received.remove(o);
                    return o;
                }
            }
            Thread.sleep(50);
        }
        // The failure lists the replies that are still unclaimed.
        throw new AssertionError("no " + en + " in " + received);
    }
}
