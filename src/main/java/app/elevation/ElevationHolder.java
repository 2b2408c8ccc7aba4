package app.elevation;

import com.quanoria.android.apps.terrain.radar.lib.android.ui.elevation.ElevationFragment;

/**
 * Only keeps the fragment it was built with.
 */
public final class ElevationHolder {
    public final ElevationFragment fragment;

    public ElevationHolder(ElevationFragment elevationFragment) {
        this.fragment = elevationFragment;
    }
}
