/*
 * Adapts a PopupDialog to DashBoard.DashListener; it keeps the menu and declares no methods of its
 * own.
 */
package app.game.model;

import com.welritia.spades.DashBoard;

public class DashBoardListenerAdapter implements DashBoard.DashListener {
    public final PopupDialog menu;

    public DashBoardListenerAdapter(PopupDialog menu) {
        this.menu = menu;
    }
}
