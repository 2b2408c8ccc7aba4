package app.ads.rewarded;

import adsapi.RewardListener;

import app.ads2.ResumeAction;

import com.google.android.gms.internal.ads.qn;

/**
 * Reward callback that resumes the target action. Every kind value, 0 or any other, ends in the
 * same invoke call.
 */
public final class ActionRunner implements RewardListener {

    public final int kind;
    public final ResumeAction target;

    public ActionRunner(ResumeAction target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run(qn result) {

        switch (this.kind) {
            case 0:
                this.target.invoke();
                return;
            default:
                this.target.invoke();
                return;
        }
    }
}
