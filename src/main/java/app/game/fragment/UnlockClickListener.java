/*
 * Handles a tap on the unlock button. It shows an out-of-coins popup when the balance is too low;
 * otherwise it sends a status request and rebinds the fragment's unlock views.
 */
package app.game.fragment;

import android.view.View;
import android.view.ViewGroup;

import app.game.model.PopupDialog;

import app.net.ServerMessenger;

import com.welritia.spades.PreferenceManager;

public class UnlockClickListener implements android.view.View.OnClickListener
{
    public final LastHandFragment fragment;
    public final ViewGroup container;

    public UnlockClickListener(LastHandFragment lastHandFragment, ViewGroup viewGroup) {
        this.fragment = lastHandFragment;
        this.container = viewGroup;
    }

    @Override
    public void onClick(View v)
    {
        // In autoPlay the coin check is skipped. Otherwise a balance below activity.currentPlayer,
        // for example 40 against 50, blocks the unlock.
        if (!LastHandFragment.activity.autoPlay && PreferenceManager.getCoins() < LastHandFragment.activity.currentPlayer) {
            PopupDialog popupDialog = new PopupDialog(fragment.getActivity(), null);
            popupDialog.showOutOfCoins("You don't have enough Coins! Would you like to buy it!");
            popupDialog.showDialog();
        } else {
            ServerMessenger.requestPocsStatus();
            LastHandFragment.refreshUnlockViews(fragment, container);
        }
    }
}
