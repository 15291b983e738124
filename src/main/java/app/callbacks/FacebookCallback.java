package app.callbacks;

import c.e.n;
import c.e.q;

import com.welritia.spades.PreferenceManager;
import com.welritia.spades.WeeklyWinnerSelf;

public class FacebookCallback implements n {

    public final WeeklyWinnerSelf activity;
    public FacebookCallback(WeeklyWinnerSelf weeklyWinnerSelf) {
        this.activity = weeklyWinnerSelf;
    }

    @Override
    public void onSuccess(Object object) {
        // Stores the value read from the login result before sharing, so the share can use it.
        PreferenceManager.setAccessToken(((c.e.e.L) object).a.i);
        WeeklyWinnerSelf.share(activity);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void a(q facebookException) {
        new StringBuilder("FACEBOOK ONEmyDataOR:: ").append(facebookException.getMessage()).toString();
    }
}
