/*
 * Enum singleton whose only state is a static atomic reference that starts as null.
 */
package splitinstall;

import java.util.concurrent.atomic.AtomicReference;

public enum ListenerRegistrySingleton {
  INSTANCE;

  public static final AtomicReference currentRegistry =
      new AtomicReference<>(null);

  ListenerRegistrySingleton() {}
}
