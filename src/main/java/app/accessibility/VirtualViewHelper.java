/*
 * Answers accessibility requests for the virtual children of an AccessibleView host. b wraps a
 * copy of the host's node for an id, d looks up the id holding accessibility or input focus, and h
 * performs an action on an id. Focus lives in the host's accessibilityFocusId and inputFocusId
 * fields, where Integer.MIN_VALUE means no holder. h moves accessibility focus itself, while input
 * focus and every other action go to the host.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import ads.g_2;

public final class VirtualViewHelper extends g_2 {

    public final AccessibleView host;

    public VirtualViewHelper(final AccessibleView host) {
        super(9);
        this.host = host;
    }

    @Override
    public final y0.c_2 b(final int virtualViewId) {
        // AccessibilityNodeInfo.obtain builds a new node copied from the host's node for this id.
        final AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain(host.nodeFor(virtualViewId).a);
        return new y0.c_2(info);
    }

    @Override
    public final y0.c_2 d(final int focus) {
        final int virtualViewId;
        // Any focus type other than FOCUS_ACCESSIBILITY, such as FOCUS_INPUT, reads the input
        // focus id.
        if (focus == AccessibilityNodeInfo.FOCUS_ACCESSIBILITY) {
            virtualViewId = host.accessibilityFocusId;
        } else {
            virtualViewId = host.inputFocusId;
        }
        // Integer.MIN_VALUE marks that no virtual view holds the focus.
        if (virtualViewId == Integer.MIN_VALUE) {
            return null;
        }
        return b(virtualViewId);
    }

    @Override
    public final boolean h(final int virtualViewId, final int action, final Bundle arguments) {
        final View hostView = host.hostView;
        // HOST_VIEW_ID addresses the host itself, so the action runs on the real view.
        if (virtualViewId == AccessibilityNodeProvider.HOST_VIEW_ID) {
            return hostView.performAccessibilityAction(action, arguments);
        }
        switch (action) {
            case AccessibilityNodeInfo.ACTION_FOCUS: {
                return host.requestInputFocus(virtualViewId);
            }
            case AccessibilityNodeInfo.ACTION_CLEAR_FOCUS: {
                return host.clearInputFocus(virtualViewId);
            }
            case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS: {
                final AccessibilityManager accessibilityManager = host.accessibilityManager;
                // Accessibility focus is granted only while touch exploration is on; otherwise, or
                // when the id already holds focus, the action returns false and sends no events.
                if (accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
                    final int oldVirtualViewId = host.accessibilityFocusId;
                    if (oldVirtualViewId != virtualViewId) {
                        // The old holder is cleared and notified first, so moving focus from id 3
                        // to id 5 sends FOCUS_CLEARED for 3 before FOCUSED for 5; each invalidate
                        // asks the host view to redraw with the new state.
                        if (oldVirtualViewId != Integer.MIN_VALUE) {
                            host.accessibilityFocusId = Integer.MIN_VALUE;
                            hostView.invalidate();
                            host.sendEventForVirtualView(oldVirtualViewId,
                                    AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                        }
                        host.accessibilityFocusId = virtualViewId;
                        hostView.invalidate();
                        host.sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                        return true;
                    }
                }
                return false;
            }
            case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS: {
                // Only the id that currently holds accessibility focus can clear it; any other id
                // returns false.
                if (host.accessibilityFocusId == virtualViewId) {
                    host.accessibilityFocusId = Integer.MIN_VALUE;
                    hostView.invalidate();
                    host.sendEventForVirtualView(virtualViewId,
                            AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                    return true;
                }
                return false;
            }
            default: {
                return host.performOtherAction(virtualViewId, action, arguments);
            }
        }
    }
}
