/*
 * Maps two tutorial layouts to their data-binding classes for the data binding runtime. layoutIds
 * turns a layout resource id into index 1 or 2, getDataBinder checks the root view's tag and
 * builds the matching binding, and getLayoutId maps a tag back to its layout. Layouts absent from
 * the table get null.
 */
package com.quanoria.android.apps.tutorial.lib.android;

import text.Strings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.melralor.terrain.radar.R;

import tutorialbinding.TutorialFragmentBindingImpl;
import tutorialbinding.TutorialImageFragmentBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Filled in by the static block; SparseIntArray returns 0 for unknown keys, which
     * getDataBinder treats as not handled.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(2);

    @Override
    public final List collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
        SparseIntArray sparseIntArray = layoutIds;
        int bindingIndex = sparseIntArray.get(i);
        if (bindingIndex <= 0) {
            return null;
        }
        // The root view's tag must name the layout with the suffix _0; a missing tag throws
        // RuntimeException, and a different tag throws IllegalArgumentException.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (bindingIndex == 1) {
            if (!"layout/tt_tutorial_fragment_0".equals(tag)) {
                throw new IllegalArgumentException(Strings.withPrefix(tag, "The tag for tt_tutorial_fragment is invalid. Received: "));
            }
            // mapViews collects three views, which are used as the root ConstraintLayout at index
            // 0, the ViewPager2 at 1 and the TabLayout at 2.
            Object[] boundViews = TutorialFragmentBindingImpl.mapViews(view, 3, TutorialFragmentBindingImpl.includes);
            TutorialFragmentBindingImpl binding = new TutorialFragmentBindingImpl(view, (ViewPager2) boundViews[1], (TabLayout) boundViews[2], (ConstraintLayout) boundViews[0]);
            // The root's tag is cleared and the binding is attached under R.id.dataBinding before
            // dirtyFlags is reset and invalidateAll schedules the first bind.
            binding.dirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            view.setTag(R.id.dataBinding, binding);
            synchronized (binding) {
                binding.dirtyFlags = 1L;
            }
            binding.invalidateAll();
            return binding;
        }
        if (bindingIndex != 2) {
            return null;
        }
        if ("layout/tt_tutorial_image_fragment_0".equals(tag)) {
            return new TutorialImageFragmentBindingImpl(view);
        }
        throw new IllegalArgumentException(Strings.withPrefix(tag, "The tag for tt_tutorial_image_fragment is invalid. Received: "));
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] viewArr, int i) {
        // Multi-root layouts are never bound here: after the tag check, every path returns null.
        if (viewArr.length != 0 && layoutIds.get(i) > 0 && viewArr[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        // Returns 0 for any tag other than the two known ones.
        return "layout/tt_tutorial_fragment_0".equals(tag) ? R.layout.tt_tutorial_fragment : "layout/tt_tutorial_image_fragment_0".equals(tag) ? R.layout.tt_tutorial_image_fragment : 0;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        return null;
    }

    static {
        layoutIds.put(R.layout.tt_tutorial_fragment, 1);
        layoutIds.put(R.layout.tt_tutorial_image_fragment, 2);
    }
}
