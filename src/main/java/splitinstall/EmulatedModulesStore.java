/*
 * Reads, from private shared preferences, the set of module names stored under a fixed key. Any
 * null result or failure during the read yields an empty set instead of an exception.
 */
package splitinstall;

import android.content.Context;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class EmulatedModulesStore {
  public final Context context;

  public EmulatedModulesStore(Context context) {
    this.context = context;
  }

  public final Set<String> getModulesToUninstall() {
    Set<String> modulesToUninstall;
    // Locks on the class object, so reads from all instances are serialized, not just reads
    // through one instance.
    synchronized (EmulatedModulesStore.class) {
      try {
        modulesToUninstall =
            context
                .getSharedPreferences("playcore_split_install_internal", 0)
                .getStringSet("modules_to_uninstall_if_emulated", new HashSet());
        // A null set or any exception from the preferences lookup falls through to the catch and
        // is replaced with a new empty set.
        Objects.requireNonNull(modulesToUninstall);
      } catch (Exception e) {
        modulesToUninstall = new HashSet<>();
      }
      return modulesToUninstall;
    }


  }
}
