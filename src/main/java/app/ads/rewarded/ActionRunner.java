package app.ads.rewarded;

import com.google.android.gms.ads.OnUserEarnedRewardListener;


import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Reward callback that hands the reward to the target. Every kind value, 0 or any other, ends in
 * the same invoke call.
 */
public final class ActionRunner implements OnUserEarnedRewardListener {

    public final int kind;
    public final kotlin.jvm.functions.Function1 target;

    public ActionRunner(kotlin.jvm.functions.Function1 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onUserEarnedReward(RewardItem result) {

        switch (this.kind) {
            case 0:
                this.target.invoke(result);
                return;
            default:
                this.target.invoke(result);
                return;
        }
    }
}
