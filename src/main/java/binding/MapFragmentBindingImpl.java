/*
 * Keeps the map screen's views in step with MapViewModel through a bit mask of pending work. A bit
 * is set when the view model is replaced, when invalidateAll runs, or when one of three registered
 * StateFlows reports a change. executeBindings later takes and clears the mask and refreshes only
 * the views whose bits are set. Slots 0, 1 and 2 in updateRegistration match the cases of
 * onFieldChange, so a new value in a flow comes back as a dirty bit and a rebind.
 */
package binding;

import kotlinx.coroutines.flow.StateFlow;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import app.datastore.LiveDataBinder;
import app.map.clicks.MapViewModel;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.melralor.terrain.radar.R;

import adapters.TextBindingAdapters;

public final class MapFragmentBindingImpl extends MapFragmentBinding {

  /**
   * Ids of views with no binding expression, mapped to their slot in the array from mapViews.
   */
  public static final SparseIntArray viewsWithIds;

  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.loadingView, 4);
    viewsWithIds.put(R.id.mapView, 5);
    viewsWithIds.put(R.id.locationStateButton, 6);
    viewsWithIds.put(R.id.currentLocationButton, 7);
    viewsWithIds.put(R.id.selectedLocationButton, 8);
    viewsWithIds.put(R.id.searchByLatLng, 9);
    viewsWithIds.put(R.id.searchByAddress, 10);
    viewsWithIds.put(R.id.exploreButton, 11);
    viewsWithIds.put(R.id.currentElevationContainer, 12);
    viewsWithIds.put(R.id.currentElevationTitle, 13);
  }

  /**
   * Bits: 0x1 elevationEnabled changed, 0x2 combined location flow changed, 0x4 map type flow
   * changed, 0x8 viewModel replaced, 0x10 everything invalidated. Guarded by this.
   */
  public long dirtyFlags;

  public MapFragmentBindingImpl(View root, MaterialTextView addressText,
      MaterialTextView latLngText, ImageButton currentLocationButton,
      MaterialButton exploreButton, View currentElevationContainer, ImageButton searchByLatLngButton,
      ImageButton mapTypeButton, MapView mapView, ConstraintLayout loadingView,
      ImageButton locationStateButton, ImageButton searchByAddressButton,
      ImageButton selectedLocationButton) {
    super(root, addressText, latLngText, currentLocationButton, exploreButton, currentElevationContainer, searchByLatLngButton, mapTypeButton, mapView, loadingView, locationStateButton, searchByAddressButton, selectedLocationButton);
  }

  /**
   * The 14 views of a fragment_map root: 0 root, 1..3 the tagged bound views, 4..13 as viewsWithIds.
   */
  public static Object[] mapViews(View root) {
    return mapBindings(null, root, 14, null, viewsWithIds);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // 0x10 is in each of the three masks used by executeBindings, so the next pass rewrites
      // every bound view.
      dirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Variable id 2 is viewModel; any other id returns false and changes nothing.
    if (variableId == 2) {
      viewModel = (MapViewModel) variable;
      synchronized(this) {
        // 0x8 is also in all three masks, so a new view model re-registers all three flows and
        // refreshes every view.
        dirtyFlags |= 0x8L;
      }
      notifyPropertyChanged(2);
      super.requestRebind();
      return true;
    }
    return false;
  }

  @Override
  protected final void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Take and clear the flags under the lock. A change that lands while this pass runs sets new
      // bits and is handled by the next pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    MapViewModel viewModel = this.viewModel;
    int currentElevationVisibility = 0;
    String address = null;
    String latLon = null;
    app.elevation2.MapType mapTypeValue = null;
    int mapTypeIcon = 0;

    if ((dirtyFlags & 0x1fL) != 0) {
      // 0x19 = 0x10 | 0x8 | 0x1: elevation work is due on invalidate, on a new view model or on an
      // elevationEnabled change.
      long elevationDirtyFlags = dirtyFlags & 0x19L;
      if (elevationDirtyFlags != 0) {
        // read viewModel.elevationEnabled
        StateFlow elevationEnabledState = viewModel != null ? viewModel.elevationEnabled : null;
        // Slot 0 ties this flow to onFieldChange case 0; with a null view model, null is passed
        // for the slot.
        LiveDataBinder.updateRegistration(this, 0, elevationEnabledState);
        // read viewModel.elevationEnabled.getValue() == true
        boolean elevationEnabled = ViewDataBinding.safeUnbox(elevationEnabledState != null ? (Boolean) elevationEnabledState.getValue() : null);
        if (elevationDirtyFlags != 0) {
          if (elevationEnabled) {
            dirtyFlags |= 0x40L;
          }
          else {
            dirtyFlags |= 0x20L;
          }
        }
        currentElevationVisibility = elevationEnabled ? View.VISIBLE : View.GONE;
      }
      if ((dirtyFlags & 0x1aL) != 0) {
        // read viewModel.getCombinedFlow()
        StateFlow locationFlow = viewModel != null ? viewModel.getCombinedFlow() : null;
        LiveDataBinder.updateRegistration(this, 1, locationFlow);
        location.LocationDisplayModel locationValue = locationFlow != null ? (location.LocationDisplayModel) locationFlow.getValue() : null;

        // With no location value, both texts stay null and are set to null below.
        if (locationValue != null) {
          latLon = locationValue.latLon;
          address = locationValue.address;
        }
      }
      // 0x1c = 0x10 | 0x8 | 0x4. For example, a new value only in the map type flow sets 0x4, so
      // of the three blocks only this one and the icon update at the end run.
      if ((dirtyFlags & 0x1cL) != 0) {
        // read viewModel.getAddressFlow(), which holds the map type
        StateFlow mapTypeFlow = viewModel != null ? viewModel.getAddressFlow() : null;
        LiveDataBinder.updateRegistration(this, 2, mapTypeFlow);
        if (mapTypeFlow != null) {
          mapTypeValue = (app.elevation2.MapType) mapTypeFlow.getValue();
        }

        if (mapTypeValue != null) {
          // Ordinals 0 to 3 pick the normal, satellite, terrain and hybrid icons. Any other
          // ordinal throws ExhaustiveException, and a null map type leaves the icon at 0.
          switch (mapTypeValue.ordinal()) {
            case 0: {
              mapTypeIcon = R.drawable.ic_map_type_normal;
              break;
            }
            case 1: {
              mapTypeIcon = R.drawable.ic_map_type_satellite;
              break;
            }
            case 2: {
              mapTypeIcon = R.drawable.ic_map_type_terrain;
              break;
            }
            case 3: {
              mapTypeIcon = R.drawable.ic_map_type_hybrid;
              break;
            }
            default: {
              throw new errors.ExhaustiveException(0, 0);
            }
          }
        }
      }
    }
    if ((dirtyFlags & 0x1aL) != 0) {
      TextBindingAdapters.setText(this.addressText, address);
      TextBindingAdapters.setText(this.latLngText, latLon);
    }
    if ((dirtyFlags & 0x19L) != 0) {
      this.currentElevationContainer.setVisibility(currentElevationVisibility);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
      this.mapTypeButton.setImageResource(mapTypeIcon);
    }
  }

  @Override
  public final void requestRebind() {
    super.requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 : {
        StateFlow elevationEnabledFlow = (StateFlow) object;
        return onChangeViewModelElevationEnabled(fieldId);
      }
      case 1 : {
        StateFlow locationFlow = (StateFlow) object;
        return onChangeViewModelLocation(fieldId);
      }
      case 2 : {
        StateFlow mapTypeFlow = (StateFlow) object;
        // Only fieldId 0 marks the map type as dirty; any other field id returns false.
        if (fieldId == 0) {
          synchronized(this) {
            dirtyFlags |= 0x4L;
          }
          return true;
        }
        return false;
      }
    }
    return false;
  }
  /**
   * Handles slot 0: fieldId 0 sets bit 0x1 and returns true, and any other id returns false.
   */
  public final boolean onChangeViewModelElevationEnabled(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Handles slot 1 the same way, setting bit 0x2.
   */
  public final boolean onChangeViewModelLocation(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

}
