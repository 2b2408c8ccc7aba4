/*
 * Maps the four billing layout resources to their generated data-binding classes and back.
 * layoutIds turns a layout resource id into a local index from 1 to 4. getDataBinder uses that
 * index to check the root view's tag against the expected "layout/<name>_0" string and then builds
 * the matching binding. getLayoutId does the reverse lookup from tag string to layout id.
 * collectDependencies chains to the base-adapters mapper so the data-binding framework also
 * searches that mapper's bindings.
 */
package com.quanoria.android.apps.billing.lib.android;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentContainerView;

import app.ui.databinding.BottomBarCardBinding;
import app.ui.databinding.PlanSelectionBinding;
import app.ui.databinding.RecyclerListBinding;
import app.ui.databinding.TextPairBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.melralor.terrain.radar.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keyed by layout resource id, with values 1 to 4 that select a branch in getDataBinder;
     * SparseIntArray.get returns 0 for a missing key, so any layout not listed here reads as 0.
     */
    public static final SparseIntArray layoutIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray(4);
        layoutIds = sparseIntArray;
        sparseIntArray.put(R.layout.billing_feature_data_item, 1);
        sparseIntArray.put(R.layout.billing_feature_header_item, 2);
        sparseIntArray.put(R.layout.billing_feature_layout, 3);
        sparseIntArray.put(R.layout.billing_layout, 4);
    }

    @Override
    public final List collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutRes) {
        View view2 = view;
        // A layout from another module is absent from layoutIds and reads as 0, so this mapper
        // returns null and the framework can try the mappers from collectDependencies instead.
        int layoutId = layoutIds.get(layoutRes);
        if (layoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // A null tag means the view was not inflated from a data-binding layout, so this throws
        // instead of returning null.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        } else if (layoutId == 1) {
            // Each layout accepts only its own tag string; any other tag throws and reports the
            // tag that was received.
            if ("layout/billing_feature_data_item_0".equals(tag)) {
                return new BottomBarCardBinding(view);
            }
            throw new IllegalArgumentException("The tag for billing_feature_data_item is invalid. Received: " + tag);
        } else if (layoutId == 2) {
            if ("layout/billing_feature_header_item_0".equals(tag)) {
                return new TextPairBinding(view);
            }
            throw new IllegalArgumentException("The tag for billing_feature_header_item is invalid. Received: " + tag);
        } else if (layoutId == 3) {
            if ("layout/billing_feature_layout_0".equals(tag)) {
                return new RecyclerListBinding(view);
            }
            throw new IllegalArgumentException("The tag for billing_feature_layout is invalid. Received: " + tag);
        } else if (layoutId != 4) {
            return null;
        } else {
            if ("layout/billing_layout_0".equals(tag)) {
                // mapViews walks the view tree into a 23-slot array whose positions come from
                // sViewsWithIds, so every index used below must agree with that table.
                Object[] bindings = PlanSelectionBinding.mapViews(view2, 23, PlanSelectionBinding.sViewsWithIds);
                // Type-check the mapped views the binding keeps no field for
                Space space = (Space) bindings[14];
                MaterialTextView noteView = (MaterialTextView) bindings[15];
                Guideline startGuideline = (Guideline) bindings[10];
                Guideline endGuideline = (Guideline) bindings[19];
                MaterialTextView captionView = (MaterialTextView) bindings[20];
                FragmentContainerView fragmentContainer = (FragmentContainerView) bindings[11];
                ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) bindings[22];
                MaterialTextView labelView = (MaterialTextView) bindings[13];
                MaterialCardView card = (MaterialCardView) bindings[18];
                // Fourteen mapped views are passed in the constructor's fixed order after the root
                // view; slot 0 is the top-level ConstraintLayout.
                PlanSelectionBinding planSelectionBinding = new PlanSelectionBinding(view2, (ConstraintLayout) bindings[3], (MaterialTextView) bindings[4], (MaterialTextView) bindings[5], (MaterialTextView) bindings[12], (ConstraintLayout) bindings[8], (ConstraintLayout) bindings[9], (ConstraintLayout) bindings[1], (MaterialTextView) bindings[2], (MaterialTextView) bindings[7], (MaterialButton) bindings[6], (MaterialButton) bindings[21], (MaterialButton) bindings[16], (ConstraintLayout) bindings[0], (MaterialTextView) bindings[17]);
                // The flags are set to all bits while the binding is assembled, then replaced
                // under the binding's lock just before requestRebind schedules the first
                // evaluation of its expressions.
                planSelectionBinding.mDirtyFlags = -1;
                // The layout tag strings are cleared from these child views, while the root keeps
                // a reference to the binding under R.id.dataBinding so the binding can later be
                // found from the view.
                planSelectionBinding.planContainer.setTag((Object) null);
                planSelectionBinding.priceView.setTag((Object) null);
                planSelectionBinding.originalPriceView.setTag((Object) null);
                planSelectionBinding.monthlyContainer.setTag((Object) null);
                planSelectionBinding.annualContainer.setTag((Object) null);
                planSelectionBinding.footerContainer.setTag((Object) null);
                planSelectionBinding.savingsView.setTag((Object) null);
                planSelectionBinding.trialView.setTag((Object) null);
                planSelectionBinding.monthlyButton.setTag((Object) null);
                planSelectionBinding.termsContainer.setTag((Object) null);
                view2.setTag(R.id.dataBinding, planSelectionBinding);
                synchronized (planSelectionBinding) {
                    planSelectionBinding.mDirtyFlags = 64;
                }
                planSelectionBinding.requestRebind();
                return planSelectionBinding;
            }
            throw new IllegalArgumentException("The tag for billing_layout is invalid. Received: " + tag);
        }
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] viewArr, int layoutRes) {
        // This array form never builds a binding: for a listed layout whose first view has no tag
        // it throws, and in every other case it returns null, including for an empty array.
        if (viewArr.length != 0) {
            if (layoutIds.get(layoutRes) > 0 && viewArr[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        // Any tag not listed returns 0, matching the "not ours" value that layoutIds gives unknown
        // layouts.
        switch (tag) {
            case "layout/billing_feature_data_item_0":
                return R.layout.billing_feature_data_item;
            case "layout/billing_feature_header_item_0":
                return R.layout.billing_feature_header_item;
            case "layout/billing_feature_layout_0":
                return R.layout.billing_feature_layout;
            case "layout/billing_layout_0":
                return R.layout.billing_layout;
            default:
                return 0;
        }
    }

    @Override
    public final String convertBrIdToString(int localId) {
        // Returns null for every id because this mapper supplies no BR field names.
        return null;
    }
}
