/*
 * Declares lifecycle callbacks of a rewarded video ad and two reward callbacks, one taking an int
 * amount and one taking a RewardItem.
 */
package app.ads;

/**
 * Callbacks for a rewarded video ad.
 */
public interface RewardedVideoListener {
    void onRewardedVideoStarted();
    void onRewardedVideoAdLoaded();
    void onRewardedVideoAdClosed();
    void onRewardedVideoCompleted();
    void onRewardedVideoAdOpened();
    void onRewardedVideoAdFailedToLoad();

    void onRewardEarned(int reward);
    void onRewardEarnedItem(RewardItem rewardItem);
}
