package app.elevation;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.quanoria.android.apps.terrain.radar.lib.android.ui.elevation.ElevationFragment;

/**
 * The auto-rotate checkbox's listener: a checked box makes the line follow the device heading.
 */
public final class ElevationHolder implements MaterialCheckBox.OnCheckedStateChangedListener {
    public final ElevationFragment fragment;

    public ElevationHolder(ElevationFragment elevationFragment) {
        this.fragment = elevationFragment;
    }

    @Override
    public final void onCheckedStateChangedListener(MaterialCheckBox checkBox, int state) {
        fragment.getViewModel().setAutoRotate(state == MaterialCheckBox.STATE_CHECKED);
    }
}
