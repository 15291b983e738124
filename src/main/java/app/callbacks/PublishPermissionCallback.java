/*
 * Reads a Graph API permissions response and picks how to share. If publish_actions is listed with
 * status granted, the screenshot is shared at once. If it has another status, is absent, or the
 * response cannot be parsed, activity.publishToFacebook runs instead.
 */
package app.callbacks;

import app.util.StringUtils;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import com.welritia.spades.WeeklyWinnerSelf;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishPermissionCallback implements GraphRequest.Callback {
    public final WeeklyWinnerSelf activity;

    public PublishPermissionCallback(WeeklyWinnerSelf activity) {
        this.activity = activity;
    }

    // permissions response
    @Override
    public void onCompleted(GraphResponse response) {
        StringUtils.builder("WWWWWWWWWWWW :: ").append(response).toString();
        try {
            JSONObject jsonObject = new JSONObject(response.getRawResponse());
            String str = "WWWWWWWWWWWW json:: " + jsonObject;
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            boolean isPermFound = false;
            int i = 0;
            // Linear scan that stops at the first publish_actions entry; e.g. data [{email,
            // granted}, {publish_actions, declined}] skips index 0 and calls publishToFacebook at
            // index 1.
            while (true) {
                if (i >= jsonArray.length()) {
                    break;
                } else if (!jsonArray.getJSONObject(i).getString("permission").equals("publish_actions")) {
                    i++;
                    continue;
                } else if (jsonArray.getJSONObject(i).getString("status").equals("granted")) {
                    WeeklyWinnerSelf.shareScreenshot(activity);
                } else {
                    activity.publishToFacebook();
                }
                // Set for both granted and other statuses, so the fallback below runs only when no
                // entry matched.
                isPermFound = true;
                break;
            }
            if (!isPermFound) {
                activity.publishToFacebook();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.publishToFacebook();
        }
    }
}
