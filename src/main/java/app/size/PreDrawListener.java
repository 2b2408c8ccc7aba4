/*
 * One-shot pre-draw hook that waits for a ViewSizeResolver's view to have a usable size. On each
 * pre-draw pass it asks StringUtils.getSizeOrNull for a size. Once a size appears, it removes
 * itself and resumes the waiting continuation with that size.
 */
package app.size;

import android.view.ViewTreeObserver;

import sizing.StringUtils;

import xg.g_2;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final ViewSizeResolver owner;
    public final ViewTreeObserver observer;
    public final g_2 continuation;
    public boolean resumed;

    public PreDrawListener(ViewSizeResolver viewSizeResolver, ViewTreeObserver viewTreeObserver, g_2 continuation) {
        this.owner = viewSizeResolver;
        this.observer = viewTreeObserver;
        this.continuation = continuation;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        ViewSizeResolver viewSizeResolver = this.owner;
        Size2 sizeOrNull = StringUtils.getSizeOrNull(viewSizeResolver);
        if (sizeOrNull != null) {
            ViewTreeObserver viewTreeObserver = this.observer;
            // A dead observer cannot remove listeners, so removal goes through the view's current
            // observer instead.
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnPreDrawListener(this);
            } else {
                viewSizeResolver.view.getViewTreeObserver().removeOnPreDrawListener(this);
            }
            // Prevents a second resume if another pass fires before the removal takes effect.
            if (!this.resumed) {
                this.resumed = true;
                this.continuation.f(sizeOrNull);
            }
        }
        // Always lets the draw go ahead, whether or not a size was found.
        return true;
    }
}
