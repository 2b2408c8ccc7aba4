/*
 * Holds a preference name and a boolean, and when invoked on a DataStore MutablePreferences editor
 * writes that boolean under a boolean key with that name. It returns Unit, so it can serve as the
 * block passed to an edit call.
 */
package app.billing2;


import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import androidx.datastore.preferences.core.PreferencesKeys;

public final class BooleanPreferenceEdit implements Function1 {
  public final String key;
  public final boolean value;
  public BooleanPreferenceEdit(String str, boolean z) {
    this.key = str;
    this.value = z;
  }
  @Override
  public final Object invoke(Object obj) {
    MutablePreferences preferenceEditor = (MutablePreferences) obj;
    Intrinsics.checkNotNullParameter(preferenceEditor, "$this$edit");
    String str = this.key;
    boolean z = this.value;
    // The typed key is rebuilt from the name on each call; keys with equal names address the same
    // stored entry.
    preferenceEditor.set(PreferencesKeys.booleanKey(str), z);
    return Unit.INSTANCE;
  }
}
