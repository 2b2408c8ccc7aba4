/*
 * Applies values collected from the elevation screen's flows to ElevationFragment, with kind
 * choosing which value and which action. create and invoke both make a fresh instance with the
 * same kind and fragment and put the incoming value in data. invokeSuspend then casts data and
 * acts on it: it sets the elevation text, picks the location-state dot, navigates to the GPS
 * compass, draws the route, redraws the chart, or applies a map type and its button icon. invoke
 * runs invokeSuspend at once with Unit and returns Unit, so each emission is handled within the
 * call, apart from the launched icon coroutines.
 */
package app.elevation;

import android.widget.ImageButton;

import androidx.lifecycle.LifecycleOwner;

import app.address.LatLng2;
import app.elevation2.ChartData;
import app.elevation2.ElevationDataState;
import app.elevation2.MapType;
import app.elevation.state.ElevationInfo;
import app.location3.ReaderState;
import app.route.RouteMapController;
import app.ui.handlers.SetButtonIcon;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.quanoria.android.apps.terrain.radar.lib.android.ui.chart.ElevationChart;
import com.quanoria.android.apps.terrain.radar.lib.android.ui.elevation.ElevationFragment;
import com.melralor.terrain.radar.R;

import kotlin.jvm.functions.Function2;

import com.google.android.gms.maps.GoogleMap;

import kotlin.Unit;
import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.os.BundleKt;
import androidx.navigation.fragment.NavHostFragment;

