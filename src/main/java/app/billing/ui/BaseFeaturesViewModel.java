/*
 * Base view model that exposes the premium feature rows as a StateFlow.
 */
package app.billing.ui;

import app.delay.BaseViewModel;

import kotlinx.coroutines.flow.StateFlow;

public abstract class BaseFeaturesViewModel extends BaseViewModel {

    public abstract StateFlow getFeatures();
}
