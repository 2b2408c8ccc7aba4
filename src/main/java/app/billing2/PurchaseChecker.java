/*
 * Decides whether a product counts as purchased by looking up a boolean stored under the product
 * id in the preferences snapshot from MultiOpHandler.getSettings().
 */
package app.billing2;

import app.coroutines.support.ServiceFactory;

import androidx.datastore.preferences.core.Preferences;
import app.prefs.PreferenceStore;

import app.text.MultiOpHandler;


import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.LazyKt;
import androidx.datastore.preferences.core.PreferencesKeys;

public final class PurchaseChecker {
  public static final Preferences.Key<String> sourceNameKey =
          PreferencesKeys.stringKey("lastSourceName");
  public static final Lazy store = LazyKt.lazy(new ServiceFactory(28));
  public final boolean isProductPurchased(String productId) {
    Intrinsics.checkNotNullParameter(productId, "productId");
    Boolean element =
            (Boolean) ((PreferenceStore) MultiOpHandler.getSettings()).snapshot().get(PreferencesKeys.booleanKey(productId));
    // An entry that was never written reads as null and is reported as not purchased.
    return element != null ? element : false;
  }
}
