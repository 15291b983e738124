package app.callbacks;

import app.util.StringUtils;
import c.e.G.b_2;
import c.e.K;

import com.welritia.spades.WeeklyWinnerSelf;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the permissions response for publish_actions. It either shares the screenshot or calls
 * callPublishToFacebook.
 */
public class PublishPermissionCallback implements b_2 {
    public final WeeklyWinnerSelf activity;

    public PublishPermissionCallback(WeeklyWinnerSelf activity) {
        this.activity = activity;
    }

    // permissions response
    @Override
    public void a(K response) {
        StringUtils.log("WWWWWWWWWWWW :: ", response);
        try {
            JSONObject jsonObject = new JSONObject(response.e);
            String str = "WWWWWWWWWWWW json:: " + jsonObject;
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            boolean isPermFound = false;
            int i = 0;
            // The loop stops at the first publish_actions entry; only the status "granted" leads
            // to the share.
            while (true) {
                if (i >= jsonArray.length()) {
                    break;
                } else if (!jsonArray.getJSONObject(i).getString("permission").equals("publish_actions")) {
                    i++;
                    continue;
                } else if (jsonArray.getJSONObject(i).getString("status").equals("granted")) {
                    WeeklyWinnerSelf.shareScreenshot(activity);
                } else {
                    WeeklyWinnerSelf.callPublishToFacebook(activity);
                }
                isPermFound = true;
                break;
            }
            // A missing entry, a parse error or a missing field all fall back to
            // callPublishToFacebook.
            if (!isPermFound) {
                WeeklyWinnerSelf.callPublishToFacebook(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            WeeklyWinnerSelf.callPublishToFacebook(activity);
        }
    }
}
