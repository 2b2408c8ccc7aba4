/*
 * Formats slider labels through the fragment's view model: kind 0 formats the value as an
 * elevation, and any other kind formats it as a heading.
 */
package app.elevation;

import com.quanoria.android.apps.terrain.radar.lib.android.ui.elevation.ElevationFragment;

public final class LabelFormatter implements com.google.android.material.slider.LabelFormatter {
    public final int kind;
    public final ElevationFragment fragment;

    public LabelFormatter(ElevationFragment elevationFragment, int i) {
        this.kind = i;
        this.fragment = elevationFragment;
    }

    @Override // gc.g_2
    public final String getFormattedValue(float f) {
        int i = this.kind;
        ElevationFragment elevationFragment = this.fragment;
        switch (i) {
            case 0:
                return elevationFragment.getViewModel().formatElevation(f);
            default:
                // Shifts by 180 before formatting, so a slider at 0 shows 180 and one at 270 shows
                // 90. The float is truncated first, so 10.9 shows 190.
                return elevationFragment.getViewModel().formatHeading((((int) f) + 180) % 360);
        }
    }
}
