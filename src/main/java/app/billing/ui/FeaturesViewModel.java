package app.billing.ui;

import androidx.lifecycle.t0_2;
import androidx.lifecycle.w0_2;

import flow.callback.BooleanState;
import flow.callback.ErrorValue;
import flow.callback.FlowFactory;

import flowops.AdsDialogs;

import lang.Intrinsics;

public final class FeaturesViewModel extends BaseFeaturesViewModel {

    public final BooleanState features;

    public FeaturesViewModel(t0_2 savedStateHandle) {
        Intrinsics.e(savedStateHandle, "stateHandle");
        // The "features" entry must be in the saved state. Without it, construction throws
        // IllegalArgumentException.
        var value = savedStateHandle.a("features");
        if (value == null) {
            throw new IllegalArgumentException("Required value was null.");
        }

        ErrorValue flowSuccess = FlowFactory.create(value);
        // Kind 0 of MultiStepAction maps the features into rows, with a header row first.
        features = AdsDialogs.mapState(w0_2.g(this), flowSuccess, new MultiStepAction(0, this));
    }

    @Override
    public final BooleanState getFeatures() {
        return this.features;
    }
}
