/*
 * Data-change observer whose reaction depends on kind. Kind 0 rebuilds the tabs of a
 * CustomTabsHelper. Kind 1 calls b(true) on its target. Any other value drives a RecyclerView
 * directly. The target must have the type its kind expects, because each branch casts it without a
 * check and a mismatch throws ClassCastException.
 */
package app.ui.listeners;

import app.browser.CustomTabsHelper;

import androidx.recyclerview.widget.RecyclerView;

import app.view2.ViewCompat;

import com.google.android.gms.internal.ads.so1;
import com.google.android.gms.internal.ads.w81;

import java.util.ArrayList;
import java.util.WeakHashMap;

import recycler.DataObserver;
import recycler.UpdateRunnable;

public final class ViewUpdateTask extends DataObserver {
    public final int kind;
    public final Object target;

    public ViewUpdateTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged() {
        switch (kind) {
            case 0:
                ((CustomTabsHelper) target).populateTabs();
                break;
            case 1:
                ((so1) target).b(true);
                break;
            default:
                ((RecyclerView) target).k(null);
                ((RecyclerView) target).J0.f = true;
                ((RecyclerView) target).a0(true);
                if (!((RecyclerView) target).G.l()) {
                    ((RecyclerView) target).requestLayout();
                    break;
                }
                break;
        }
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        switch (kind) {
            case 0:
                ((CustomTabsHelper) target).populateTabs();
                break;
            case 1:
                // Kind 1 treats any range change as a full change.
                onChanged();
                break;
            default:
                ((RecyclerView) target).k(null);
                w81 helper = ((RecyclerView) target).G;
                ArrayList pendingOps = (ArrayList) helper.E;
                // Ranges with zero or negative length are ignored.
                if (itemCount >= 1) {
                    // Queues an operation with code 4 on G's pending list and ORs 4 into G.C.
                    pendingOps.add(helper.o(payload, 4, positionStart, itemCount));
                    helper.C |= 4;
                    // Only the operation that makes the list size 1 schedules work. When V and U
                    // are both set, runnable K is posted for the next animation frame. Otherwise
                    // f0 is set and a layout is requested.
                    if (pendingOps.size() == 1) {
                        if (((RecyclerView) target).V && ((RecyclerView) target).U) {
                            UpdateRunnable updateRunnable = ((RecyclerView) target).K;
                            WeakHashMap viewMap = ViewCompat.viewMap;
                            ((RecyclerView) target).postOnAnimation(updateRunnable);
                            break;
                        } else {
                            ((RecyclerView) target).f0 = true;
                            ((RecyclerView) target).requestLayout();
                            break;
                        }
                    }
                }
                break;
        }
    }
}
