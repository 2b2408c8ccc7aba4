/*
 * Binds a title and a subtitle text view inside a root ConstraintLayout to a LabelViewModel.
 * Unlike the card and list bindings, it extends ViewDataBinding directly and resolves its own
 * views in the constructor. Bit 2 marks a full invalidation and bit 1 a new view model; either one
 * makes executeBindings copy both strings into the views. No observable fields are tracked.
 */
package app.ui.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;


import billing.model.LabelViewModel;

import com.google.android.material.textview.MaterialTextView;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class TextPairBinding extends ViewDataBinding {

    public static final int DEFAULT_FLAG = 0;

    public final MaterialTextView titleView;

    public final ConstraintLayout containerLayout;

    public final MaterialTextView subtitleView;

    public LabelViewModel viewModel;

    public long mDirtyFlags;

    public TextPairBinding(View rootView) {
        super(null, rootView, 0);
        // With a null id map only the three tagged views are mapped: slot 0 is the root layout, 1
        // the subtitle and 2 the title.
        Object[] bindings = mapBindings(null, rootView, 3, null, null);
        MaterialTextView titleView = (MaterialTextView) bindings[2];
        ConstraintLayout containerLayout = (ConstraintLayout) bindings[0];
        MaterialTextView subtitleView = (MaterialTextView) bindings[1];
        this.titleView = titleView;
        this.containerLayout = containerLayout;
        this.subtitleView = subtitleView;
        mDirtyFlags = -1L;
        this.titleView.setTag(null);
        this.containerLayout.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(rootView);
        synchronized(this) {
            // Only the invalidate bit is pending after construction, so the first pass writes null
            // texts if no model has been set yet.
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
        // Any id other than 1 returns false, and the value is not stored.
        if (variableId != 1) {
            return false;
        }
        this.viewModel = (LabelViewModel) variable;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        requestRebind();
        return true;
    }

    @Override
    public final void requestRebind() {
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        final LabelViewModel viewModel = this.viewModel;
        String title = null;
        String subtitle = null;

        // With a null view model both strings stay null, and the views below are cleared rather
        // than left as they were.
        if((dirtyFlags & 3L) != 0L) {
            if(viewModel != null) {
                subtitle = viewModel.subtitle;
                title = viewModel.title;
            }
        }

        if((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, title);
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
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
        // With zero registered slots, every field change is declined.
        return false;
    }
}
