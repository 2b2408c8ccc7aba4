/*
 * Copies ElevationViewModel state onto the elevation screen views. setVariable and invalidateAll
 * set bits in dirtyFlags and request a rebind. executeBindings later takes and clears those bits,
 * reads only the flows whose bits are set, registers a listener on each through
 * updateStateFlowRegistration, and pushes text and visibility to the matching views. When a
 * registered flow changes, the library calls onFieldChange with that flow's slot, which sets the
 * matching bit so the next pass refreshes only the affected views. Every read and write of
 * dirtyFlags happens under the instance lock.
 */
package app.ui.map;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.elevation.ElevationViewModel;
import app.elevation.point.CurrentElevation;
import app.elevation.state.ElevationInfo;

import com.quanoria.android.apps.gps.compass.lib.android.CompactCompassView;
import com.quanoria.android.apps.terrain.radar.lib.android.ui.chart.ElevationChart;
import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;
import com.melralor.terrain.radar.R;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class MapScreenBindingImpl extends MapScreenBinding {
    /**
     * Maps layout view IDs to their indices in the array that mapViews returns; filled once in the
     * static initializer with indices 8 through 30.
     */
    public static final SparseIntArray VIEW_ID_INDEX_MAP = new SparseIntArray();
    /**
     * Pending-change bits: 1 loading, 2 featureLocked, 4 failure, 8 failureMessage, 16
     * downloadTitle, 32 distanceHidden and 64 elevationInfo each mark one flow slot, 128 marks a
     * new view model and 256 marks invalidateAll; each section mask in executeBindings is its own
     * bit plus 128 and 256.
     */
    public long dirtyFlags;

    /**
     * Only forwards the views; dirtyFlags starts at 0, so nothing is bound until invalidateAll or
     * setVariable sets a bit.
     */
    public MapScreenBindingImpl(View view, ImageButton mapTypeButton, CompactCompassView compactCompass, MaterialTextView downloadTitleText, MaterialTextView failureText, Slider distanceSlider, ConstraintLayout currentElevationContainer, LinearProgressIndicator downloadProgressBar, MaterialTextView lockedFeatureText, ElevationChart elevationChart, ConstraintLayout failureContainer, View loadingView, ImageButton distanceIcon, MaterialButton resolveButton, ConstraintLayout lockedFeatureContainer, ImageButton orientationIcon, MapView mapView, MaterialCheckBox orientationCheckbox, Slider orientationSlider, MaterialButton cancelDownloadButton, ConstraintLayout innerDownloadContainer, MaterialTextView elevationView, ImageButton locationStateButton) {
        super(view, mapTypeButton, compactCompass, downloadTitleText, failureText, distanceSlider, currentElevationContainer, downloadProgressBar, lockedFeatureText, elevationChart, failureContainer, loadingView, distanceIcon, resolveButton, lockedFeatureContainer, orientationIcon, mapView, orientationCheckbox, orientationSlider, cancelDownloadButton, innerDownloadContainer, elevationView, locationStateButton);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Plain assignment instead of OR is enough because bit 256 is part of every section
            // mask in executeBindings, so every bound view is rewritten on the next pass.
            this.dirtyFlags = 256L;
        }
        requestRebind();
    }

    @Override
    public final void requestRebind() {
        // Only delegates to ViewDataBinding, which schedules the pass that runs executeBindings.
        super.requestRebind();
    }

    /**
     * Variable 2 (BR.viewModel) is the only one.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, telling the caller that the variable does not belong to this
        // layout and leaving the current model and flags unchanged.
        if (variableId != 2) {
            return false;
        }
        this.viewModel = (ElevationViewModel) variable;
        synchronized (this) {
            // Bit 128 belongs to every section mask, so a new model, or null, re-reads all seven
            // flows and re-registers their listeners against that model.
            this.dirtyFlags |= 128;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
        return true;
    }

    /**
     * The 31 views of a tr_fragment_elevation root: 0 root, 1..7 the tagged bound views, 8..28 by
     * VIEW_ID_INDEX_MAP, 29 elevationView, 30 locationStateButton.
     */
    public static Object[] mapViews(View root) {
        return mapBindings(null, root, 31, null, VIEW_ID_INDEX_MAP);
    }

    @Override
    protected final void executeBindings() {
        long j;
        synchronized (this) {
            // Snapshot and clear under the lock, so a flow change that arrives while views are
            // being updated sets a fresh bit and causes another pass instead of being lost.
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ElevationViewModel elevationViewModel = this.viewModel;
        int loadingVisibility;
        int lockedFeatureVisibility;
        String failureMessage;
        String downloadTitle;
        int distanceIconVisibility;
        String description;
        int failureVisibility;
        int elevationVisibility;
        // 511 is bits 1 through 256 combined, so any pending bit enters the read phase; with none,
        // every local keeps a default that the apply phase below never uses.
        if ((j & 511) != 0) {
            // 385 is 256 + 128 + 1: the loading section runs after invalidateAll, after a new
            // model, or after a change to flow slot 0.
            long loadingDirty = j & 385;
            int gone = 8;
            if (loadingDirty != 0) {
                StateFlow loading;
                if (elevationViewModel != null) {
                    loading = elevationViewModel.getLoading();
                } else {
                    loading = null;
                }
                // Slot 0 here is the localFieldId that onFieldChange maps back to bit 1.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, loading);
                // safeUnbox turns a missing model, flow or value into false, so in those cases
                // loadingView is hidden (8, View.GONE) instead of shown.
                boolean showLoading = ViewDataBinding.safeUnbox(loading != null ? (Boolean) loading.getValue() : null);
                if (loadingDirty != 0) {
                    j |= showLoading ? 4096L : 2048L;
                }
                if (!showLoading) {
                    loadingVisibility = 8;
                } else {
                    loadingVisibility = 0;
                }
            } else {
                // Placeholder only: loadingView is updated under the same 385 mask, so this 0 is
                // never applied.
                loadingVisibility = 0;
            }
            long lockedFeatureDirty = j & 386;
            if (lockedFeatureDirty != 0) {
                StateFlow featureLocked;
                if (elevationViewModel != null) {
                    featureLocked = elevationViewModel.getFeatureLocked();
                } else {
                    featureLocked = null;
                }
                // Slot 1 reaches onFieldChange case 1, which sets bit 2 through
                // onChangeDownloadState.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, featureLocked);
                boolean showLockedFeature = ViewDataBinding.safeUnbox(featureLocked != null ? (Boolean) featureLocked.getValue() : null);
                if (lockedFeatureDirty != 0) {
                    j |= showLockedFeature ? 65536L : 32768L;
                }
                if (!showLockedFeature) {
                    lockedFeatureVisibility = 8;
                } else {
                    lockedFeatureVisibility = 0;
                }
            } else {
                lockedFeatureVisibility = 0;
            }
            long failureDirty = j & 388;
            if (failureDirty != 0) {
                MutableStateFlow failure;
                if (elevationViewModel != null) {
                    failure = elevationViewModel.getFailure();
                } else {
                    failure = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, failure);
                // Visibility depends only on whether the failure flow holds a Throwable; the text
                // comes separately from the failureMessage flow in slot 3.
                boolean hasFailure = (failure != null ? (Throwable) failure.getValue() : null) != null;
                if (failureDirty != 0) {
                    j |= hasFailure ? 16384L : 8192L;
                }
                if (!hasFailure) {
                    failureVisibility = 8;
                } else {
                    failureVisibility = 0;
                }
            } else {
                failureVisibility = 0;
            }
            // 392 is 256 + 128 + 8; a null model or flow leaves failureMessage null, which empties
            // failureText below.
            if ((j & 392) != 0) {
                StateFlow failureMessageFlow;
                if (elevationViewModel != null) {
                    failureMessageFlow = elevationViewModel.getFailureMessage();
                } else {
                    failureMessageFlow = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, failureMessageFlow);
                if (failureMessageFlow != null) {
                    failureMessage = (String) failureMessageFlow.getValue();
                } else {
                    failureMessage = null;
                }
            } else {
                failureMessage = null;
            }
            // 400 adds bit 16 from slot 4; null handling matches the failure message.
            if ((j & 400) != 0) {
                StateFlow downloadTitleFlow;
                if (elevationViewModel != null) {
                    downloadTitleFlow = elevationViewModel.getDownloadTitle();
                } else {
                    downloadTitleFlow = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, downloadTitleFlow);
                if (downloadTitleFlow != null) {
                    downloadTitle = (String) downloadTitleFlow.getValue();
                } else {
                    downloadTitle = null;
                }
            } else {
                downloadTitle = null;
            }
            long distanceDirty = j & 416;
            if (distanceDirty != 0) {
                StateFlow distanceHidden;
                if (elevationViewModel != null) {
                    distanceHidden = elevationViewModel.getDistanceHidden();
                } else {
                    distanceHidden = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 5, distanceHidden);
                // Inverted compared with the other flags: true hides distanceIcon, while a missing
                // model or value, false after unboxing, shows it.
                boolean hideDistance = ViewDataBinding.safeUnbox(distanceHidden != null ? (Boolean) distanceHidden.getValue() : null);
                if (distanceDirty != 0) {
                    j |= hideDistance ? 262144L : 131072L;
                }
                if (hideDistance) {
                    distanceIconVisibility = 8;
                } else {
                    distanceIconVisibility = 0;
                }
            } else {
                distanceIconVisibility = 0;
            }
            // 448 is 256 + 128 + 64, the elevationInfo slot; one ElevationInfo value drives both
            // the container visibility and the description text.
            long elevationDirty = j & 448;
            if (elevationDirty != 0) {
                StateFlow elevationInfoFlow;
                if (elevationViewModel != null) {
                    elevationInfoFlow = elevationViewModel.getElevationInfo();
                } else {
                    elevationInfoFlow = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 6, elevationInfoFlow);
                ElevationInfo elevationInfo;
                if (elevationInfoFlow != null) {
                    elevationInfo = (ElevationInfo) elevationInfoFlow.getValue();
                } else {
                    elevationInfo = null;
                }
                CurrentElevation currentElevation;
                if (elevationInfo != null) {
                    currentElevation = elevationInfo.currentElevation;
                    description = elevationInfo.description;
                } else {
                    description = null;
                    currentElevation = null;
                }
                // The container is shown only when a currentElevation is present; for example, an
                // ElevationInfo with a description but no currentElevation hides
                // currentElevationContainer yet still writes its description.
                boolean hasElevation = currentElevation != null;
                if (elevationDirty != 0) {
                    j |= hasElevation ? 1024L : 512L;
                }
                elevationVisibility = hasElevation ? 0 : gone;
            } else {
                elevationVisibility = 0;
                description = null;
            }
        } else {
            failureVisibility = 0;
            elevationVisibility = 0;
            loadingVisibility = 0;
            lockedFeatureVisibility = 0;
            failureMessage = null;
            downloadTitle = null;
            distanceIconVisibility = 0;
            description = null;
        }
        // Apply phase: each view is touched only when its section's mask has a pending bit, so an
        // unchanged flow never causes a repeated setText or setVisibility.
        if ((j & 400) != 0) {
            TextViewBindingAdapter.setText(this.downloadTitleText, downloadTitle);
        }
        if ((j & 392) != 0) {
            TextViewBindingAdapter.setText(this.failureText, failureMessage);
        }
        if ((j & 448) != 0) {
            this.currentElevationContainer.setVisibility(elevationVisibility);
            // lockedFeatureText takes the elevation description under the 448 mask, independent of
            // the featureLocked flow that controls lockedFeatureContainer below.
            TextViewBindingAdapter.setText(this.lockedFeatureText, description);
        }
        if ((j & 388) != 0) {
            this.failureContainer.setVisibility(failureVisibility);
        }
        if ((j & 385) != 0) {
            this.loadingView.setVisibility(loadingVisibility);
        }
        if ((j & 416) != 0) {
            this.distanceIcon.setVisibility(distanceIconVisibility);
        }
        if ((j & 386) != 0) {
            this.lockedFeatureContainer.setVisibility(lockedFeatureVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True after any flag-setting call until executeBindings takes and clears the flags.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // localFieldId is the slot passed to updateStateFlowRegistration. Only fieldId 0 marks
        // anything dirty; returning true asks the library for a rebind, while false leaves the
        // binding idle.
        switch (localFieldId) {
            case 0:
                return onChangeLoadingState(fieldId);
            case 1:
                return onChangeDownloadState(fieldId);
            case 2:
                return onChangeFailureState(fieldId);
            case 3:
                return onChangeResolveState(fieldId);
            case 4:
                return onChangeDownloadTitle(fieldId);
            case 5:
                return onChangeDistanceState(fieldId);
            case 6:
                // Slot 6 is handled inline and sets bit 64, the elevationInfo section.
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 64;
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Slot 4, the downloadTitle flow: sets bit 16, which the 400 mask reads.
     */
    public final boolean onChangeDownloadTitle(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16L;
        }
        return true;
    }

    /**
     * Slot 3: sets bit 8, the failureMessage section under mask 392.
     */
    public final boolean onChangeResolveState(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        return true;
    }

    /**
     * Slot 5: sets bit 32 for the distanceHidden section, mask 416.
     */
    public final boolean onChangeDistanceState(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 32L;
        }
        return true;
    }

    /**
     * Slot 2: sets bit 4 for the failure flow, mask 388, which drives failureContainer.
     */
    public final boolean onChangeFailureState(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        return true;
    }

    /**
     * Slot 0: sets bit 1 for the loading flow, mask 385.
     */
    public final boolean onChangeLoadingState(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    /**
     * Slot 1: sets bit 2, which the 386 mask uses to re-read featureLocked and update
     * lockedFeatureContainer.
     */
    public final boolean onChangeDownloadState(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        return true;
    }

    static {
        // Indices must stay below the 31 passed to mapBindings; 19, 21 and 22 belong to views with
        // no field in MapScreenBinding, while 29 and 30 are elevationView and locationStateButton.
        VIEW_ID_INDEX_MAP.put(R.id.loadingView, 8);
        VIEW_ID_INDEX_MAP.put(R.id.elevationChart, 9);
        VIEW_ID_INDEX_MAP.put(R.id.distanceIcon, 10);
        VIEW_ID_INDEX_MAP.put(R.id.distanceSlider, 11);
        VIEW_ID_INDEX_MAP.put(R.id.orientationIcon, 12);
        VIEW_ID_INDEX_MAP.put(R.id.orientationSlider, 13);
        VIEW_ID_INDEX_MAP.put(R.id.orientationCheckbox, 14);
        VIEW_ID_INDEX_MAP.put(R.id.mapView, 15);
        VIEW_ID_INDEX_MAP.put(R.id.mapTypeButton, 16);
        VIEW_ID_INDEX_MAP.put(R.id.currentElevationContainer, 17);
        VIEW_ID_INDEX_MAP.put(R.id.compactCompass, 18);
        VIEW_ID_INDEX_MAP.put(R.id.lockedFeatureInnerContainerGuideline, 19);
        VIEW_ID_INDEX_MAP.put(R.id.lockedFeatureText, 20);
        VIEW_ID_INDEX_MAP.put(R.id.lockedFeatureButton, 21);
        VIEW_ID_INDEX_MAP.put(R.id.failureContainerGuideline, 22);
        VIEW_ID_INDEX_MAP.put(R.id.failureText, 23);
        VIEW_ID_INDEX_MAP.put(R.id.resolveButton, 24);
        VIEW_ID_INDEX_MAP.put(R.id.innerDownloadContainer, 25);
        VIEW_ID_INDEX_MAP.put(R.id.downloadTitleText, 26);
        VIEW_ID_INDEX_MAP.put(R.id.downloadProgressBar, 27);
        VIEW_ID_INDEX_MAP.put(R.id.cancelDownloadButton, 28);
        VIEW_ID_INDEX_MAP.put(R.id.elevationView, 29);
        VIEW_ID_INDEX_MAP.put(R.id.locationStateButton, 30);
    }
}
