package app.text;

import ads.AdsDialogs;
import app.browser.DeferredTask;
import xg.FlowCollector;
import lang.Unit;

import androidx.lifecycle.f_2;
import androidx.lifecycle.x_2;
import androidx.lifecycle.z_2;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.EmojiCompatInitializer;

import java.util.Set;

/**
 * One observer with three roles picked by kind. Kind 0 schedules the delayed emoji load, kind 1
 * emits to a flow collector, and kind 2 tracks owners in a set.
 */
public final class LifecycleHook implements f_2 {
    public final Object target;
    public final int kind;

    public LifecycleHook() {
        this.kind = 2;
        this.target = AdsDialogs.create();
    }

    private void emojiCreated(x_2 owner) {
    }

    private void emojiStarted(x_2 owner) {
    }

    private void emojiPaused(x_2 owner) {
    }

    private void emojiStopped(x_2 owner) {
    }

    private void emojiDestroyed(x_2 owner) {
    }

    private void flowCreated(x_2 owner) {
    }

    private void flowResumed(x_2 owner) {
    }

    private void flowPaused(x_2 owner) {
    }

    private void flowStopped(x_2 owner) {
    }

    private void flowDestroyed(x_2 owner) {
    }

    private void ownerCreated(x_2 owner) {
    }

    private void ownerStarted(x_2 owner) {
    }

    private void ownerResumed(x_2 owner) {
    }

    private void ownerPaused(x_2 owner) {
    }

    private void ownerStopped(x_2 owner) {
    }

    public LifecycleHook(FlowCollector flowCollector) {
        this.kind = 1;
        this.target = flowCollector;
    }

    @Override
    public void u(x_2 owner) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                owner.t().f(this);
                ((Set) this.target).remove(owner);
                break;
        }
    }

    @Override
    public void v(x_2 owner) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                ((FlowCollector) this.target).tryEmit(Unit.INSTANCE);
                break;
        }
    }

    /**
     * The initializer argument is not kept; only the lifecycle is stored, for unregistering.
     */
    public LifecycleHook(EmojiCompatInitializer emojiCompatInitializer, z_2 lifecycle) {
        this.kind = 0;
        this.target = lifecycle;
    }

    // Schedules the delayed emoji load on the main thread, then stops observing.
    @Override
    public final void b(x_2 owner) {
        switch (this.kind) {
            case 0:
                // API 28 and up get the handler from createHandler, and older versions use a plain
                // main-looper Handler. Both post after 500 ms.
                if (Build.VERSION.SDK_INT >= 28) {
                    LocationListener.createHandler(Looper.getMainLooper()).postDelayed(new DeferredTask(2), 500L);
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(new DeferredTask(2), 500L);
                }
                ((z_2) this.target).f(this);
                break;
        }
    }

    @Override
    public final void c(x_2 owner) {
        int current = this.kind;
    }

    @Override
    public final void j(x_2 owner) {
        int current = this.kind;
    }

    @Override
    public final void s(x_2 owner) {
        int current = this.kind;
    }
}
