/*
 * Opens the profile screen for the tapped buddy row. It plays the hub's click animation on the
 * view, then builds an intent with the buddy's user id and an index looked up through the
 * adapter's filteredIndexes list. It starts the activity with custom enter and exit transitions.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.welritia.spades.BuddiesHub;
import com.welritia.spades.ProfileScreen;
import com.welritia.spades.R;

import java.io.Serializable;

public class BuddyClickListener implements View.OnClickListener {

   public final BuddiesHub.BuddyAdapter holder;
   public final BuddiesHub.Buddy buddy;
   public final int position;

   public BuddyClickListener(BuddiesHub.BuddyAdapter holder, BuddiesHub.Buddy buddy, int position) {
      this.holder = holder;
      this.buddy = buddy;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      view.startAnimation(BuddiesHub.getClickAnimation(this.holder.buddiesHub));
      Intent intent = new Intent(this.holder.buddiesHub, ProfileScreen.class);
      intent.putExtra("MyProfile", false);
      intent.putExtra("ID", this.buddy.userId);
      // position indexes filteredIndexes, and the element stored there, not position itself, is
      // sent as buddyPosition; a position outside that list throws.
      intent.putExtra("buddyPosition", (Serializable)this.holder.filteredIndexes.get(this.position));
      intent.putExtra("user", 0);
      this.holder.buddiesHub.startActivity(intent);
      this.holder.buddiesHub.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
   }
}
