package app.dalleza;

import app.delay.BaseViewModel;
import app.problem.LocationProblem;
import flow.callback.FlowHolder;
import flow.callback.ReadOnlyStateFlow;

/**
 * The contract the guide fragment observes: five flows, plus refresh and handleAction for changes
 * the user starts.
 */
public abstract class DalleZaViewModel extends BaseViewModel {
    public abstract void handleAction(LocationProblem locationProblem);

    public abstract FlowHolder getGpsFlow();

    public abstract FlowHolder getUseCase();

    public abstract ReadOnlyStateFlow getGuideItems();

    public abstract FlowHolder getLocationFlow();

    public abstract FlowHolder getInternetFlow();

    public abstract void refresh();
}
