/*
 * A binding with no variables or expressions: it only holds the row's views, found once by
 * bindViews and handed to the constructor. The dirty-flag methods keep ViewDataBinding's rebind
 * cycle working. invalidateAll sets a flag and requests a rebind, hasPendingBindings reports that
 * flag, and executeBindings only clears it because nothing is bound.
 */
package guidebinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

import com.melralor.terrain.radar.R;

/**
 * Binding of gps_connection_guide_item (one row of the GPS connection guide): the state icon and its loader,
 * the problem text and the fix button. The row holder sets the views; the layout binds no expressions.
 */
public final class GpsConnectionGuideItemBinding extends ViewDataBinding {

    /** Slots of the mapped views: 0 is the root, then the ids below. */
    public static final SparseIntArray viewsWithIds;

    static {
        // bindViews needs a count of at least 5, because the highest index here is 4 and
        // mapBindings stores each view at its index.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.solvedIndicator, 1);
        viewsWithIds.put(R.id.solvedIndicatorLoader, 2);
        viewsWithIds.put(R.id.titleText, 3);
        viewsWithIds.put(R.id.fixButton, 4);
    }

    public final TextView titleText;
    public final Button fixButton;
    public final ConstraintLayout rootLayout;
    public final ImageView solvedIndicator;
    public final ContentLoadingProgressBar solvedIndicatorLoader;
    /**
     * -1 has every bit set, so a new binding reports pending bindings until its first
     * executeBindings.
     */
    public long dirtyFlags = -1L;

    public GpsConnectionGuideItemBinding(View root, TextView titleText, Button fixButton, ConstraintLayout rootLayout,
            ImageView solvedIndicator, ContentLoadingProgressBar solvedIndicatorLoader) {
        // No component and zero observed fields, matching onFieldChange, which ignores every
        // change.
        super(null, root, 0);
        this.titleText = titleText;
        this.fixButton = fixButton;
        this.rootLayout = rootLayout;
        this.solvedIndicator = solvedIndicator;
        this.solvedIndicatorLoader = solvedIndicatorLoader;
    }

    /** The layout's views by slot (mapBindings for the mapper, which is not a subclass). */
    public static Object[] bindViews(View root, int count) {
        return mapBindings(null, root, count, null, viewsWithIds);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears under the same lock that hasPendingBindings reads, so the reader never sees a
            // half-written long; the views keep whatever the row holder set.
            dirtyFlags = 0;
        }
    }
}
