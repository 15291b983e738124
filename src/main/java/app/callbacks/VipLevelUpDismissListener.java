package app.callbacks;

import android.view.View;

import com.welritia.spades.R;
import com.welritia.spades.VIPLevelUp;

public class VipLevelUpDismissListener
        implements View.OnClickListener {
    public final VIPLevelUp vipLevelUp;

    public VipLevelUpDismissListener(VIPLevelUp vipLevlUp) {
        vipLevelUp = vipLevlUp;
    }

    @Override
    public void onClick(View v) {
        // Same steps as the close listener: click animation, the click sound, then
        // finish with the app transition.
        v.startAnimation(vipLevelUp.buttonClickAnimation);
        vipLevelUp.dataHelper.playSelect();

        vipLevelUp.finish();

        vipLevelUp.overridePendingTransition(R.anim.activity_transition_in,
                R.anim.activity_transition_out);
    }
}
