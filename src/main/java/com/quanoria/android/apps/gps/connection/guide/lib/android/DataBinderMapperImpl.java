/*
 * Maps this module's single data-binding layout, the GPS connection guide item, to its binding
 * class and names the base adapters mapper as its one dependency. getDataBinder checks the root
 * view's tag, builds the binding from the collected views and starts its first full rebind.
 * getLayoutId does the reverse lookup from tag to layout resource. The array form of getDataBinder
 * only checks the tag and returns null.
 */
package com.quanoria.android.apps.gps.connection.guide.lib.android;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import com.melralor.terrain.radar.R;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import guidebinding.GpsConnectionGuideItemBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a layout resource id to a local index. SparseIntArray.get returns 0 for a missing key,
     * so only values above zero mean a layout this mapper owns.
     */
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(1);

    static {
        LAYOUT_IDS.put(R.layout.gps_connection_guide_item, 1);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Any layout not registered above yields 0 and falls through to the null return.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (localizedLayoutId == 1) {
                // The root must carry exactly this tag; any other non-null tag is rejected rather
                // than bound to the wrong views.
                if (!"layout/gps_connection_guide_item_0".equals(tag)) {
                    throw new IllegalArgumentException(
                            "The tag for gps_connection_guide_item is invalid. Received: " + tag);
                }
                Object[] bindings;
                // bindViews collects 5 views by index (0 root layout, 1 image, 2 progress bar, 3
                // text, 4 button), and the constructor takes them in its own order, so each index
                // must match its cast.
                GpsConnectionGuideItemBinding binding = new GpsConnectionGuideItemBinding(view,
                        (TextView) (bindings = GpsConnectionGuideItemBinding.bindViews(view, 5))[3],
                        (Button) bindings[4], (ConstraintLayout) bindings[0], (ImageView) bindings[1],
                        (ContentLoadingProgressBar) bindings[2]);
                // Flags stay at -1 while the root tag is cleared and the binding is stored on the
                // view under R.id.dataBinding, then drop to 1 under the binding's lock before
                // invalidateAll schedules the first rebind.
                binding.dirtyFlags = -1L;
                binding.rootLayout.setTag(null);
                view.setTag(R.id.dataBinding, binding);
                synchronized (binding) {
                    binding.dirtyFlags = 1L;
                }
                binding.invalidateAll();
                return binding;
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views.length != 0 && LAYOUT_IDS.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        // Comparing from the literal side means a null tag simply returns 0.
        return "layout/gps_connection_guide_item_0".equals(tag) ? R.layout.gps_connection_guide_item : 0;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        // No local id is translated to a name here; every call returns null.
        return null;
    }
}
