/*
 * Requests a social update from the server for the opponent id of the handler's inbox.
 */
package app.callbacks;

import app.net.ServerMessenger;

import com.welritia.spades.Inbox;

public class InboxPostTask implements Runnable {

   public final InboxHandler handler;

   public InboxPostTask(InboxHandler handler) {
      this.handler = handler;
   }

   @Override
   public void run() {
      ServerMessenger.requestSocialUpdate(Inbox.getOpponentId(this.handler.inbox));
   }
}
