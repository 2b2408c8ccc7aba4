package app.billing2;

import app.coroutines.support.ServiceFactory;

import androidx.datastore.preferences.core.Preferences;
import app.prefs.PreferenceStore;

import app.text.MultiOpHandler;

import com.google.android.gms.internal.measurement.z3_2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PurchaseChecker {
  public static final Preferences.Key<String> sourceNameKey =
          z3_2.D("lastSourceName");
  public static final Lazy store = LazyKt.lazy(new ServiceFactory(28));
  /**
   * Reads the current settings snapshot; a product that was never stored counts as not purchased.
   */
  public final boolean isProductPurchased(String productId) {
    Intrinsics.checkNotNullParameter(productId, "productId");
    // A stored value under this key that is not a Boolean would throw ClassCastException here.
    Boolean element =
            (Boolean) ((PreferenceStore) MultiOpHandler.getSettings()).snapshot().get(z3_2.b(productId));
    return element != null ? element : false;
  }
}
