/*
 * Adapts an Animatable to the start and stop hooks of PurchaseUtils, picking the call path by an
 * integer type fixed at construction.
 */
package app.drawable;

import android.graphics.drawable.Animatable;

import md.PurchaseUtils;

public final class AnimatableWrapper extends PurchaseUtils {
    public final int type;
    public final Animatable animatable;

    public AnimatableWrapper(Animatable animatable, int i) {
        this.type = i;
        this.animatable = animatable;
    }

    @Override
    public final void startAnimation() {
        // Type 0 calls the platform Animatable directly; any other value casts to f3.f_2, so an
        // object of another class throws ClassCastException here and in stopAnimation.
        switch (this.type) {
            case 0:
                this.animatable.start();
                return;
            default:
                ((f3.f_2) this.animatable).start();
                return;
        }
    }

    @Override
    public final void stopAnimation() {
        switch (this.type) {
            case 0:
                this.animatable.stop();
                return;
            default:
                ((f3.f_2) this.animatable).stop();
                return;
        }
    }
}
