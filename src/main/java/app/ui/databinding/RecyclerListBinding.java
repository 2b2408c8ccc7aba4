/*
 * Maps a root ConstraintLayout and its RecyclerView into the base binding and accepts a
 * BaseFeaturesViewModel as variable id 2. The view model is only stored: setVariable neither marks
 * the binding dirty nor requests a rebind. executeBindings just clears the flags without touching
 * any view, so the list's contents come from whatever reads the viewModel field.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melralor.terrain.radar.R;

public final class RecyclerListBinding extends RecyclerBinding {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
    }

    public RecyclerListBinding(View root) {
        // Two slots: 0 is the tagged root layout and 1 the RecyclerView, found by its id through
        // sViewsWithIds.
        this(root, mapBindings(null, root, 2, null, sViewsWithIds));
    }

    // The bound views are looked up once and handed to the base constructor
    private RecyclerListBinding(View root, Object[] bindings) {
        super(root, (RecyclerView) bindings[1],
                (ConstraintLayout) bindings[0]);
        this.containerLayout.setTag(null);
        setRootTag(root);
        synchronized(this) {
            // The pending bit keeps hasPendingBindings true until the first executeBindings clears
            // it.
            mDirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (variableId != 2) {
            return false;
        }
        // No dirty bit is set here, since no view in this binding is written from the model during
        // a binding pass.
        this.viewModel = (app.billing.ui.BaseFeaturesViewModel) variable;
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if(mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
