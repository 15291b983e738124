/*
 * Carries out an unblock when the popup's tertiary button is pressed; the other buttons and
 * dismissal do nothing. It tells the server and clears the blocked flag on the in-memory buddy. It
 * then sets the matching entry's block field to 0 in the hub's cached buddies JSON. Under the
 * blocked filter it also drops the buddy from the list, and finally it refreshes the adapter.
 */
package app.callbacks;

import app.game.model.PopupDialog;
import app.net.ServerMessenger;

import com.welritia.spades.BuddiesHub;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnblockConfirmListener implements PopupDialog.PopupActionListener {

    public final UnblockClickListener holder;

    public UnblockConfirmListener(UnblockClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onTertiaryClick() {
        ServerMessenger.updateBidUser(holder.item.userId);
        // filteredIndexes maps the clicked row's position to that buddy's index in the full
        // buddies list.
        holder.adapterHolder.buddies.get(holder.adapterHolder.filteredIndexes.get(holder.position)).blocked = 0;

        try {

            // Clear the block flag of this player in the cached buddies JSON
            JSONObject json = new JSONObject(holder.adapterHolder.buddiesHub.buddiesJson);
            JSONArray array = json.getJSONObject("data").getJSONArray("list");

            // Only the first entry whose id equals the user id is changed. The cached string is
            // rewritten only when such a match is found.
            for (int i = 0; i < array.length(); i++) {
                JSONObject child = (JSONObject) array.get(i);

                if (child.getString("id").equals(holder.item.userId)) {
                    child = (JSONObject) json.getJSONObject("data").getJSONArray("list").get(i);
                    child.put("block", 0);

                    holder.adapterHolder.buddiesHub.buddiesJson = json.toString();
                    break;
                }
            }

            if (holder.adapterHolder.filter.equals("blocked")) {
                // The buddy is removed only under the blocked filter, since it no longer belongs
                // there. An exception earlier in the try skips both this removal and the adapter
                // refresh.
                holder.adapterHolder.buddies.remove(holder.adapterHolder.buddies.get(holder.adapterHolder.filteredIndexes.get(holder.position)));
            }

            holder.adapterHolder.buddiesHub.buddyAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSecondaryClick() {
    }

    @Override
    public void onPrimaryClick() {
    }

    @Override
    public void onDismiss() {
    }
}
