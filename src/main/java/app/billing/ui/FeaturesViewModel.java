/*
 * Builds the premium feature rows from the list saved under the key features in its
 * SavedStateHandle, mapping it through MultiStepAction kind 0 within the view-model scope.
 */
package app.billing.ui;

import androidx.lifecycle.SavedStateHandle;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import dialogs.AdsDialogs;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.ViewModelKt;

public final class FeaturesViewModel extends BaseFeaturesViewModel {

    public final StateFlow features;

    public FeaturesViewModel(SavedStateHandle savedStateHandle) {
        Intrinsics.checkNotNullParameter(savedStateHandle, "stateHandle");
        // A missing features entry fails construction with IllegalArgumentException, so the screen
        // must be opened with that argument set.
        var value = savedStateHandle.get("features");
        if (value == null) {
            throw new IllegalArgumentException("Required value was null.");
        }

        MutableStateFlow flowSuccess = StateFlowKt.MutableStateFlow(value);
        features = AdsDialogs.mapState(ViewModelKt.getViewModelScope(this), flowSuccess, new MultiStepAction(0, this));
    }

    @Override
    public final StateFlow getFeatures() {
        return this.features;
    }
}
