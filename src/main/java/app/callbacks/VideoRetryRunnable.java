package app.callbacks;

public class VideoRetryRunnable implements Runnable {
    public final RewardedVideoAdManager owner;

    public VideoRetryRunnable(RewardedVideoAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Tells the reward listener that the ad was closed, when one is set.
        if (RewardedVideoAdManager.getRewardListener(this.owner) != null) {
            RewardedVideoAdManager.getRewardListener(this.owner).onAdClosed();
        }
    }
}
