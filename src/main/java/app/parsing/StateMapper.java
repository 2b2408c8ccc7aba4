/*
 * A single Function1 type whose behaviour is picked by an integer selector fixed at construction.
 * It covers reading and editing map settings, character tests, list and null checks, back-press
 * callbacks and starting a billing flow. invoke switches on the selector, and each branch either
 * returns a value or falls through to return Unit.
 */
package app.parsing;

import android.content.Context;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import app.elevation2.MapType;
import app.elevation2.MeasurementUnits;
import app.location2.BillingLauncher;
import app.problem.LocationProblemView;

import errors.ExhaustiveException;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import purchase.premium.PremiumStatusManager;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import app.map.MapScreenSettings;

public final class StateMapper implements Function1 {
    public final int selector;

    /**
     * This constructor always selects 29, which reaches the default branch of invoke.
     */
    public StateMapper(Object source) {
        this.selector = 29;
    }

    public StateMapper(int i) {
        this.selector = i;
    }

    /**
     * Selectors without a case of their own, such as 29, take the default branch and expect an
     * AppCompatActivity argument; an argument of the wrong type throws ClassCastException.
     */
    public final Object invoke(Object obj) {
        boolean matched = false;
        Unit unit = Unit.INSTANCE;
        int i = this.selector;
        switch (i) {
            case 6:
                Intrinsics.checkNotNullParameter((Context) obj, "it");
                // Returns an empty list whatever the context.
                return CollectionsKt.emptyList();
            case 7:
                MutablePreferences preferenceEditor = (MutablePreferences) obj;
                Intrinsics.checkNotNullParameter(preferenceEditor, "$this$edit");
                // Ordinal 0 becomes Satellite, 1 becomes Terrain, 2 becomes Hybrid and 3 becomes
                // Normal; any other ordinal throws ExhaustiveException.
                int ordinal = MapScreenSettings.b(preferenceEditor).ordinal();
                // Cycle to the next map type.
                MapType nextType;
                if (ordinal == 0) {
                    nextType = MapType.Satellite;
                } else if (ordinal == 1) {
                    nextType = MapType.Terrain;
                } else if (ordinal == 2) {
                    nextType = MapType.Hybrid;
                } else if (ordinal == 3) {
                    nextType = MapType.Normal;
                } else {
                    throw new ExhaustiveException(0, 0);
                }
                // The chosen type is saved as a text name under MapScreenSettings.a: ordinal 0 as
                // NORMAL, 1 as SATELLITE, 2 as TERRAIN and 3 as HYBRID.
                int nextOrdinal = nextType.ordinal();
                String typeName;
                if (nextOrdinal == 0) {
                    typeName = "NORMAL";
                } else if (nextOrdinal == 1) {
                    typeName = "SATELLITE";
                } else if (nextOrdinal == 2) {
                    typeName = "TERRAIN";
                } else if (nextOrdinal == 3) {
                    typeName = "HYBRID";
                } else {
                    throw new ExhaustiveException(0, 0);
                }
                preferenceEditor.set(MapScreenSettings.a, typeName);
                break;
            case 8:
                Preferences preferenceMap = (Preferences) obj;
                Intrinsics.checkNotNullParameter(preferenceMap, "it");
                // Builds the measurement units from two settings read with the keys
                // MapScreenSettings.b and MapScreenSettings.c.
                return new MeasurementUnits(MapScreenSettings.a(preferenceMap, MapScreenSettings.b), MapScreenSettings.a(preferenceMap, MapScreenSettings.c));
            case 9:
                Preferences preferenceMap2 = (Preferences) obj;
                Intrinsics.checkNotNullParameter(preferenceMap2, "it");
                return MapScreenSettings.b(preferenceMap2);
            // Selectors 10 and 11 both test for a minus sign, 13 and 14 both test for a colon, and
            // 12 tests for T in either case.
            case 10:
                return Boolean.valueOf(((Character) obj).charValue() == '-');
            case 11:
                return Boolean.valueOf(((Character) obj).charValue() == '-');
            case 12:
                char charValue = ((Character) obj).charValue();
                return Boolean.valueOf(charValue == 'T' || charValue == 't');
            case 13:
                return Boolean.valueOf(((Character) obj).charValue() == ':');
            case 14:
                return Boolean.valueOf(((Character) obj).charValue() == ':');
            case 15:
                char charValue2 = ((Character) obj).charValue();
                // ':' follows '9' in ASCII, so this test accepts exactly the digits '0' to '9'.
                if ('0' <= charValue2 && charValue2 < ':') {
                    matched = true;
                }
                return Boolean.valueOf(matched);
            // Selectors 23 and 27 only check that the back-press callback is non-null, then return
            // Unit.
            case 23:
                Intrinsics.checkNotNullParameter((OnBackPressedCallback) obj, "$this$addCallback");
                break;
            case 26:
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(list, "it");
                // Returns the first LocationProblemView in the list, or null when the list is
                // empty.
                return (LocationProblemView) CollectionsKt.firstOrNull(list);
            case 27:
                Intrinsics.checkNotNullParameter((OnBackPressedCallback) obj, "$this$addCallback");
                break;
            case 28:
                // Returns true only for a null argument.
                if (obj == null) {
                    matched = true;
                }
                return Boolean.valueOf(matched);
            default:
                AppCompatActivity activityHost = (AppCompatActivity) obj;
                Intrinsics.checkNotNullParameter(activityHost, "it");
                PremiumStatusManager premiumStatusManager = PremiumStatusManager.instance;
                // A missing PremiumStatusManager instance fails with IllegalArgumentException
                // before anything is launched.
                if (premiumStatusManager == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                // The billing flow runs in a coroutine tied to the activity's lifecycle scope, so
                // it is cancelled when that lifecycle is destroyed; invoke returns Unit without
                // waiting for it.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activityHost), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new BillingLauncher().launchBilling(activityHost, "AdsBlocked", activityHost, true, (kotlin.coroutines.Continuation) continuation));
                break;
        }
        return unit;
    }
}
