/*
 * Resolves a view's size as a suspending call. If StringUtils.getSizeOrNull already has a size,
 * that size is returned at once. Otherwise a PreDrawListener is registered and the call suspends
 * until that listener resumes it with the first usable size.
 */
package app.size;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.lifecycle.k1_2;

import sizing.StringUtils;

import tiles.TileFetchBlock;

import ng.Intrinsics;

public final class ViewSizeResolver implements SizeResolver {

    public final View view;
    public final boolean subtractPadding;

    public ViewSizeResolver(View view, boolean subtractPadding) {
        this.view = view;
        this.subtractPadding = subtractPadding;
    }

    @Override
    public final Object resolve(TileFetchBlock p) {
        Size2 sizeOrNull = StringUtils.getSizeOrNull(this);
        if (sizeOrNull != null) {
            return sizeOrNull;
        }
        // Suspends until a pre-draw pass reports a usable size.
        xg.g_2 continuation = new xg.g_2(1, la.g_2.o(p));
        continuation.u();
        ViewTreeObserver viewTreeObserver = this.view.getViewTreeObserver();
        PreDrawListener preDrawListener = new PreDrawListener(this, viewTreeObserver, continuation);
        // The listener is added before the continuation result is read, so a later pre-draw pass
        // can resume the wait.
        viewTreeObserver.addOnPreDrawListener(preDrawListener);
        continuation.w(new k1_2(this, viewTreeObserver, preDrawListener, 1));
        return continuation.t();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ViewSizeResolver)) {
            return false;
        }
        ViewSizeResolver viewSizeResolver = (ViewSizeResolver) obj;
        // Needs the same view and the same padding flag; view equality falls to View.equals.
        return Intrinsics.areEqual(this.view, viewSizeResolver.view) && this.subtractPadding == viewSizeResolver.subtractPadding;
    }

    public final int hashCode() {
        // View hash times 31, plus 1231 or 1237 for the flag as Boolean.hashCode gives.
        return (this.view.hashCode() * 31) + (this.subtractPadding ? 1231 : 1237);
    }

    public final String toString() {
        return "RealViewSizeResolver(view=" + this.view + ", subtractPadding=" + this.subtractPadding + ')';
    }
}
