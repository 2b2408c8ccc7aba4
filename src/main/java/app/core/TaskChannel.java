/*
 * Declares no members; it inherits everything from PurchaseUtils.
 */
package app.core;

import app.billing.PurchaseUtils;

public final class TaskChannel extends PurchaseUtils {
}
