/*
 * Scrolls the inbox message list to its last row by selecting count minus one, so an empty list
 * passes -1.
 */
package app.callbacks;

import com.welritia.spades.Inbox;

public class InboxScrollRunnable implements Runnable {

   public final Inbox inbox;

   public InboxScrollRunnable(Inbox inbox) {
      this.inbox = inbox;
   }

   @Override
   public void run() {
      Inbox.getMessageList(this.inbox).setSelection(Inbox.getMessageList(this.inbox).getCount() - 1);
   }
}
