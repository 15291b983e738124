package app.callbacks;

import c.e.f.a_2;
import c.e.n;
import c.e.q;

import app.util.StringUtils;

import app.net.ServerMessenger;

import com.welritia.spades.DailyBonus;

public class DailyBonusShareCallback implements n {
    public final DailyBonus bonus;

    public DailyBonusShareCallback(DailyBonus bonus) {
        this.bonus = bonus;
    }

    @Override
    public void onSuccess(Object value) {
        a_2.a_3 result = (a_2.a_3) value;
        StringUtils.builder("DB_SHARE success : ").append(result.a).toString();
        // Only a successful share tells the server and grants the total bonus.
        ServerMessenger.sendSetBonusChecked(false);
        DailyBonus.rewardTotalBonus(this.bonus);
    }

    /**
     * Cancel and error both re-enable collect so the user can try again.
     */
    @Override
    public void onCancel() {
        DailyBonus.getCollectButton(this.bonus).setEnabled(true);
    }

    @Override
    public void a(q error) {
        DailyBonus.getCollectButton(this.bonus).setEnabled(true);
    }
}
