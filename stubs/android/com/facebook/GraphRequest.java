// Stand-in for the Facebook SDK's GraphRequest (sign-in service, not rebuilt): answers from the current stand-in login, with no server: "me" gives the user's id and name, "permissions" the token's permissions, a friends list ("friends", "invitable_friends") the names of the system property facebook.friends (comma-separated), each with an id made from its name and a picture path on the game server.
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public String getGraphPath() {
        return graphPath;
    }

    /**
     * Answers at once from local data, ignoring parameters and the HTTP method, then posts the
     * callback to the main looper; the SDK sends a real request in the background and returns a
     * GraphRequestAsyncTask.
     */
    public void executeAsync() {
        final GraphResponse response;
        try {
            response = new GraphResponse(this, answer());
        } catch (JSONException e) {
            // A JSON failure is thrown here, where the SDK would give the callback a response
            // carrying an error.
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
    }

    private JSONObject answer() throws JSONException {
        String path = Uri.parse(graphPath).getPath().replaceAll("^/+|/+$", "");
        String node = path.contains("/") ? path.substring(path.lastIndexOf('/') + 1) : "";
        JSONObject answer = new JSONObject();
        if (node.isEmpty()) {
            answer.put("id", accessToken.getUserId());
            answer.put("name", "Player " + accessToken.getUserId());
        } else {
            JSONArray data = new JSONArray();
            if (node.equals("permissions")) {
                for (String permission : accessToken.getPermissions()) {
                    data.put(new JSONObject().put("permission", permission).put("status", "granted"));
                }
            } else if (node.endsWith("friends")) {
                for (String name : System.getProperty("facebook.friends", "").trim().split("\\s*,\\s*")) {
                    String id = String.valueOf(name.hashCode() & 0x7fffffff);
                    JSONObject picture = new JSONObject().put("data", new JSONObject().put("url", "img/fb_" + id + ".png"));
                    if (!name.isEmpty()) {
                        data.put(new JSONObject().put("id", id).put("name", name).put("picture", picture));
                    }
                }
            }
            answer.put("data", data);
        }
        return answer;
    }
}
