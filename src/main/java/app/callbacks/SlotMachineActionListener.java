package app.callbacks;

import android.app.Activity;
import android.content.Intent;

import app.game.model.PopupDialog;

import com.welritia.spades.BuyChips;
import com.welritia.spades.R;
import com.welritia.spades.SlotMachine;

/**
 * Popup actions. Secondary (the out of chips popup's "Buy Now") opens a promo offer or the chip
 * store; tertiary closes the slot machine. Dismiss and primary ("No, Thanks!") do nothing.
 */
public class SlotMachineActionListener implements PopupDialog.PopupActionListener {
    public final SlotMachine machine;

    public SlotMachineActionListener(SlotMachine machine) {
        this.machine = machine;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onPrimaryClick() {
    }

    @Override
    public void onTertiaryClick() {
        machine.adHelper.dismiss();
        machine.finish();
        machine.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onSecondaryClick() {
        // open buy chips
        if (!machine.showPromoOffer((Activity) machine)) {

            Intent buyChips = new Intent(machine, BuyChips.class);
            machine.startActivity(buyChips);
            machine.overridePendingTransition(R.anim.activity_transition_in,
                    R.anim.activity_transition_out);
            // Finished after BuyChips starts, so the store replaces the slot machine rather than
            // returning to it.
            machine.finish();
            machine.overridePendingTransition(R.anim.activity_transition_in,
                    R.anim.activity_transition_out);
        }
    }
}
