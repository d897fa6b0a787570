package app.ads;

/**
 * Reward passed to a {@link RewardedVideoListener}: its type and amount.
 */
public interface RewardItem {
    String getType();
    /**
     * The amount is an int count of units of the reward type.
     */
    int getAmount();
}
