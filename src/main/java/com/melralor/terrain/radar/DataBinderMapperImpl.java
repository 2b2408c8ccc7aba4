/*
 * Maps layout resource IDs and view tags to generated binding classes for this module's two
 * layouts, and lists the mappers of the base adapters and the library modules so that the data
 * binding framework can search them too. A layout ID is first turned into a local code through
 * INTERNAL_LAYOUT_IDS. The root view's tag then has to match the expected "layout/<name>_0" string
 * before a binding is built. Unknown layouts give null from getDataBinder and 0 from getLayoutId.
 */
package com.melralor.terrain.radar;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.MainActivityBinding;
import binding.MapFragmentBindingImpl;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;


public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 is read
   * as "not this module's layout".
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_FRAGMENTMAP = 2;

  public static final SparseIntArray INTERNAL_LAYOUT_IDS = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_IDS.put(com.melralor.terrain.radar.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_IDS.put(com.melralor.terrain.radar.R.layout.fragment_map, LAYOUT_FRAGMENTMAP);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The capacity matches the five mappers added; the data binding framework looks up layouts it
    // cannot resolve here in these mappers.
    ArrayList result = new ArrayList<>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.quanoria.android.apps.billing.lib.android.DataBinderMapperImpl());
    result.add(new com.quanoria.android.apps.gps.compass.lib.android.DataBinderMapperImpl());
    result.add(new com.quanoria.android.apps.gps.connection.guide.lib.android.DataBinderMapperImpl());
    result.add(new com.quanoria.android.apps.terrain.radar.lib.android.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_IDS.get(layoutId);
    // A layout from another module maps to 0, fails this test and falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // The tag has to carry the _0 suffix; any other value is rejected with an exception that
          // names the tag received.
          if("layout/activity_main_0".equals(tag)) {
            return new MainActivityBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAP: {
          if("layout/fragment_map_0".equals(tag)) {
            Object viewsWithIds = MapFragmentBindingImpl.viewsWithIds;
            // mapViews returns the layout's views in a fixed index order, and each cast below
            // picks its view by that index. Changing the layout without changing these indexes
            // gives a ClassCastException or the wrong view.
            Object[] boundViews = MapFragmentBindingImpl.mapViews(view);
            MaterialTextView infoText = (MaterialTextView) boundViews[2];
            MaterialTextView detailText = (MaterialTextView) boundViews[3];
            View currentElevationContainer = (View) boundViews[12];
            MaterialTextView panelText = (MaterialTextView) boundViews[13];
            ImageButton currentLocationButton = (ImageButton) boundViews[7];
            MaterialButton exploreButton = (MaterialButton) boundViews[11];
            ImageButton searchByLatLngButton = (ImageButton) boundViews[9];
            ImageButton mapTypeButton = (ImageButton) boundViews[1];
            MapView mapView = (MapView) boundViews[5];
            ConstraintLayout loadingView = (ConstraintLayout) boundViews[4];
            ImageButton locationStateButton = (ImageButton) boundViews[6];
            ImageButton searchByAddressButton = (ImageButton) boundViews[10];
            ImageButton selectedLocationButton = (ImageButton) boundViews[8];
            MapFragmentBindingImpl binding = new MapFragmentBindingImpl(view, infoText, detailText, currentLocationButton,
                    exploreButton, currentElevationContainer, searchByLatLngButton, mapTypeButton, mapView, loadingView,
                    locationStateButton, searchByAddressButton, selectedLocationButton);
            // All dirty bits are set while the views are prepared; afterwards the value is reset
            // to 16 under the binding's lock before invalidateAll.
            binding.dirtyFlags = -1L;
            binding.addressText.setTag(null);
            binding.latLngText.setTag(null);
            binding.mapTypeButton.setTag(null);
            // The view's tag is cleared first and then set under R.id.dataBinding, so the string
            // tag checked above no longer appears.
            view.setTag(null);
            view.setTag(R.id.dataBinding, binding);
            synchronized (binding) {
              binding.dirtyFlags = 16L;
            }
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_map is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array gives null. A non-empty array of a known layout only has its first view's tag
    // checked, and null is still returned, because neither layout has a binding built from several
    // roots.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    if ("layout/activity_main_0".equals(tag)) {
      return com.melralor.terrain.radar.R.layout.activity_main;
    }
    if ("layout/fragment_map_0".equals(tag)) {
      return com.melralor.terrain.radar.R.layout.fragment_map;
    }
    // 0 means the tag belongs to no layout in this module.
    return 0;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // Returns null for every id.
    return null;
  }
}
