package app.dalleza;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.q_2;
import androidx.lifecycle.x0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.coroutines.support.BackgroundWorkCoroutine;
import app.dialog.BaseDialogFragment;
import app.dialog.DialogConfig;
import app.permission.PermissionData;
import app.permission.PermissionRequest;
import app.ui.handlers.MultiActionHandler;

import com.google.android.gms.internal.ads.bt;
import com.google.android.gms.internal.measurement.d5_2;
import com.melralor.terrain.radar.R;

import fragmentsupport.DispatcherHolder;
import kotlincollections.CollectionFactory;
import kotlincore.Lazy;
import kotlincore.LazyFactory;
import kotlincore.LazyThreadSafetyMode;
import kotlinjvm.Intrinsics;
import kotlinjvm.KClassRef;
import kotlinjvm.Reflection;
import listeners.StartupConfig;
import recycler.RecyclerInit;
import uitext.AdsDialogs;
import viewmodelfactory.ViewModelFactoryProvider;
import viewmodels.ViewModelLazy;

public final class GpsConnectionGuideFragment extends BaseDialogFragment<DalleZaViewModel> {
    public bt connectionMonitor;
    public PermissionRequest coarseLocationRequest;
    public PermissionRequest preciseLocationRequest;
    public final ViewModelLazy viewModelLazy;

    /**
     * Construction only builds lazies; the view model is created on the first getViewModel call.
     */
    public GpsConnectionGuideFragment() {
        DispatcherHolder dispatcherHolder = new DispatcherHolder(3, this);
        // NONE skips locking, so this lazy must only be read from one thread.
        Lazy lazy = LazyFactory.lazy(LazyThreadSafetyMode.NONE, new DispatcherHolder(4, dispatcherHolder));
        KClassRef orCreateKotlinClass = Reflection.getOrCreateKotlinClass(LocationMonitor.class);
        // The model class is LocationMonitor, while getViewModel casts to DalleZaViewModel; that
        // cast holds only if LocationMonitor extends it.
        this.viewModelLazy = new ViewModelLazy(orCreateKotlinClass, new ViewModelStoreSupplier(lazy, 0), new ViewModelFactoryProvider(2, this, lazy), new ViewModelStoreSupplier(lazy, 1));
    }

    @Override
    public final void onViewCreated(Bundle bundle) {
        GuideItemViewHolderFactory guideItemViewHolderFactory = new GuideItemViewHolderFactory();
        View findViewById = requireView().findViewById(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        RecyclerView recyclerView = (RecyclerView) findViewById;
        // Row sizes can change with content, so the RecyclerView re-measures on updates.
        recyclerView.setHasFixedSize(false);
        recyclerView.getContext();
        // Orientation 1 is LinearLayoutManager.VERTICAL.
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.setAdapter(guideItemViewHolderFactory);
        uiHelper.post(new RecyclerInit(recyclerView, 1));
        guideItemViewHolderFactory.listener = new MultiActionHandler(13, this);
        // Each observe ties a flow to this fragment. Guide items feed the adapter; the other flows
        // drive the fragment's own handlers.
        observe(getViewModel().getGuideItems(), new q_2(guideItemViewHolderFactory, null, 20));
        observe(getViewModel().getUseCase(), new LocationListener(this, null, 0));
        observe(getViewModel().getGpsFlow(), new LocationListener(this, null, 1));
        observe(getViewModel().getLocationFlow(), new LocationListener(this, null, 2));
        observe(getViewModel().getInternetFlow(), new BackgroundWorkCoroutine(this, null, 15));
        MultiActionHandler multiActionHandler = new MultiActionHandler(14, new x0_2(16, this));
        // Only child results under the key "InternetConnectionDialog" reach this handler chain, so
        // the key must match the one the dialog sends.
        getChildFragmentManager().setFragmentResultListener("InternetConnectionDialog", this, new StartupConfig(22, new MultiActionHandler(4, new MultiActionHandler(3, multiActionHandler))));
    }

    @Override
    public final DalleZaViewModel getViewModel() {
        return (DalleZaViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.preciseLocationRequest = new PermissionRequest(this, new PermissionData(d5_2.s("android.permission.ACCESS_FINE_LOCATION"), AdsDialogs.getString(R.string.preciseLocationRationale, this), AdsDialogs.getString(R.string.enablePreciseLocation, this), null));
        // The coarse request also carries both location permissions as a list; the precise request
        // passes null there.
        this.coarseLocationRequest = new PermissionRequest(this, new PermissionData(d5_2.s("android.permission.ACCESS_COARSE_LOCATION"), AdsDialogs.getString(R.string.locationPermissionRationale, this), AdsDialogs.getString(R.string.locationPermissionRequired, this), CollectionFactory.listOf(new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})));
        this.connectionMonitor = new bt(this);
    }

    @Override
    public final DialogConfig getDialogConfig() {
        // Sets the title, the finish button text and the guide dialog layout; the other slots stay
        // null.
        return new DialogConfig(AdsDialogs.getString(R.string.gpsConnectionGuide, this), null, AdsDialogs.getString(R.string.finish, this), null, null, null, Integer.valueOf(R.layout.gps_connection_guide_dialog), 373);
    }
}
