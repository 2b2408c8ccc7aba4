/*
 * Holds the typed views of the map screen and the MapViewModel they display.
 * MapFragmentBindingImpl supplies the views through this constructor. In executeBindings it writes
 * the address and coordinate texts, the elevation container's visibility and the map type icon
 * from the view model's flows. The buttons, map view and loading view are exposed here but no
 * binding expression writes them.
 */
package binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import app.map.clicks.MapViewModel;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class MapFragmentBinding extends ViewDataBinding {

  public static final int NO_VIEW_ID = 0;

  public final MaterialTextView addressText;

  public final MaterialTextView latLngText;

  public final ImageButton currentLocationButton;

  public final MaterialButton exploreButton;

  /**
   * A plain View, since the bindings only set its visibility.
   */
  public final View currentElevationContainer;

  public final ImageButton searchByLatLngButton;

  /**
   * Its image is the map type icon chosen in executeBindings.
   */
  public final ImageButton mapTypeButton;

  public final MapView mapView;

  public final ConstraintLayout loadingView;

  public final ImageButton locationStateButton;

  public final ImageButton searchByAddressButton;

  public final ImageButton selectedLocationButton;

  /**
   * Read by MapFragmentBindingImpl.executeBindings. While it is null, the texts get null, the
   * elevation container is GONE and the map type icon is 0.
   */
  public MapViewModel viewModel;

  public MapFragmentBinding(View root,
      MaterialTextView addressText, MaterialTextView latLngText,
      ImageButton currentLocationButton, MaterialButton exploreButton, View currentElevationContainer,
      ImageButton searchByLatLngButton, ImageButton mapTypeButton, MapView mapView,
      ConstraintLayout loadingView, ImageButton locationStateButton, ImageButton searchByAddressButton,
      ImageButton selectedLocationButton) {
    // Three observable slots, one for each flow that MapFragmentBindingImpl registers: 0 for
    // elevation enabled, 1 for location, 2 for map type.
    super((Object) null, root, 3);
    this.addressText = addressText;
    this.latLngText = latLngText;
    this.currentLocationButton = currentLocationButton;
    this.exploreButton = exploreButton;
    this.currentElevationContainer = currentElevationContainer;
    this.searchByLatLngButton = searchByLatLngButton;
    this.mapTypeButton = mapTypeButton;
    this.mapView = mapView;
    this.loadingView = loadingView;
    this.locationStateButton = locationStateButton;
    this.searchByAddressButton = searchByAddressButton;
    this.selectedLocationButton = selectedLocationButton;
  }
}
