/*
 * Binds one feature card: a root ConstraintLayout, an image and two text views are taken from a
 * mapped view array, and the FeatureItem set through setVariable supplies the texts and the image.
 * Two dirty bits drive the work: bit 2 marks a full invalidation and bit 1 a new view model.
 * setVariable and invalidateAll record their bit under the instance lock and request a rebind, and
 * executeBindings later takes and clears the flags and writes the views. No observable fields are
 * tracked, so the views change only when the variable is set again or the binding is invalidated.
 */
package app.ui.databinding;

import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;


import premium.PremiumFeature;
import premium.FeatureIcon;
import billing.model.FeatureItem;

import com.google.android.material.textview.MaterialTextView;
import com.melralor.terrain.radar.R;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class BottomBarCardBinding extends ImageCardBinding {

    /**
     * Maps the ids of views that carry no binding tag to their slots in the mapped array; slots 4
     * to 6 are looked up but this class does not keep them.
     */
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.innerLayout, 4);
        sViewsWithIds.put(R.id.bottomBarrier, 5);
        sViewsWithIds.put(R.id.bottomMargin, 6);
    }

    /**
     * Seven slots are mapped: 0 to 3 are the tagged views passed to the base class, and 4 to 6
     * come from sViewsWithIds.
     */
    public BottomBarCardBinding(View root) {
        this(root, mapBindings(null, root, 7, null, sViewsWithIds));
    }

    // The bound views are looked up once and handed to the base constructor
    private BottomBarCardBinding(View root, Object[] bindings) {
        super(root, (MaterialTextView) bindings[3],
                (ImageView) bindings[1],
                (ConstraintLayout) bindings[0],
                (MaterialTextView) bindings[2]);
        // The views are held in fields from here on, so the tags used during mapping are cleared
        // on each of them.
        this.titleView.setTag(null);
        this.imageView.setTag(null);
        this.containerLayout.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        synchronized(this) {
            // Starting with only the invalidate bit makes the first executeBindings write every
            // view, with null texts while no view model is set.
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
        // Only variable id 1 is accepted; a value that is not a FeatureItem fails at the cast.
        if (variableId != 1) {
            return false;
        }
        this.viewModel = (FeatureItem) variable;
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
        final FeatureItem viewModel = this.viewModel;
        PremiumFeature content = null;
        String itemContentTitle = null;
        String itemContentSubtitle = null;
        FeatureIcon itemImage = null;

        // Mask 3 covers both bits, so either a new view model or a full invalidation rereads
        // title, subtitle and image; a null view model or null content leaves all three null.
        if((dirtyFlags & 3L) != 0L) {
            if(viewModel!= null) {

                content = viewModel.content;            }
            if(content != null) {

                itemContentTitle = content.title;
                itemContentSubtitle = content.subtitle;

                itemImage = content.image;
            }
        }

        if((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, itemContentTitle);

            // With no image the view keeps whatever drawable it already had, while both texts are
            // still overwritten, possibly with null.
            if (itemImage != null) {
                this.imageView.setImageResource(itemImage.imageRes);
            }
            // The subtitle is used twice: as the subtitle text and as the image's content
            // description below.
            TextViewBindingAdapter.setText(this.subtitleView, itemContentSubtitle);
            // The content description is set only from API 4 on; otherwise
            // it keeps its previous value.
            if (Build.VERSION.SDK_INT >= 4) {
                this.imageView.setContentDescription(itemContentSubtitle);
            }
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a bit was set since the last executeBindings cleared the flags.
            if(mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change is ever handled.
        return false;
    }
}
