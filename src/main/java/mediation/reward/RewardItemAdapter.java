/*
 * Wraps a Yandex Reward as a Google Mobile Ads RewardItem and reads the amount and type from the
 * wrapped reward on each call.
 */
package mediation.reward;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.yandex.mobile.ads.rewarded.Reward;

public final class RewardItemAdapter implements RewardItem {
    public final Reward reward;

    public RewardItemAdapter(final Reward reward) {
        this.reward = reward;
    }

    @Override
    public final int getAmount() {
        return reward.getAmount();
    }

    @Override
    public final String getType() {
        return reward.getType();
    }
}
