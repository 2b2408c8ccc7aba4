/*
 * Registers the elevation screen layout with data binding and lists the mappers of five other
 * modules so their layouts can be bound as well. getDataBinder checks the root tag and lets
 * MapScreenBindingImpl gather the layout's views into an indexed array. It then casts each entry
 * to its widget type and builds the binding. Last, it clears the tags on the views that carried
 * them, stores the binding on the root and starts a full rebind. getLayoutId maps the tag string
 * back to the layout resource, and convertBrIdToString names the one variable id this mapper
 * knows.
 */
package com.quanoria.android.apps.terrain.radar.lib.android;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.quanoria.android.apps.gps.compass.lib.android.CompactCompassView;
import com.quanoria.android.apps.terrain.radar.lib.android.ui.chart.ElevationChart;
import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;
import com.melralor.terrain.radar.R;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.map.MapScreenBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Layout resource id to local index; a lookup of any other id returns 0, which getDataBinder
     * treats as not handled.
     */
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(1);

    static {
        LAYOUT_IDS.put(R.layout.tr_fragment_elevation, 1);
    }

    @Override
    public final List collectDependencies() {
        // Each listed mapper covers the layouts of one dependency module, alongside the base
        // adapters mapper.
        ArrayList result = new ArrayList(5);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.quanoria.android.apps.billing.lib.android.DataBinderMapperImpl());
        result.add(new com.quanoria.android.apps.gps.compass.lib.android.DataBinderMapperImpl());
        result.add(new com.quanoria.android.apps.gps.connection.guide.lib.android.DataBinderMapperImpl());
        result.add(new com.quanoria.android.apps.tutorial.lib.android.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Layouts from other modules give 0 here and end in the null return.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (localizedLayoutId == 1) {
                // Only this exact tag is accepted for the elevation layout; a different non-null
                // tag throws.
                if (!"layout/tr_fragment_elevation_0".equals(tag)) {
                    String message = "The tag for tr_fragment_elevation is invalid. Received: " + tag;
                    throw new IllegalArgumentException(message);
                }
                Object viewsWithIds = MapScreenBindingImpl.VIEW_ID_INDEX_MAP;
                // The array is indexed by positions fixed for this layout; every index below must
                // match its cast, or the cast throws ClassCastException when the screen is
                // inflated.
                Object[] bindings = MapScreenBindingImpl.mapViews(view);
                MaterialButton actionButton = (MaterialButton) bindings[28];
                CompactCompassView compassView = (CompactCompassView) bindings[18];
                MaterialTextView subtitleText = (MaterialTextView) bindings[2];
                ConstraintLayout compassLayout = (ConstraintLayout) bindings[17];
                MaterialTextView titleText = (MaterialTextView) bindings[1];
                ImageView sliderIcon = (ImageView) bindings[10];
                Slider slider = (Slider) bindings[11];
                ConstraintLayout infoLayout = (ConstraintLayout) bindings[6];
                LinearProgressIndicator progressIndicator = (LinearProgressIndicator) bindings[27];
                MaterialTextView infoText = (MaterialTextView) bindings[7];
                MaterialTextView progressText = (MaterialTextView) bindings[26];
                ElevationChart elevationChart = (ElevationChart) bindings[9];
                ConstraintLayout contentLayout = (ConstraintLayout) bindings[5];
                Guideline guideline = (Guideline) bindings[22];
                MaterialTextView messageText = (MaterialTextView) bindings[23];
                ConstraintLayout progressLayout = (ConstraintLayout) bindings[25];
                View divider = (View) bindings[8];
                ImageButton backButton = (ImageButton) bindings[3];
                MaterialButton confirmButton = (MaterialButton) bindings[21];
                ConstraintLayout headerLayout = (ConstraintLayout) bindings[4];
                Guideline centerGuideline = (Guideline) bindings[19];
                MaterialTextView hintText = (MaterialTextView) bindings[20];
                ImageButton locationButton = (ImageButton) bindings[16];
                MapView mapView = (MapView) bindings[15];
                MaterialCheckBox checkBox = (MaterialCheckBox) bindings[14];
                ImageView secondSliderIcon = (ImageView) bindings[12];
                Slider secondSlider = (Slider) bindings[13];
                MaterialButton retryButton = (MaterialButton) bindings[24];
                ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
                MaterialTextView elevationText = (MaterialTextView) bindings[29];
                ImageButton stateButton = (ImageButton) bindings[30];
                // The constructor receives only some of the collected views, in its own parameter
                // order; the other casts only confirm their entries' types.
                MapScreenBindingImpl binding = new MapScreenBindingImpl(view, locationButton, compassView,
                        subtitleText, titleText, slider, infoLayout, progressIndicator, infoText, elevationChart,
                        contentLayout, divider, backButton, retryButton, headerLayout, (ImageButton) secondSliderIcon, mapView,
                        checkBox, secondSlider, actionButton, progressLayout, elevationText, stateButton);
                // Held at -1 while the tags are cleared and the binding is attached, then replaced
                // under the binding's lock just before invalidateAll.
                binding.dirtyFlags = -1L;
                // Clears the layout tags on the eight views that carried them now that they are
                // matched.
                subtitleText.setTag(null);
                titleText.setTag(null);
                infoLayout.setTag(null);
                infoText.setTag(null);
                contentLayout.setTag(null);
                backButton.setTag(null);
                headerLayout.setTag(null);
                rootLayout.setTag(null);
                // Storing the binding under R.id.dataBinding lets it be found again from the root
                // view.
                view.setTag(R.id.dataBinding, binding);
                synchronized (binding) {
                    binding.dirtyFlags = 256L;
                }
                binding.invalidateAll();
                return binding;
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The array form only checks that the first view is tagged for a known layout; it never
        // builds a binding.
        if (views.length != 0 && LAYOUT_IDS.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        // Unknown or null tags give 0.
        return "layout/tr_fragment_elevation_0".equals(tag) ? R.layout.tr_fragment_elevation : 0;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        // Local id 2 is named "viewModel"; every other id returns null.
        return localId == 2 ? "viewModel" : null;
    }
}
