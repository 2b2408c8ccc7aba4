/*
 * View model contract for the location guide dialog: it exposes the guide rows and flows for use
 * case, GPS, location and internet events, and accepts row actions, refreshes and permission
 * retries.
 */
package app.dalleza;

import app.delay.BaseViewModel;
import app.problem.LocationProblem;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.StateFlow;

public abstract class DalleZaViewModel extends BaseViewModel {
    /**
     * Called with the problem behind a tapped guide row.
     */
    public abstract void handleAction(LocationProblem locationProblem);

    public abstract MutableSharedFlow getGpsFlow();

    public abstract MutableSharedFlow getUseCase();

    public abstract StateFlow getGuideItems();

    public abstract MutableSharedFlow getLocationFlow();

    public abstract MutableSharedFlow getInternetFlow();

    public abstract void refresh();

    /**
     * Called when the internet dialog returns a watch-ad action.
     */
    public abstract void retryPermissionRequest();
}
