/*
 * Connects the fragment_compass layout to its generated binding, CompassViewBinding, for the data
 * binding framework. getDataBinder looks the layout up in layoutIds, checks the root view's tag,
 * builds the binding from the mapped child views and schedules its first rebind. getLayoutId maps
 * the tag back to the layout, and collectDependencies adds the base adapters mapper so its
 * bindings are found too.
 */
package com.quanoria.android.apps.gps.compass.lib.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.compass.CompassViewBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanoria.android.apps.gps.compass.lib.android.ui.compass.CompassView;
import com.google.android.material.textview.MaterialTextView;
import com.melralor.terrain.radar.R;

import java.util.ArrayList;
import java.util.List;

import text.Strings;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray layoutIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray(1);
        layoutIds = sparseIntArray;
        sparseIntArray.put(R.layout.fragment_compass, 1);
    }

    @Override // app.datastore.DataBinderMapper
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // app.datastore.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object result = null;
        int bindingType = layoutIds.get(layoutId);
        // Missing layouts read as 0 from SparseIntArray, short-circuit with result still null and
        // return null below; a known layout whose root has no tag skips to the throw at the end.
        if (bindingType <= 0 || (result = view.getTag()) != null) {
            if (bindingType != 1) {
                return null;
            }
            if ("layout/fragment_compass_0".equals(result)) {
                // The casts below rely on mapViews keeping this index order, with the root
                // ConstraintLayout at index 0.
                Object[] bindings = CompassViewBinding.mapViews(view);
                Guideline guideline = (Guideline) bindings[10];
                Object textView2 = bindings[2];
                MaterialTextView textView12 = (MaterialTextView) bindings[12];
                Object compassView = bindings[11];
                Object textView3 = bindings[3];
                Object textView4 = bindings[4];
                MaterialTextView textView13 = (MaterialTextView) bindings[13];
                Object textView6 = bindings[6];
                Object textView5 = bindings[5];
                Object textView1 = bindings[1];
                Object rootLayout = bindings[0];
                Object textView8 = bindings[8];
                Object textView9 = bindings[9];
                Object textView7 = bindings[7];
                CompassViewBinding compassViewBinding = new CompassViewBinding(view, (MaterialTextView) textView2, (CompassView) compassView, (MaterialTextView) textView3, (MaterialTextView) textView4, (MaterialTextView) textView6, (MaterialTextView) textView5, (MaterialTextView) textView1, (ConstraintLayout) rootLayout, (MaterialTextView) textView8, (MaterialTextView) textView9, (MaterialTextView) textView7);
                compassViewBinding.dirtyFlags = -1L;
                // Once mapped, the children lose their tags; only the root keeps its layout tag.
                compassViewBinding.textView2.setTag(null);
                compassViewBinding.textView3.setTag(null);
                compassViewBinding.textView4.setTag(null);
                compassViewBinding.textView6.setTag(null);
                compassViewBinding.textView5.setTag(null);
                compassViewBinding.textView1.setTag(null);
                compassViewBinding.rootLayout.setTag(null);
                compassViewBinding.textView8.setTag(null);
                compassViewBinding.textView9.setTag(null);
                compassViewBinding.textView7.setTag(null);
                // Storing the binding on the root under R.id.dataBinding lets the library find it
                // from the view later.
                view.setTag(R.id.dataBinding, compassViewBinding);
                // Flags are set to 16 under the binding's own lock, the monitor CompassFragment
                // also takes when it adds flag 8, before requestRebind schedules the update.
                synchronized (compassViewBinding) {
                    compassViewBinding.dirtyFlags = 16;
                }
                compassViewBinding.requestRebind();
                return compassViewBinding;
            }
            // Any other tag on a fragment_compass root is rejected, with the received tag appended
            // to the message.
            String message = Strings.withPrefix(result, "The tag for fragment_compass is invalid. Received: ");
            throw new IllegalArgumentException(message);
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // app.datastore.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Multiple roots never produce a binding: no views, an unknown layout or a tagged first
        // view give null, and a known layout with an untagged first view throws.
        if (views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final int getLayoutId(String tag) {
        // A null tag or any other tag gives 0.
        return "layout/fragment_compass_0".equals(tag) ? R.layout.fragment_compass : 0;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        return null;
    }
}
