package app.callbacks;

import app.util.StringUtils;

import app.game.model.PopupDialog;

public class FeedbackVideoAvailabilityRunnable implements Runnable {

    public final RewardedVideoAdManager owner;

    public FeedbackVideoAvailabilityRunnable(RewardedVideoAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only a user still waiting on the loading popup gets the video; otherwise nothing happens.
        boolean startVideoOnInit = RewardedVideoAdManager.getLoadingDialog(owner) != null && RewardedVideoAdManager.getLoadingDialog(owner).isShowing();
        // the built message is not used
        StringUtils.builder("_ADMOB_VIDEO onRewardedVideoAvailabilityChanged ").append(RewardedVideoAdManager.getTag(owner)).append(" : startVideoOnInit ").append(startVideoOnInit).toString();
        if (startVideoOnInit) {
            // Shows the video only if it is loaded once the loading popup is down. The return
            // skips the failure dialog.
            RewardedVideoAdManager.getLoadingDialog(owner).hideDialog();
            if (RewardedVideoAdManager.isLoaded(owner)) {
                RewardedVideoAdManager.setShowing(owner, true);
                owner.showRewardedVideo();
                return;
            }
            // Otherwise a fresh failure dialog replaces the stored one and tells the user to retry
            // later.
            RewardedVideoAdManager.setFailureDialog(owner, new PopupDialog(RewardedVideoAdManager.getActivity(owner), RewardedVideoAdManager.getFailureDialog(owner)));
            RewardedVideoAdManager.getFailureDialog(owner).setTitleMessageNeutral("Failed", "Videos are currently not available, Please try again later", "Ok");
            RewardedVideoAdManager.getFailureDialog(owner).showDialog();
        }
    }
}
