/*
 * Shows a dialog that lists location problems as guide rows and lets the user act on each one. The
 * view model is created lazily from this fragment's own store, with the fragment's default factory
 * and creation extras. onCreate builds the fine and coarse location permission requests and a
 * Dispatcher, and these run before onViewCreated in the fragment lifecycle. onViewCreated binds a
 * RecyclerView to the guide state, sends row taps to the view model, observes the four event flows
 * and handles results from a child dialog keyed "InternetConnectionDialog".
 */
package app.dalleza;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.coroutines.support.ElevationBlock;
import app.dialog.BaseDialogFragment;
import app.dialog.DialogData;
import app.dialog.WatchAdAction;
import app.permission.PermissionData;
import app.permission.PermissionRequest;
import app.problem.LocationGuideState;
import app.problem.LocationProblemView;

import constraint.tracker.Dispatcher;
import com.melralor.terrain.radar.R;

import dialogs.AdsDialogs;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class GpsConnectionGuideFragment extends BaseDialogFragment<DalleZaViewModel> {
    /**
     * Assigned in onCreate and null before it.
     */
    public Dispatcher connectionMonitor;
    public PermissionRequest coarseLocationRequest;
    public PermissionRequest preciseLocationRequest;
    /**
     * Resolves the view model on first getValue and caches it for later calls.
     */
    public final ViewModelLazy viewModelLazy;

    public GpsConnectionGuideFragment() {
        // The owner is the fragment itself, so the store and extras belong to this fragment and
        // not to its activity.
        Function0 dispatcherHolder = () -> this;
        // NONE mode resolves the owner without any locking.
        Lazy lazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, dispatcherHolder);
        KClass orCreateKotlinClass = Reflection.getOrCreateKotlinClass(LocationMonitor.class);
        // The model class is LocationMonitor, while getViewModel casts to DalleZaViewModel; that
        // cast holds only if LocationMonitor extends it.
        this.viewModelLazy = new ViewModelLazy(orCreateKotlinClass, new ViewModelStoreSupplier(lazy, 0), () -> getDefaultViewModelProviderFactory(), new ViewModelStoreSupplier(lazy, 1));
    }

    @Override
    public final void onViewCreated(Bundle bundle) {
        GuideItemViewHolderFactory guideItemViewHolderFactory = new GuideItemViewHolderFactory();
        View findViewById = requireView().findViewById(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        RecyclerView recyclerView = (RecyclerView) findViewById;
        // The row count changes with each new guide state, so the size is not fixed.
        recyclerView.setHasFixedSize(false);
        recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(guideItemViewHolderFactory);
        uiHelper.post(recyclerView::requestLayout);
        // A tap forwards the row's source problem to the view model; the cast requires every row
        // item to be a LocationProblemView.
        guideItemViewHolderFactory.listener = (view, item) -> { getViewModel().handleAction(((LocationProblemView) item).source); return Unit.INSTANCE; };
        // Each new guide state replaces the whole row list and redraws every row, so no item
        // diffing takes place.
        observe(getViewModel().getGuideItems(), (state, continuation) -> { guideItemViewHolderFactory.items = ((LocationGuideState) state).rows(); guideItemViewHolderFactory.notifyDataSetChanged(); return Unit.INSTANCE; });
        // The same listener type serves three flows and differs only in its third argument.
        observe(getViewModel().getUseCase(), new LocationListener(this, null, 0));
        observe(getViewModel().getGpsFlow(), new LocationListener(this, null, 1));
        observe(getViewModel().getLocationFlow(), new LocationListener(this, null, 2));
        observe(getViewModel().getInternetFlow(), new ElevationBlock(this, null, 15));
        // A WatchAdAction result retries the permission request; any other result, including one
        // with no action, triggers a refresh.
        FragmentResultListener multiActionHandler = (key, result) -> { if (result.getParcelable("baseDialogAction") instanceof WatchAdAction) getViewModel().retryPermissionRequest(); else getViewModel().refresh(); };
        // Registered on the child manager with this fragment as lifecycle owner, so only dialogs
        // shown as children deliver here, and only while the fragment is active.
        getChildFragmentManager().setFragmentResultListener("InternetConnectionDialog", this, multiActionHandler);
    }

    @Override
    public final DalleZaViewModel getViewModel() {
        return (DalleZaViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fine request passes null where the coarse request passes its permission list.
        this.preciseLocationRequest = new PermissionRequest(this, new PermissionData(CollectionsKt.listOf("android.permission.ACCESS_FINE_LOCATION"), AdsDialogs.getString(R.string.preciseLocationRationale, this), AdsDialogs.getString(R.string.enablePreciseLocation, this), null));
        // Both coarse and fine permissions are listed as the last argument.
        this.coarseLocationRequest = new PermissionRequest(this, new PermissionData(CollectionsKt.listOf("android.permission.ACCESS_COARSE_LOCATION"), AdsDialogs.getString(R.string.locationPermissionRationale, this), AdsDialogs.getString(R.string.locationPermissionRequired, this), CollectionsKt.listOf(new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})));
        this.connectionMonitor = new Dispatcher(this);
    }

    @Override
    public final DialogData getDialogConfig() {
        // Titled with the GPS guide string, with a finish button and the
        // gps_connection_guide_dialog layout.
        return new DialogData(AdsDialogs.getString(R.string.gpsConnectionGuide, this), null, AdsDialogs.getString(R.string.finish, this), null, null, null, Integer.valueOf(R.layout.gps_connection_guide_dialog), 373);
    }
}
