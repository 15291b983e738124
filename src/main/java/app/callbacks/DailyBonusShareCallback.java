/*
 * Receives the result of a Facebook share from the daily bonus screen. On success it sends the
 * bonus-checked flag to the server with false and shows the total reward. On cancel or error it
 * re-enables the collect button, so the collect action can be tried again.
 */
package app.callbacks;

import com.facebook.share.Sharer;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import app.util.StringUtils;

import app.net.ServerMessenger;

import com.welritia.spades.DailyBonus;

public class DailyBonusShareCallback implements FacebookCallback {
    public final DailyBonus bonus;

    public DailyBonusShareCallback(DailyBonus bonus) {
        this.bonus = bonus;
    }

    @Override
    public void onSuccess(Object value) {
        Sharer.Result result = (Sharer.Result) value;
        StringUtils.builder("DB_SHARE success : ").append(result.getPostId()).toString();
        ServerMessenger.sendSetBonusChecked(false);
        DailyBonus.showTotalReward(this.bonus);
    }

    @Override
    public void onCancel() {
        DailyBonus.getCollectButton(this.bonus).setEnabled(true);
    }

    @Override
    public void onError(FacebookException error) {
        DailyBonus.getCollectButton(this.bonus).setEnabled(true);
    }
}
