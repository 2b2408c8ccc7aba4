/*
 * One lifecycle observer whose behavior is picked by kind, which each constructor sets. Kind 0
 * holds a Lifecycle and, on the first resume, posts a delayed EmojiCompat load to the main thread
 * and unregisters itself. Kind 1 holds a shared flow and emits Unit on each start. Kind 2 holds
 * the object from AdsDialogs.create and, on destroy, unregisters from the owner and removes the
 * owner from that object as a Set. The remaining callbacks and all private hooks do nothing.
 */
package app.text;

import dialogs.AdsDialogs;
import androidx.emoji2.text.EmojiCompat;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlin.Unit;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;
import androidx.core.os.HandlerCompat;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.EmojiCompatInitializer;

import java.util.Set;

public final class LifecycleHook implements DefaultLifecycleObserver {
    public final Object target;
    /**
     * Selects the branch in each callback: 0 for the emoji load, 1 for the flow emit, and any
     * other value for the destroy cleanup.
     */
    public final int kind;

    public LifecycleHook() {
        this.kind = 2;
        this.target = AdsDialogs.create();
    }

    private void emojiCreated(LifecycleOwner owner) {
    }

    private void emojiStarted(LifecycleOwner owner) {
    }

    private void emojiPaused(LifecycleOwner owner) {
    }

    private void emojiStopped(LifecycleOwner owner) {
    }

    private void emojiDestroyed(LifecycleOwner owner) {
    }

    private void flowCreated(LifecycleOwner owner) {
    }

    private void flowResumed(LifecycleOwner owner) {
    }

    private void flowPaused(LifecycleOwner owner) {
    }

    private void flowStopped(LifecycleOwner owner) {
    }

    private void flowDestroyed(LifecycleOwner owner) {
    }

    private void ownerCreated(LifecycleOwner owner) {
    }

    private void ownerStarted(LifecycleOwner owner) {
    }

    private void ownerResumed(LifecycleOwner owner) {
    }

    private void ownerPaused(LifecycleOwner owner) {
    }

    private void ownerStopped(LifecycleOwner owner) {
    }

    public LifecycleHook(MutableSharedFlow flowCollector) {
        this.kind = 1;
        this.target = flowCollector;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                // Unregistering here means this owner sends no further callbacks after its
                // destruction.
                owner.getLifecycle().removeObserver(this);
                ((Set) this.target).remove(owner);
                break;
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                ((MutableSharedFlow) this.target).tryEmit(Unit.INSTANCE);
                break;
        }
    }

    public LifecycleHook(EmojiCompatInitializer emojiCompatInitializer, Lifecycle lifecycle) {
        this.kind = 0;
        this.target = lifecycle;
    }

    // Schedules the delayed emoji load on the main thread, then stops observing.
    @Override
    public final void onResume(LifecycleOwner owner) {
        switch (this.kind) {
            case 0:
                // API 28 and up gets an async handler, whose messages are not held back by sync
                // barriers. Older versions use a plain main-looper handler.
                if (Build.VERSION.SDK_INT >= 28) {
                    HandlerCompat.createAsync(Looper.getMainLooper()).postDelayed(LifecycleHook::loadEmoji, 500L);
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(LifecycleHook::loadEmoji, 500L);
                }
                ((Lifecycle) this.target).removeObserver(this);
                break;
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        int current = this.kind;
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        int current = this.kind;
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        int current = this.kind;
    }

    private static void loadEmoji() {
        // Skips the load when EmojiCompat has not been configured, since get would throw in that
        // case.
        if (EmojiCompat.isConfigured()) {
            EmojiCompat.get().load();
        }
    }
}
