package app.callbacks;

import c.e.n;
import c.e.q;

import app.game.model.PopupDialog;
import app.net.ServerMessenger;

import com.welritia.spades.WeeklyWinnerSelf;

public class WeeklyWinnerCallback implements n {

    public final WeeklyWinnerSelf activity;

    public WeeklyWinnerCallback(WeeklyWinnerSelf weeklyWinnerSelf) {
        this.activity = weeklyWinnerSelf;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void a(q facebookException) {
        new StringBuilder("WWWWWWWWWWWWWWW error , ").append(facebookException.toString()).toString();
    }

    @Override
    public void onSuccess(Object object) {
        // On a successful share, report the rank, credit the bonus chips, and show a popup whose
        // dismissal closes this screen.
        c.e.f.a_2.a_3 result = (c.e.f.a_2.a_3) object;
        new StringBuilder("WWWWWWWWWWWWWWW success , ").append(result.toString()).toString();
        ServerMessenger.sendWinnerShare(0, WeeklyWinnerSelf.getRank(activity));

        WeeklyWinnerSelf.callSendChips(activity, WeeklyWinnerSelf.getBonus(activity));
        PopupDialog popupDialog = new PopupDialog(activity, null);
        popupDialog.listener = new WeeklyWinnerDialogCallback(this);
        popupDialog.setTitleMessageNeutral("Weekly Winner", new StringBuilder("You have collected ").append(WeeklyWinnerSelf.getBonus(activity)).append(" chips").toString(), "Ok");
        popupDialog.showDialog();
    }


}
