package app.billing.ui;

import app.delay.BaseViewModel;

import flow.callback.BooleanState;

public abstract class BaseFeaturesViewModel extends BaseViewModel {

    /**
     * State that the premium features screen collects after its list is set up.
     */
    public abstract BooleanState getFeatures();
}
