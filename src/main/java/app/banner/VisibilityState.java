/*
 * Placement status of a banner view: whether it has a parent, and whether it is stale.
 */
package app.banner;

public interface VisibilityState {
    boolean isAttached();
    boolean isExpired();
}
