/*
 * Runnable that shows or hides a ProgressIndicator by mode: mode 0 makes it VISIBLE, and any other
 * mode hides its current drawable, then makes the view INVISIBLE once neither drawable is showing.
 */
package ui.widget;

import android.os.SystemClock;

public final class ProgressVisibilityTask implements Runnable {
    public final int mode;
    public final ProgressIndicator progress;

    public ProgressVisibilityTask(final ProgressIndicator progress, final int mode) {
        this.mode = mode;
        this.progress = progress;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                final ProgressIndicator progressIndicator = this.progress;
                if (progressIndicator.delay > 0) {
                    SystemClock.uptimeMillis();
                }
                progressIndicator.setVisibility(0);
                break;
            }
            default: {
                final ProgressIndicator progressIndicator2 = this.progress;
                ((IndeterminateDrawable)progressIndicator2.getCurrentDrawable()).hide(false, false, true);
                // Visibility 4 (INVISIBLE) is set only if both the progress and indeterminate
                // drawables are null or not visible; otherwise the view keeps its current
                // visibility.
                if ((progressIndicator2.getProgressDrawable() == null || !progressIndicator2.getProgressDrawable().isVisible()) && (progressIndicator2.getIndeterminateDrawable() == null || !progressIndicator2.getIndeterminateDrawable().isVisible())) {
                    progressIndicator2.setVisibility(4);
                }
                progressIndicator2.getClass();
                break;
            }
        }
    }
}
