package app.callbacks;

import android.view.View;

import com.welritia.spades.R;
import com.welritia.spades.VIPLevelUp;

public class VipLevelUpCloseListener
        implements View.OnClickListener {
    public final VIPLevelUp vipLevelUp;

    public VipLevelUpCloseListener(VIPLevelUp vipLevlUp) {
        vipLevelUp = vipLevlUp;
    }

    /**
     * Plays the click animation and plays the click sound. It then finishes with the
     * app's transition animations instead of the default ones.
     */
    @Override
    public void onClick(View v) {
        v.startAnimation(vipLevelUp.buttonClickAnimation);
        vipLevelUp.dataHelper.playSelect();

        vipLevelUp.finish();
        vipLevelUp.overridePendingTransition(R.anim.activity_transition_in,
                                             R.anim.activity_transition_out);
    }

}
