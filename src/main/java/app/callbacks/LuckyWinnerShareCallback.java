/*
 * Handles the result of a Lucky Card share to Facebook. On success it tells the server to claim
 * the reward and shows a popup whose dismissal closes the screen. Cancel and error do nothing.
 */
package app.callbacks;

import app.game.model.PopupDialog;
import com.facebook.share.Sharer;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import app.net.ServerMessenger;

import app.util.StringUtils;

import com.welritia.spades.LuckyWinnerSelf;

public class LuckyWinnerShareCallback implements FacebookCallback {
    public final LuckyWinnerSelf luckyWinner;

    public LuckyWinnerShareCallback(LuckyWinnerSelf luckyWinner) {
        this.luckyWinner = luckyWinner;
    }

    public void onSuccess(Object value) {
        Sharer.Result result = (Sharer.Result) value;
        ServerMessenger.sendClaimCashReward(1);
        PopupDialog dialog = new PopupDialog(this.luckyWinner, null);
        dialog.listener = new DialogFinishListener(this);
        StringBuilder builder = StringUtils.builder("You have collected ");
        long chips = LuckyWinnerSelf.getChips(this.luckyWinner);
        // The shown amount is chips plus a tenth of it, using long division. For example, 250
        // gives 250/10 + 250 = 275.
        dialog.setTitleMessageNeutral("Rewards!", builder.append(LuckyWinnerSelf.getChips(this.luckyWinner) / 10L + chips).append(" chips for Lucky Card rewards and shared successfully on facebook").toString(), "OK");
        dialog.showDialog();
    }

    public void onCancel() {
    }

    public void onError(FacebookException error) {
    }
}
