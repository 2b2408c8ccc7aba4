/*
 * Drawable callback that dispatches on kind: 0 and 1 treat view as a ProgressIndicator, any other
 * kind as a MaterialCheckBox. onDrawableChanged re-applies progress, applies pending visibility or
 * sets the tint list; applyTint acts only for kind 2; onDrawableCleared does nothing.
 */
package ui.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class ViewDrawableHelper {
    public f3.b_2 stateHelper;
    public final int kind;
    public final View view;

    /**
     * kind must match the view's class, because each branch casts view and a mismatch throws
     * ClassCastException.
     */
    public ViewDrawableHelper(final View view, final int kind) {
        this.kind = kind;
        this.view = view;
    }

    public void applyTint(Drawable d) {
        switch (this.kind) {
            case 2: {
                MaterialCheckBox cb = (MaterialCheckBox)view;
                // Tints d with the single color that tint resolves for cb.U, falling back to its
                // default color; a null cb.Q leaves d untouched.
                ColorStateList tint = cb.Q;
                if (tint != null) {
                    d.setTint(tint.getColorForState(cb.U, tint.getDefaultColor()));
                }
                return;
            }
            default:
                return;
        }
    }

    public final void onDrawableChanged(Drawable d) {
        switch (this.kind) {
            case 0: {
                final ProgressIndicator progressIndicator = (ProgressIndicator)this.view;
                // Leaves indeterminate mode first, then pushes the stored progress and max back
                // through applyProgress.
                progressIndicator.setIndeterminate(false);
                final ProgressIndicator progressIndicator2 = progressIndicator;
                final int progress = progressIndicator.progress;
                final int max = progressIndicator2.max;
                progressIndicator2.applyProgress(progress, max);
                return;
            }
            case 1: {
                final ProgressIndicator progressIndicator3 = (ProgressIndicator)this.view;
                // While visibilityLocked is set, pendingVisibility is held back rather than
                // applied.
                if (!progressIndicator3.visibilityLocked) {
                    progressIndicator3.setVisibility(progressIndicator3.pendingVisibility);
                    return;
                }
                return;
            }
            default: {
                MaterialCheckBox cb = (MaterialCheckBox)view;
                ColorStateList tint = cb.Q;
                if (tint != null) {
                    d.setTintList(tint);
                    return;
                }
            }

        }
    }

    public final void onDrawableCleared(Drawable d) {}
}
