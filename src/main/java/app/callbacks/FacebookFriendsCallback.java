/*
 * Turns a Graph API friends response into the ask for chips list. Each friend becomes a map of id,
 * name, picture url and position, every friend starts checked, and a new adapter is bound to the
 * recycler. An empty data array instead shows the no data text and disables the select all and ask
 * all controls. When the response has an after cursor, the holder's graphUrl is rewritten to point
 * at the next page of 25.
 */
package app.callbacks;

import android.view.View;

import com.facebook.AccessToken;

import com.welritia.spades.AskForChips;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookFriendsCallback implements com.facebook.GraphRequest.Callback {
    public final AskForChips.FriendList holder;

    public FacebookFriendsCallback(AskForChips.FriendList holder) {
        this.holder = holder;
    }

    @Override
    public void onCompleted(com.facebook.GraphResponse response) {
        // The helper is dismissed before parsing, so it closes even when parsing throws.
        AskForChips.getChipsHelper(holder.askForChips).dismiss();
        try {
            JSONObject json = new JSONObject(response.getRawResponse());
            JSONArray result = json.getJSONArray("data");
            // The list is cleared first, so each response replaces the previous entries instead of
            // adding to them.
            holder.friends.clear();
            if (result.length() != 0) {
                for (int i = 0; i < result.length(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    // A friend lacking id, name or picture data throws and stops the loop. The
                    // entries added so far stay in the list, but no adapter is bound.
                    map.put("_id", result.getJSONObject(i).getString("id"));
                    map.put("name", result.getJSONObject(i).getString("name"));
                    map.put("image", result.getJSONObject(i).getJSONObject("picture")
                            .getJSONObject("data").getString("url"));
                    // The position is the index within this response, stored as a string; the
                    // third friend gets "2".
                    map.put("position", "" + i);
                    holder.friends.add(map);
                }
                // marks runs parallel to friends by index and starts all true, so every friend is
                // preselected.
                holder.askForChips.marks = new boolean[holder.friends.size()];
                for (int i = 0; i < holder.askForChips.marks.length; i++) {
                    holder.askForChips.marks[i] = true;
                }
                // FriendAdapter is an inner class, so it is created through the askForChips
                // instance.
                holder.askForChips.adapter = holder.askForChips.new FriendAdapter(holder.friends);
                holder.askForChips.friendRecycler.setAdapter(holder.askForChips.adapter);
                holder.askForChips.adapter.notifyDataSetChanged();
                holder.askForChips.friendRecycler.setVisibility(View.VISIBLE);
                holder.askForChips.selectAllCheck.setEnabled(true);
                holder.askForChips.askAllButton.setEnabled(true);

                // Each level of paging is checked. Without an after cursor, graphUrl keeps
                // whatever value it had before.
                if (json.has("paging")) {
                    if (json.getJSONObject("paging").has("cursors")) {
                        if (json.getJSONObject("paging").getJSONObject("cursors").has("after")) {
                            holder.graphUrl = "me/friends?fields=picture,name,id&access_token="
                                    + AccessToken.getCurrentAccessToken().getToken() + "&after=" + json.getJSONObject("paging")
                                    .getJSONObject("cursors").getString("after") + "&limit=25";
                        }
                    }
                }
            } else {
                holder.askForChips.noDataText.setVisibility(View.VISIBLE);
                holder.askForChips.friendRecycler.setVisibility(View.INVISIBLE);
                holder.askForChips.selectAllCheck.setEnabled(false);
                holder.askForChips.askAllButton.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
