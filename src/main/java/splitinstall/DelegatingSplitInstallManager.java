/*
 * Routes each split-install call (listener registration, confirmation flow, install start and the
 * installed-module query) to one of two delegates. The delegate is picked again on every call, so
 * a change in what the condition provider supplies takes effect on the next call with no
 * re-wiring. A listener is unregistered through whichever delegate is active at that moment, not
 * necessarily the one it was registered with.
 */
package splitinstall;

import android.content.IntentSender;

import hosts.ActivityHost;
import app.language.LocaleStore;
import tasks.TaskHandle;

import java.util.Set;

/**
 * A {@link LocationListener} that delegates to one of two other {@link LocationListener}s
 * based on a predicate.
 */
public final class DelegatingSplitInstallManager implements LocationListener {

  /**
   * The three providers are only stored here; none is queried until a method call needs the active
   * delegate.
   */
  public final splitcore.Providers defaultDelegate;
  public final splitcore.Providers conditionalDelegate;
  public final splitcore.Providers condition;


  /**
   * {@code defaultDelegate} is used while {@code condition} provides null, otherwise
   * {@code conditionalDelegate} is used.
   */
  public DelegatingSplitInstallManager(splitcore.Providers defaultDelegate,
                                splitcore.Providers conditionalDelegate,
                                splitcore.Providers condition) {
    this.defaultDelegate = defaultDelegate;
    this.conditionalDelegate = conditionalDelegate;
    this.condition = condition;
  }

  @Override
  public final void registerListener(LocaleStore listener) {
    getActiveDelegate().registerListener(listener);
  }

  @Override
  public final void unregisterListener(LocaleStore listener) {
    getActiveDelegate().unregisterListener(listener);
  }

  @Override
  public final boolean startConfirmationFlow(DecodeElevationContinuation decodeElevationContinuation,
                                             ActivityHost activityHost)
      throws IntentSender.SendIntentException {
    return getActiveDelegate().startConfirmationFlow(decodeElevationContinuation, activityHost);
  }

  @Override
  public final TaskHandle startInstall(EvictTilesContinuation evictTilesContinuation) {
    return getActiveDelegate().startInstall(evictTilesContinuation);
  }

  @Override
  public final Set<String> getInstalledModules() {
    return getActiveDelegate().getInstalledModules();
  }

  /**
   * Calls condition.get() once per call, then get() on the chosen provider, and casts its result
   * to LocationListener; a provider that yields any other type makes this throw
   * ClassCastException.
   */
  public final LocationListener getActiveDelegate() {
    // Any non-null value from condition selects the conditional delegate; its content is never
    // inspected.
    if (condition.get() != null) {
      return ((LocationListener) conditionalDelegate.get());
    } else {
      return ((LocationListener) defaultDelegate.get());
    }
  }
}
