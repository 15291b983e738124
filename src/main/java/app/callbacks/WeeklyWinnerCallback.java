/*
 * Facebook share callback for WeeklyWinnerSelf. A successful share is reported to the server with
 * the player's rank, then the bonus chips are credited through sendChips. A "Weekly Winner" popup
 * follows, and its dismissal closes the screen through WeeklyWinnerDialogCallback. Cancel does
 * nothing, and errors only build a discarded string.
 */
package app.callbacks;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import app.game.model.PopupDialog;
import app.net.ServerMessenger;

import com.welritia.spades.WeeklyWinnerSelf;

public class WeeklyWinnerCallback implements FacebookCallback {

    public final WeeklyWinnerSelf activity;

    public WeeklyWinnerCallback(WeeklyWinnerSelf weeklyWinnerSelf) {
        this.activity = weeklyWinnerSelf;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException facebookException) {
        new StringBuilder("WWWWWWWWWWWWWWW error , ").append(facebookException.toString()).toString();
    }

    @Override
    public void onSuccess(Object object) {
        // Any result type other than Sharer.Result throws ClassCastException here.
        com.facebook.share.Sharer.Result result = (com.facebook.share.Sharer.Result) object;
        new StringBuilder("WWWWWWWWWWWWWWW success , ").append(result.toString()).toString();
        ServerMessenger.sendWinnerShare(0, activity.rank);

        activity.sendChips(activity.bonusChips);
        PopupDialog popupDialog = new PopupDialog(activity, null);
        popupDialog.listener = new WeeklyWinnerDialogCallback(this);
        // The popup text states the same bonusChips value that was just passed to sendChips.
        popupDialog.setTitleMessageNeutral("Weekly Winner", new StringBuilder("You have collected ").append(activity.bonusChips).append(" chips").toString(), "Ok");
        popupDialog.showDialog();
    }


}
