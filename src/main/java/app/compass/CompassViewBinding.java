/*
 * Binds a CompassViewModel to the compass screen's text views by reading three StateFlows from it:
 * destination data (current and destination coordinates, distance and whether a target exists), a
 * distance label and a bearing label. A flow change arrives through onFieldChange, which sets that
 * flow's dirty bit, while setVariable and invalidateAll set bits that cover all three flows.
 * executeBindings takes and clears the bits under the lock, re-reads and re-registers only the
 * flows whose masks match, and then writes text and visibility to the matching views. Every write
 * to dirtyFlags in this class happens while synchronized on the binding.
 */
package app.compass;

import kotlinx.coroutines.flow.StateFlow;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.address.LatLngText;
import app.compass2.CompassViewModel;
import app.compass2.DistanceRowModel;

import com.quanoria.android.apps.gps.compass.lib.android.ui.compass.CompassView;
import com.google.android.material.textview.MaterialTextView;
import com.melralor.terrain.radar.R;


import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class CompassViewBinding extends ViewBindingBase {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Bit 0: destination data, bit 1: distance label, bit 2: bearing label.
    public long dirtyFlags;

    static {
        sViewsWithIds.put(R.id.centerGuideline, 10);
        sViewsWithIds.put(R.id.compassView, 11);
        sViewsWithIds.put(R.id.compassAccuracyTitle, 12);
        sViewsWithIds.put(R.id.currentLocationTitle, 13);
    }

    /**
     * The views go unchanged to ViewBindingBase; the view fields written in executeBindings, such
     * as distanceLabel and bearingLabel, come from that superclass.
     */
    public CompassViewBinding(final View view, final MaterialTextView materialTextView, final CompassView compassView, final MaterialTextView materialTextView2, final MaterialTextView materialTextView3, final MaterialTextView materialTextView4, final MaterialTextView materialTextView5, final MaterialTextView materialTextView6, final ConstraintLayout constraintLayout, final MaterialTextView materialTextView7, final MaterialTextView materialTextView8, final MaterialTextView materialTextView9) {
        super(view, materialTextView, compassView, materialTextView2, materialTextView3, materialTextView4, materialTextView5, materialTextView6, constraintLayout, materialTextView7, materialTextView8, materialTextView9);
    }

    /** The views of a fragment_compass root: 0 the root, 1..9 the tagged text views, 10..13 as sViewsWithIds. */
    public static Object[] mapViews(final View root) {
        return mapBindings(null, root, 14, null, sViewsWithIds);
    }

    @Override
    public final void invalidateAll() {
        // Replaces any pending bits with bit 4 (16) rather than adding to them. Because 16 falls
        // inside each of the masks 0x19, 0x1A and 0x1C, the next executeBindings re-reads all
        // three flows and rewrites every bound view.
        synchronized (this) {
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        // Only variable id 2 is accepted; any other id changes nothing and returns false. The cast
        // throws ClassCastException for a non-null value that is not a CompassViewModel.
        if (variableId != 2) {
            return false;
        }
        this.viewModel = (CompassViewModel) variable;
        synchronized (this) {
            // Bit 3 (8) is also inside all three masks, so a new view model refreshes every view.
            // With null, every flow resolves to null, hasTargetLocation is false and the
            // destination views are hidden.
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(2);
        requestRebind();
        return true;
    }

    @Override
    public final void requestRebind() {
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Reading and clearing happen in one locked step, so a bit set by onFieldChange while this
        // pass runs is kept for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final CompassViewModel viewModel = this.viewModel;
        int visibility = 0;
        String label = null;
        String distance;
        String latitude;
        String longitude;
        String destinationLatitude;
        String destinationLongitude;
        String bearing;
        // 0x1F covers bits 0 to 4. When none of them is set, every string stays null and none of
        // the masked writes below fires, so no view is touched.
        if ((dirtyFlags & 0x1FL) != 0L) {
            // Example: only onChangeLocation fired, so the flags are 1. 1 & 0x19 is 1, so the
            // destination views refresh, while 1 & 0x1A and 1 & 0x1C are 0, so the distance and
            // bearing labels keep their text.
            long locationFlags = dirtyFlags & 0x19L;
            if (locationFlags != 0L) {
                StateFlow destinationData;
                if (viewModel != null) {
                    destinationData = viewModel.destinationData();
                } else {
                    destinationData = null;
                }
                // Index 0 here pairs with case 0 of onFieldChange, which sets bit 0. Indexes 1 and 2 below
                // pair with cases 1 and 2 in the same way.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, destinationData);
                DistanceRowModel distanceRowModel;
                if (destinationData != null) {
                    distanceRowModel = (DistanceRowModel) destinationData.getValue();
                } else {
                    distanceRowModel = null;
                }
                LatLngText currentLatLng;
                boolean hasTargetLocation;
                LatLngText destinationLatLng;
                // A missing view model, an unset flow and a null value all end here with every
                // text null and hasTargetLocation false. That sets visibility to 8 (View.GONE) and
                // hides the destination views.
                if (distanceRowModel != null) {
                    currentLatLng = distanceRowModel.currentLatLng;
                    hasTargetLocation = distanceRowModel.hasTargetLocation;
                    distance = distanceRowModel.distance;
                    destinationLatLng = distanceRowModel.destinationLatLng;
                } else {
                    hasTargetLocation = false;
                    currentLatLng = null;
                    distance = null;
                    destinationLatLng = null;
                }
                if (locationFlags != 0L) {
                    long n3;
                    if (hasTargetLocation) {
                        n3 = 64L;
                    } else {
                        n3 = 32L;
                    }
                    dirtyFlags |= n3;
                }
                if (currentLatLng != null) {
                    latitude = currentLatLng.latitude;
                    longitude = currentLatLng.longitude;
                } else {
                    longitude = null;
                    latitude = null;
                }
                if (!hasTargetLocation) {
                    visibility = 8;
                }
                if (destinationLatLng != null) {
                    destinationLatitude = destinationLatLng.latitude;
                    destinationLongitude = destinationLatLng.longitude;
                } else {
                    destinationLatitude = null;
                    destinationLongitude = null;
                }
            } else {
                // These nulls never reach a view, because the writes that would use them are
                // guarded by the same 0x19 mask.
                longitude = null;
                destinationLatitude = null;
                latitude = null;
                distance = null;
                destinationLongitude = null;
            }
            String distanceText;
            // 0x1A matches bit 1 from a distance-label change, or bits 3 and 4 for a full refresh.
            if ((dirtyFlags & 0x1AL) != 0L) {
                StateFlow distanceFlow;
                if (viewModel != null) {
                    distanceFlow = viewModel.distanceLabel();
                } else {
                    distanceFlow = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, distanceFlow);
                if (distanceFlow != null) {
                    distanceText = (String) distanceFlow.getValue();
                } else {
                    distanceText = null;
                }
            } else {
                distanceText = null;
            }
            // 0x1C matches bit 2 from a bearing-label change, or bits 3 and 4 for a full refresh.
            if ((dirtyFlags & 0x1CL) != 0L) {
                StateFlow bearingFlow;
                if (viewModel != null) {
                    bearingFlow = viewModel.bearingLabel();
                } else {
                    bearingFlow = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, bearingFlow);
                if (bearingFlow != null) {
                    label = (String) bearingFlow.getValue();
                }
            }
            // label is reused: the bearing text moves into bearing, and label then takes the
            // distance text that is written to distanceLabel below.
            bearing = label;
            label = distanceText;
        } else {
            bearing = null;
            longitude = null;
            destinationLatitude = null;
            latitude = null;
            distance = null;
            destinationLongitude = null;
        }
        if ((dirtyFlags & 0x1AL) != 0L) {
            TextViewBindingAdapter.setText(this.distanceLabel, label);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            TextViewBindingAdapter.setText(this.latitudeView, latitude);
            TextViewBindingAdapter.setText(this.longitudeView, longitude);
            TextViewBindingAdapter.setText(this.distanceView, distance);
            // One visibility value goes to the distance value, its unit, both destination
            // coordinates and the destination unit, so they appear or disappear together. The
            // current latitude and longitude views get no visibility change here.
            this.distanceView.setVisibility(visibility);
            this.distanceUnitView.setVisibility(visibility);
            TextViewBindingAdapter.setText(this.destinationLatitudeView, destinationLatitude);
            this.destinationLatitudeView.setVisibility(visibility);
            TextViewBindingAdapter.setText(this.destinationLongitudeView, destinationLongitude);
            this.destinationLongitudeView.setVisibility(visibility);
            this.destinationUnitView.setVisibility(visibility);
        }
        if ((dirtyFlags & 0x1CL) != 0L) {
            TextViewBindingAdapter.setText(this.bearingLabel, bearing);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any pending bit counts, including 16 after invalidateAll, until executeBindings clears
        // the bits.
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    protected final boolean onFieldChange(final int n, final Object o, final int n2) {
        // n is the registration index passed to updateStateFlowRegistration and n2 is a change id.
        // Only change id 0 sets a dirty bit; any other id, or an unknown index, returns false and
        // leaves the flags unchanged.
        switch (n) {
            default: {
                return false;
            }
            case 2: {
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x4L;
                        return true;
                    }
                }
                return false;
            }
            case 1: {
                return this.onChangeCompass(n2);
            }
            case 0: {
                return this.onChangeLocation(n2);
            }
        }
    }

    /**
     * Sets bit 0 only for change id 0. The method requests no rebind itself, so the bit waits for
     * the next executeBindings.
     */
    public final boolean onChangeLocation(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Follows the same rule as onChangeLocation for index 1: change id 0 sets bit 1 (2), which is
     * read through the 0x1A mask.
     */
    public final boolean onChangeCompass(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
}
