/*
 * Builds fragment_map's generated binding by hand and drives it with a stub MapViewModel. Model
 * answers the view model's flow getters from two state flows and one shared flow, and takes the
 * elevation flag's flow through its constructor. The test checks that the mapped views are the
 * inflated ones, binds the model with the activity as lifecycle owner, then changes the flows and
 * checks texts, panel visibility and the map-type icon. Each flow change reaches the views only
 * after the looper is idled and pending bindings are executed.
 */
package binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.address.LatLng2;
import app.address.LatLngText;
import app.elevation2.MapType;
import app.map.clicks.MapViewModel;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.melralor.terrain.radar.R;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import location.LocationDisplayModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import testsupport.StartedApplication;

/** fragment_map's binding: texts, elevation panel and map-type icon follow the map view model. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApplication.class)
public class MapFragmentBindingTest {

    /**
     * Several getters return the same flow object, so one setValue on display or mapType reaches
     * every binding expression that reads any of those getters.
     */
    static final class Model extends MapViewModel {
        final MutableStateFlow display = StateFlowKt.MutableStateFlow(null);
        final MutableStateFlow mapType = StateFlowKt.MutableStateFlow(MapType.Normal);
        /**
         * No replay and no extra buffer, and nothing ever emits on it, so every event getter stays
         * silent.
         */
        final MutableSharedFlow none = SharedFlowKt.MutableSharedFlow(0, 0, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);

        Model(MutableStateFlow elevation) {
            // elevationEnabled is the view model's own field; the test keeps the flow so it can
            // flip the flag later.
            elevationEnabled = elevation;
        }

        @Override public void clearSavedLocations() {}
        @Override public SharedFlow getFailureEvents() { return none; }
        @Override public StateFlow getAddressFlow() { return mapType; }
        @Override public StateFlow getCombinedFlow() { return display; }
        @Override public SharedFlow getSelectedEvents() { return none; }
        @Override public SharedFlow getNavigationEvents() { return none; }
        @Override public StateFlow getLocationFlow() { return display; }
        @Override public void onConfirmLocation() {}
        @Override public void onConfirmSelection() {}
        @Override public void onSelectCurrentLocation() {}
        @Override public void selectLocation(LatLng2 latLng) {}
        @Override public void selectPlace(LatLngText latLngText) {}
        @Override public void searchAddress(String str) {}
    }

    /** The binding as the app's mapper builds it from an inflated fragment_map. */
    private static MapFragmentBindingImpl bind(View view) {
        // mapViews returns the views as an array; the constructor takes them by position, so each
        // index must point at a view of the matching parameter type or the cast throws
        // ClassCastException.
        Object[] v = MapFragmentBindingImpl.mapViews(view);
        return new MapFragmentBindingImpl(view, (MaterialTextView) v[2], (MaterialTextView) v[3], (ImageButton) v[7],
                (MaterialButton) v[11], (View) v[12], (ImageButton) v[9], (ImageButton) v[1], (MapView) v[5],
                (ConstraintLayout) v[4], (ImageButton) v[6], (ImageButton) v[10], (ImageButton) v[8]);
    }

    @Test
    public void viewsFollowTheModel() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View root = activity.getLayoutInflater().inflate(R.layout.fragment_map, null);
        MapFragmentBindingImpl binding = bind(root);
        // assertSame shows that the binding holds the very views found in the inflated tree.
        assertSame(root.findViewById(R.id.searchByLatLng), binding.searchByLatLngButton);
        assertSame(root.findViewById(R.id.loadingView), binding.loadingView);
        assertSame(root.findViewById(R.id.currentElevationContainer), binding.currentElevationContainer);

        MutableStateFlow elevation = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        Model model = new Model(elevation);
        // The lifecycle owner is set before the model is bound, because data binding only observes
        // flows when it has a lifecycle owner.
        binding.setLifecycleOwner(activity);
        // setVariable takes a generated variable id and returns false, binding nothing, if the id
        // is not one of this layout's variables.
        binding.setVariable(2, model);
        binding.executePendingBindings();
        // With the elevation flag false and display still null, the elevation panel is gone and
        // the address text is empty.
        assertEquals(View.GONE, binding.currentElevationContainer.getVisibility());
        assertEquals("", binding.addressText.getText().toString());

        model.display.setValue(new LocationDisplayModel(null, "47.267, 11.393", "Innsbruck"));
        model.mapType.setValue(MapType.Terrain);
        elevation.setValue(Boolean.TRUE);
        // Idling lets the flow changes reach the binding, and executePendingBindings then applies
        // them to the views at once.
        ShadowLooper.idleMainLooper();
        binding.executePendingBindings();

        assertEquals("Innsbruck", binding.addressText.getText().toString());
        assertEquals("47.267, 11.393", binding.latLngText.getText().toString());
        assertEquals(View.VISIBLE, binding.currentElevationContainer.getVisibility());
        // The icon is identified by the resource it was created from, which the Robolectric shadow
        // records.
        assertEquals(R.drawable.ic_map_type_terrain,
                org.robolectric.Shadows.shadowOf(binding.mapTypeButton.getDrawable()).getCreatedFromResId());
    }
}
