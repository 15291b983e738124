package app.callbacks;

import app.game.model.PopupDialog;

/**
 * Dialog action listener for back button press
 */
public class DialogBackListener implements PopupDialog.PopupActionListener {
    public final AvatarStoreFragment fragment;

    public DialogBackListener(AvatarStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrimaryClick() {
        // No action needed
    }

    @Override
    public void onSecondaryClick() {
        // No action needed
    }

    @Override
    public void onTertiaryClick() {
        // No action needed
    }

    /**
     * Any dismissal clears the fragment's pending handler messages and goes back; the three click
     * actions do nothing.
     */
    @Override
    public void onDismiss() {
        // Clean up handler and go back
        if (AvatarStoreFragment.getHandler(fragment) != null) {
            // Done before going back so queued messages cannot reach the closed fragment.
            AvatarStoreFragment.getHandler(fragment).removeCallbacksAndMessages(null);
            AvatarStoreFragment.setHandler(fragment, null);
        }
        
        fragment.activity.onBackPressed();
    }
}
