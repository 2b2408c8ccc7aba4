/*
 * Forwards every slider change to the view model, including changes not made by the user, and uses
 * the same kinds as LabelFormatter.
 */
package app.elevation;

import com.quanoria.android.apps.terrain.radar.lib.android.ui.elevation.ElevationFragment;

import com.google.android.material.slider.Slider;

public final class SliderListener implements Slider.OnChangeListener {
    public final int kind;
    public final ElevationFragment fragment;

    public SliderListener(ElevationFragment elevationFragment, int i) {
        this.kind = i;
        this.fragment = elevationFragment;
    }

    @Override
    public final void onValueChange(Slider slider, float f, boolean fromUser) {
        int i = this.kind;
        ElevationFragment elevationFragment = this.fragment;
        switch (i) {
            case 0:
                elevationFragment.getViewModel().setElevationOffset(f);
                return;
            default:
                // Uses the same 180 shift as the label, so the stored heading matches what the
                // label shows: 90 becomes 270 and 200 becomes 20.
                elevationFragment.getViewModel().setHeading((((int) f) + 180) % 360);
                return;
        }
    }
}