public final class ElevationStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the value this instance handles; create or invoke writes it right after construction,
     * and invokeSuspend casts it according to kind.
     */
    public Object data;
    /**
     * 0 means ElevationInfo, 1 ReaderState, 2 LatLng2, 3 ElevationDataState and 4 ChartData;
     * invokeSuspend treats every other kind as a MapType.
     */
    public final int kind;
    public final ElevationFragment fragment;

    public ElevationStateCollector(int kind, Continuation continuation, ElevationFragment elevationFragment) {
        // Arity 2 matches the Function2 interface this lambda implements.
        super(2, continuation);
        this.kind = kind;
        this.fragment = elevationFragment;
    }

    /**
     * Each call builds a new instance instead of reusing this one, so the data from one emission
     * is never overwritten by the next. Passing Unit as the resume value lets throwOnFailure pass.
     * The default branch hardcodes kind 5, so kinds outside 0 to 4 end up as 5.
     */
    @Override // mg.p_2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ElevationInfo elevationInfo = (ElevationInfo) obj;
                ElevationStateCollector elevationStateCollector = new ElevationStateCollector(0, (Continuation) obj2, this.fragment);
                elevationStateCollector.data = elevationInfo;
                Unit unit = Unit.INSTANCE;
                elevationStateCollector.invokeSuspend(unit);
                return unit;
            case 1:
                ReaderState readerState = (ReaderState) obj;
                ElevationStateCollector elevationStateCollector2 = new ElevationStateCollector(1, (Continuation) obj2, this.fragment);
                elevationStateCollector2.data = readerState;
                Unit unit2 = Unit.INSTANCE;
                elevationStateCollector2.invokeSuspend(unit2);
                return unit2;
            case 2:
                LatLng2 latLng2 = (LatLng2) obj;
                ElevationStateCollector elevationStateCollector3 = new ElevationStateCollector(2, (Continuation) obj2, this.fragment);
                elevationStateCollector3.data = latLng2;
                Unit unit3 = Unit.INSTANCE;
                elevationStateCollector3.invokeSuspend(unit3);
                return unit3;
            case 3:
                ElevationDataState elevationDataState = (ElevationDataState) obj;
                ElevationStateCollector elevationStateCollector4 = new ElevationStateCollector(3, (Continuation) obj2, this.fragment);
                elevationStateCollector4.data = elevationDataState;
                Unit unit4 = Unit.INSTANCE;
                elevationStateCollector4.invokeSuspend(unit4);
                return unit4;
            case 4:
                ChartData chartData = (ChartData) obj;
                ElevationStateCollector elevationStateCollector5 = new ElevationStateCollector(4, (Continuation) obj2, this.fragment);
                elevationStateCollector5.data = chartData;
                Unit unit5 = Unit.INSTANCE;
                elevationStateCollector5.invokeSuspend(unit5);
                return unit5;
            default:
                MapType mapType = (MapType) obj;
                ElevationStateCollector elevationStateCollector6 = new ElevationStateCollector(5, (Continuation) obj2, this.fragment);
                elevationStateCollector6.data = mapType;
                Unit unit6 = Unit.INSTANCE;
                elevationStateCollector6.invokeSuspend(unit6);
                return unit6;
        }
    }

    /**
     * Copies like invoke but returns the new instance without running it; obj is stored untyped
     * and only cast in invokeSuspend.
     */
    @Override // dg.j_2
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                ElevationStateCollector elevationStateCollector = new ElevationStateCollector(0, continuation, this.fragment);
                elevationStateCollector.data = obj;
                return elevationStateCollector;
            case 1:
                ElevationStateCollector elevationStateCollector2 = new ElevationStateCollector(1, continuation, this.fragment);
                elevationStateCollector2.data = obj;
                return elevationStateCollector2;
            case 2:
                ElevationStateCollector elevationStateCollector3 = new ElevationStateCollector(2, continuation, this.fragment);
                elevationStateCollector3.data = obj;
                return elevationStateCollector3;
            case 3:
                ElevationStateCollector elevationStateCollector4 = new ElevationStateCollector(3, continuation, this.fragment);
                elevationStateCollector4.data = obj;
                return elevationStateCollector4;
            case 4:
                ElevationStateCollector elevationStateCollector5 = new ElevationStateCollector(4, continuation, this.fragment);
                elevationStateCollector5.data = obj;
                return elevationStateCollector5;
            default:
                ElevationStateCollector elevationStateCollector6 = new ElevationStateCollector(5, continuation, this.fragment);
                elevationStateCollector6.data = obj;
                return elevationStateCollector6;
        }
    }

    @Override // dg.j_2
    public final Object invokeSuspend(Object obj) {
        int i;
        int ordinal2;
        int i2;
        // Every branch that completes returns this same unit.
        Unit unit = Unit.INSTANCE;
        int i4 = this.kind;
        ElevationFragment elevationFragment = this.fragment;
        switch (i4) {
            case 0:
                ElevationInfo elevationInfo = (ElevationInfo) this.data;
                // Rethrows only when the resume value is a Result failure; the Unit passed by
                // invoke goes through unchanged.
                ResultKt.throwOnFailure(obj);
                // Shows elevationInfo.value as it is, with no formatting here.
                elevationFragment.getBinding().elevationView.setText(elevationInfo.value);
                return unit;
            case 1:
                ReaderState readerState = (ReaderState) this.data;
                ResultKt.throwOnFailure(obj);
                // Follows ReaderState order: Running gives green, Connecting orange, Stopped
                // yellow, and FailedToStart, NoPermission or NoBackgroundPermission red.
                int ordinal4 = readerState.ordinal();
                if (ordinal4 != 0) {
                    if (ordinal4 != 1) {
                        if (ordinal4 != 2) {
                            i = R.drawable.tr_location_state_dot_red;
                        } else {
                            i = R.drawable.tr_location_state_dot_yellow;
                        }
                    } else {
                        i = R.drawable.tr_location_state_dot_orange;
                    }
                } else {
                    i = R.drawable.tr_location_state_dot_green;
                }
                // checkNotNullExpressionValue throws, naming locationStateButton, if the binding
                // yields null for the button.
                ImageButton imageButton = elevationFragment.getBinding().locationStateButton;
                Intrinsics.checkNotNullExpressionValue(imageButton, "locationStateButton");
                LifecycleOwner d = ViewTreeLifecycleOwner.get(imageButton);
                // When ViewTreeLifecycleOwner.get returns null for the button, the icon is left unchanged and no error
                // is raised.
                if (d != null) {
                    // The drawable id is handed to SetButtonIcon, which is launched in the
                    // lifecycle scope of the button's view-tree owner, so the work is tied to that
                    // owner's lifecycle.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(d), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SetButtonIcon(imageButton, i, null));
                }
                return unit;
            case 2:
                LatLng2 latLng2 = (LatLng2) this.data;
                ResultKt.throwOnFailure(obj);
                // Passes the LatLng2 under the key targetLatLng, and the compass destination has
                // to read that exact key.
                NavHostFragment.findNavController(elevationFragment).navigate(R.id.navigation_gps_compass, BundleKt.bundleOf(new kotlin.Pair("targetLatLng", latLng2)), null);
                return unit;
            case 3:
                ElevationDataState elevationDataState = (ElevationDataState) this.data;
                ResultKt.throwOnFailure(obj);
                RouteMapController routeController = elevationFragment.mapLifecycle;
                // Calling getClass() on a null mapLifecycle throws NullPointerException before the
                // state is checked.
                routeController.getClass();
                Intrinsics.checkNotNullParameter(elevationDataState, "state");
                // Any Throwable from drawing is handed to ResultKt.createFailure instead of escaping this body.
                try {
                    routeController.drawRoute(elevationDataState);
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }
                return unit;
            case 4:
                ChartData chartData = (ChartData) this.data;
                ResultKt.throwOnFailure(obj);
                ElevationChart elevationChart = elevationFragment.getBinding().elevationChart;
                elevationChart.getClass();
                Intrinsics.checkNotNullParameter(chartData, "chartData");
                // The chart keeps the new data in its field and invalidate() asks for a redraw;
                // without it the old chart stays on screen until something else redraws it.
                elevationChart.chartData = chartData;
                elevationChart.invalidate();
                return unit;
            default:
                MapType mapType = (MapType) this.data;
                ResultKt.throwOnFailure(obj);
                RouteMapController mapLifecycle = elevationFragment.mapLifecycle;
                mapLifecycle.getClass();
                Intrinsics.checkNotNullParameter(mapType, "mapType");
                // Stored before the null check on map, so the choice is kept even when no map
                // exists yet and setMapType is skipped.
                mapLifecycle.mapType = mapType;
                if (mapLifecycle.map != null) {
                    GoogleMap requireMap = mapLifecycle.requireMap();
                    // Maps MapType ordinals 0 to 3 onto g codes 1 to 4, and any other ordinal
                    // throws NoWhenBranchMatchedException. Adding a MapType needs a case here and in the icon switch
                    // below.
                    int ordinal5 = mapType.ordinal();
                    if (ordinal5 != 0) {
                        if (ordinal5 != 1) {
                            if (ordinal5 != 2) {
                                if (ordinal5 != 3) {
                                    throw new NoWhenBranchMatchedException();
                                }
                                ordinal2 = 4;
                            } else {
                                ordinal2 = 3;
                            }
                        } else {
                            ordinal2 = 2;
                        }
                    } else {
                        ordinal2 = 1;
                    }
                    // Reached only when map is non-null, so requireMap is never called without a
                    // map here.
                    requireMap.setMapType(ordinal2);
                }
                ImageButton imageButton2 = elevationFragment.getBinding().mapTypeButton;
                Intrinsics.checkNotNullExpressionValue(imageButton2, "mapTypeButton");
                // The icon choice runs even when map is null. Ordinal 0 gives the normal icon, 1
                // satellite, 2 terrain and 3 hybrid, and any other ordinal throws
                // NoWhenBranchMatchedException.
                int ordinal6 = mapType.ordinal();
                if (ordinal6 != 0) {
                    if (ordinal6 != 1) {
                        if (ordinal6 != 2) {
                            if (ordinal6 != 3) {
                                throw new NoWhenBranchMatchedException();
                            }
                            i2 = R.drawable.ic_map_type_hybrid;
                        } else {
                            i2 = R.drawable.ic_map_type_terrain;
                        }
                    } else {
                        i2 = R.drawable.ic_map_type_satellite;
                    }
                } else {
                    i2 = R.drawable.ic_map_type_normal;
                }
                // As with the location dot, a button without a view-tree lifecycle owner keeps its
                // old icon.
                LifecycleOwner d2 = ViewTreeLifecycleOwner.get(imageButton2);
                if (d2 != null) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(d2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SetButtonIcon(imageButton2, i2, null));
                }
                return unit;
        }
    }
}
