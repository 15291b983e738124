/*
 * Asks the dashboard, reached through the handler's activity, to relay its timeout dialog when
 * run.
 */
package app.callbacks;

import com.welritia.spades.DashBoard;

public class DashBoardRefreshRunnable implements Runnable {

   public final DashBoardHandler host;

   public DashBoardRefreshRunnable(DashBoardHandler host) {
      this.host = host;
   }

   @Override
   public void run() {
      DashBoard.relayTimeOutDialog(this.host.activity);
   }
}
