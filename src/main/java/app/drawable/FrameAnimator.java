/*
 * Drives an AnimationDrawable's frames with an ObjectAnimator on its currentIndex property. The
 * animator is timed by a FrameInterpolator filled with the frame durations. Start, stop, reverse
 * and an auto-reverse flag are exposed through PurchaseUtils.
 */
package app.drawable;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;

import md.PurchaseUtils;

public final class FrameAnimator extends PurchaseUtils {
    public final ObjectAnimator animator;
    public final boolean mirrored;

    /**
     * reversed plays from the last frame to the first; mirrored is only reported back by
     * isAutoReverse.
     */
    public FrameAnimator(AnimationDrawable animationDrawable, boolean reversed, boolean mirrored) {
        int fromFrame;
        int numberOfFrames = animationDrawable.getNumberOfFrames();
        if (reversed) {
            fromFrame = numberOfFrames - 1;
        } else {
            fromFrame = 0;
        }
        int toFrame = reversed ? 0 : numberOfFrames - 1;
        FrameInterpolator frameInterpolator = new FrameInterpolator();
        int numberOfFrames2 = animationDrawable.getNumberOfFrames();
        frameInterpolator.b = numberOfFrames2;
        int[] durations = frameInterpolator.a;
        // The durations array a is reused when it is already long enough and replaced otherwise; b
        // holds the frame count.
        if (durations == null || durations.length < numberOfFrames2) {
            frameInterpolator.a = new int[numberOfFrames2];
        }
        // Store frame durations in playback order and sum them up.
        int[] frameDurations = frameInterpolator.a;
        int totalDuration = 0;
        for (int frame = 0; frame < numberOfFrames2; frame++) {
            // In reverse, frame i's duration goes into the mirrored slot: durations of 100, 50 and
            // 200 become 200, 50, 100, played from frame 2 to frame 0 over a total of 350 ms.
            if (reversed) {
                totalDuration += frameDurations[numberOfFrames2 - frame + (-1)] = animationDrawable.getDuration(frame);
            } else {
                totalDuration += frameDurations[frame] = animationDrawable.getDuration(frame);
            }
        }
        frameInterpolator.c = totalDuration;
        ObjectAnimator ofInt = ObjectAnimator.ofInt(animationDrawable, "currentIndex", new int[]{fromFrame, toFrame});
        // Auto-cancel stops any other running ObjectAnimator on the same drawable and property
        // when this one starts.
        ofInt.setAutoCancel(true);
        ofInt.setDuration(frameInterpolator.c);
        ofInt.setInterpolator(frameInterpolator);
        this.mirrored = mirrored;
        this.animator = ofInt;
    }

    @Override
    public final void reverseAnimation() {
        this.animator.reverse();
    }

    @Override
    public final void startAnimation() {
        this.animator.start();
    }

    @Override
    public final void stopAnimation() {
        this.animator.cancel();
    }

    @Override
    public final boolean isAutoReverse() {
        return this.mirrored;
    }
}
