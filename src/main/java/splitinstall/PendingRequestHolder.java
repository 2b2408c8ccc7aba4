/*
 * Holds one static atomic reference, shared process-wide, that starts as null.
 */
package splitinstall;

import java.util.concurrent.atomic.AtomicReference;

public abstract class PendingRequestHolder {

  public static final AtomicReference pendingRef = new AtomicReference<>(null);

}
