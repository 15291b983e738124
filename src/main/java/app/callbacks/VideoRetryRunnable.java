package app.callbacks;

public class VideoRetryRunnable implements Runnable {
    public final RewardedVideoAdManager owner;

    public VideoRetryRunnable(RewardedVideoAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Retries only when a reward listener is set. Otherwise this does nothing.
        if (RewardedVideoAdManager.getRewardListener(this.owner) != null) {
            RewardedVideoAdManager.getRewardListener(this.owner).retry();
        }
    }
}
