/*
 * A state-update registry built on a base registry that is set up with a tagged logger, an intent
 * filter for a fixed action and a context. Updates reach the local listener set first, in
 * insertion order, and are then handed to the base class's dispatch. Notification is synchronized
 * on the instance, so two updates are never delivered to the listeners at the same time.
 */
package splitinstall;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import app.language.LocaleStore;
import logging.TaggedLogger;

import java.util.LinkedHashSet;

/** A registry that notifies its {@link LocaleStore}s of updates. */
public final class SplitInstallListenerRegistry extends splitcore.StateUpdateRegistry {

  /**
   * LinkedHashSet keeps listeners unique and in registration order, which is the order
   * notifyListeners calls them.
   */
  public final LinkedHashSet<LocaleStore> listeners = new LinkedHashSet<>();
  public final ListenerRegistrySingleton singleton = ListenerRegistrySingleton.INSTANCE;

  public static SplitInstallListenerRegistry instance;

  public SplitInstallListenerRegistry(Context context) {
    super(
        new TaggedLogger("SplitInstallListenerRegistry"),
        new IntentFilter("com.google.android.play.core.splitinstall.receiver."
                            + "SplitInstallUpdateIntentService"),
        context);
    new Handler(Looper.getMainLooper());

  }



  public final synchronized void notifyListeners(DecodeElevationContinuation decodeElevationContinuation) {
    // Iterates over a copy, so a listener that adds or removes listeners during its callback does
    // not cause a ConcurrentModificationException in this loop.
    LinkedHashSet<LocaleStore> snapshot = new LinkedHashSet<>(listeners);

    for (LocaleStore splitInstallStateUpdatedListener : snapshot) {
      splitInstallStateUpdatedListener.handleInstallState(decodeElevationContinuation);
    }

    // Runs only after every local listener has returned; an exception thrown by a listener skips
    // this call.
    dispatchUpdate(decodeElevationContinuation);
  }
}
