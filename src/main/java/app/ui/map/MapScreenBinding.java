/*
 * Abstract data-binding class for the tr_fragment_elevation layout, holding final references to
 * twenty-two views of the elevation map screen and the ElevationViewModel they display. The
 * constructor stores each view as given and passes the root view to ViewDataBinding.
 * MapScreenBindingImpl supplies the rebinding logic: it sets viewModel through setVariable and
 * reads it, with these fields, in executeBindings.
 */
package app.ui.map;

import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.elevation.ElevationViewModel;

import com.quanoria.android.apps.gps.compass.lib.android.CompactCompassView;
import com.quanoria.android.apps.terrain.radar.lib.android.ui.chart.ElevationChart;
import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;

import androidx.databinding.ViewDataBinding;

import com.melralor.terrain.radar.R;

public abstract class MapScreenBinding extends ViewDataBinding {
    /**
     * Always 0, assigned once in the static initializer.
     */
    public static final int EMPTY_FLAGS;
    /**
     * Not final: it starts null and is replaced by MapScreenBindingImpl.setVariable, which then
     * schedules a rebind; executeBindings treats a null model as every flow being absent.
     */
    public ElevationViewModel viewModel;
    public final ImageButton mapTypeButton;
    public final CompactCompassView compactCompass;
    public final MaterialTextView downloadTitleText;
    public final MaterialTextView failureText;
    public final Slider distanceSlider;
    public final ConstraintLayout currentElevationContainer;
    public final LinearProgressIndicator downloadProgressBar;
    public final MaterialTextView lockedFeatureText;
    public final ElevationChart elevationChart;
    public final ConstraintLayout failureContainer;
    public final View loadingView;
    public final ImageButton distanceIcon;
    public final MaterialButton resolveButton;
    public final ConstraintLayout lockedFeatureContainer;
    public final ImageButton orientationIcon;
    public final MapView mapView;
    public final MaterialCheckBox orientationCheckbox;
    public final Slider orientationSlider;
    public final MaterialButton cancelDownloadButton;
    public final ConstraintLayout innerDownloadContainer;
    public final MaterialTextView elevationView;
    public final ImageButton locationStateButton;
    /**
     * Layout resource this binding describes; MapScreenBindingImpl.mapViews expects a root
     * inflated from it.
     */
    public static final int layoutMarker = R.layout.tr_fragment_elevation;

    /**
     * Arguments follow the field order, and nothing checks them, so a null argument is stored as
     * null and stays that way because the fields are final.
     */
    public MapScreenBinding(View view, ImageButton mapTypeButton, CompactCompassView compactCompass, MaterialTextView downloadTitleText, MaterialTextView failureText, Slider distanceSlider, ConstraintLayout currentElevationContainer, LinearProgressIndicator downloadProgressBar, MaterialTextView lockedFeatureText, ElevationChart elevationChart, ConstraintLayout failureContainer, View loadingView, ImageButton distanceIcon, MaterialButton resolveButton, ConstraintLayout lockedFeatureContainer, ImageButton orientationIcon, MapView mapView, MaterialCheckBox orientationCheckbox, Slider orientationSlider, MaterialButton cancelDownloadButton, ConstraintLayout innerDownloadContainer, MaterialTextView elevationView, ImageButton locationStateButton) {
        // No binding component is passed, and 7 is the number of observable slots the subclass
        // registers in executeBindings, slots 0 through 6, so this count must cover every slot the
        // subclass uses.
        super(null, view, 7);

        this.mapTypeButton = mapTypeButton;
        this.compactCompass = compactCompass;
        this.downloadTitleText = downloadTitleText;
        this.failureText = failureText;
        this.distanceSlider = distanceSlider;
        this.currentElevationContainer = currentElevationContainer;
        this.downloadProgressBar = downloadProgressBar;
        this.lockedFeatureText = lockedFeatureText;
        this.elevationChart = elevationChart;
        this.failureContainer = failureContainer;
        this.loadingView = loadingView;
        this.distanceIcon = distanceIcon;
        this.resolveButton = resolveButton;
        this.lockedFeatureContainer = lockedFeatureContainer;
        this.orientationIcon = orientationIcon;
        this.mapView = mapView;
        this.orientationCheckbox = orientationCheckbox;
        this.orientationSlider = orientationSlider;
        this.cancelDownloadButton = cancelDownloadButton;
        this.innerDownloadContainer = innerDownloadContainer;
        this.elevationView = elevationView;
        this.locationStateButton = locationStateButton;
    }

    static {
        EMPTY_FLAGS = 0;
    }
}
