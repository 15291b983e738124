// Stand-in for the Facebook SDK's GraphResponse (sign-in service, not rebuilt).
package com.facebook;

import org.json.JSONObject;

/**
 * Holds only a JSON body, never the SDK's request error.
 */
public class GraphResponse {
    private final GraphRequest request;
    private final JSONObject graphObject;

    public GraphResponse(GraphRequest request, JSONObject graphObject) {
        this.request = request;
        this.graphObject = graphObject;
    }

    public JSONObject getJSONObject() {
        return graphObject;
    }

    public String getRawResponse() {
        return graphObject.toString();
    }

    @Override
    public String toString() {
        return "{Response: request: " + request.getGraphPath() + ", body: " + getRawResponse() + "}";
    }
}
