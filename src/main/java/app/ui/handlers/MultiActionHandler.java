/*
 * Dispatches two-argument callbacks from several screens by kind, casting both arguments and
 * target to the types that kind needs. The dialog kinds read baseDialogAction, text or latLng from
 * the result bundle and pass them on to target. Kinds 7 and 11 build display models through the
 * private helpers, and kind 2 returns a number. A target or argument of the wrong type fails with
 * ClassCastException when invoke runs.
 */
package app.ui.handlers;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.address.Coordinate;
import app.address.GeoLocation;
import app.address.LatLng2;
import app.address.LatLngText;
import app.compass2.DistanceRowModel;
import app.compass2.CompassViewModel;
import app.address.PostalAddress;
import app.elevation2.MeasurementUnits;
import app.model.AppInfo;

import com.melralor.terrain.radar.R;

import dialogs.AdsDialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import android.os.Bundle;
import app.ads.dialog.PaywallChoice;
import app.dialog.DialogAction;
import app.dialog.LocationAction;
import app.dialog.WatchAdAction;

import java.util.Locale;

import location.LocationDisplayModel;

import unitconfig.MeasurementConfig;

/**
 * Merged click and combine lambdas; kind picks the work and the type of target. Kind 12: a tap on a
 * recommended app (view, AppInfo) opens the app's store page from the fragment in target. Kinds 17 and
 * 18 take a dialog's fragment result (key, bundle): 17 runs the function in target (the countdown dialog
 * was left), 18 gives target the RewardedAdDialog answer (positive: watch ad, neutral: go premium, else
 * cancel). Kind 11
 * (compass rows, target the compass view model): the current location and the settings give the current and
 * destination coordinates and the distance between them. Kind 2 (radar, target its view model): the distance
 * and whether the user is premium give the locked share of the route, the part past farThreshold while not
 * premium. Kind 7 (map, target the map view model): the
 * selected point and the units give what the map shows of it (coordinates with the elevation, address).
 * The map's dialog results (key, bundle): kind 3 hands a result left with the positive button on to
 * target; 5 gives target the TextInputDialog's (text, additionalArgs), 1 the text unless it was blank;
 * 6 gives target the LatLngDialog's typed coordinates.
 */
public final class MultiActionHandler implements Function2 {
    /**
     * Selects the branch in invoke; any value that isn't listed falls through to the kind 12
     * branch.
     */
    public final int kind;
    /**
     * Its runtime type must match the cast its kind makes, for example ElevationViewModel2 for
     * kind 2 or Fragment for kind 12.
     */
    public final Object target;

    public MultiActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object first, Object second) {
        switch (kind) {
            case 17:
                // Only LocationAction runs target as a Function0. Any other action, null included,
                // casts target to RewardedAdTrigger and delivers a RewardedInterstitialAd outcome
                // with false.
                if (((Bundle) second).getParcelable("baseDialogAction") == LocationAction.INSTANCE) {
                    ((Function0) target).invoke();
                } else {
                    ((app.ads2.RewardedAdTrigger) target).viewModel.rewardedInterstitialLoader.deliverResult(new admodel.AdOutcome(admodel.AdFormat.RewardedInterstitialAd, false));
                }
                return Unit.INSTANCE;
            case 18: {
                DialogAction action = ((Bundle) second).getParcelable("baseDialogAction");
                // LocationAction maps to WatchAd and WatchAdAction to GoPremium. Anything else,
                // including a missing action, maps to Cancel.
                PaywallChoice choice = action == LocationAction.INSTANCE ? PaywallChoice.WatchAd
                        : action == WatchAdAction.INSTANCE ? PaywallChoice.GoPremium : PaywallChoice.Cancel;
                return ((Function1) target).invoke(choice);
            }
            case 2: {
                double distance = ((Number) first).doubleValue();
                double free = ((app.elevation.ElevationViewModel2) target).farThreshold;
                // Boolean.TRUE.equals treats a null second as not premium. With farThreshold 10
                // and distance 40, a non-premium user gets 1 - 10/40 = 0.75 locked, while distance
                // 8 or a premium user gets 0.0.
                return Boolean.TRUE.equals(second) || distance <= free ? 0.0d : 1.0d - free / distance;
            }
            case 3:
                if (((Bundle) second).getParcelable("baseDialogAction") == LocationAction.INSTANCE) {
                    ((Function2) target).invoke(first, second);
                }
                return Unit.INSTANCE;
            case 5:
                // Both bundle values are passed as they are, or null if the key is absent.
                return ((Function2) target).invoke(((Bundle) second).getString("text"), ((Bundle) second).getBundle("additionalArgs"));
            case 1:
                // Null text and whitespace-only text such as "  " are skipped. Otherwise first
                // itself, not the trimmed text, is passed on.
                if (first != null && !first.toString().trim().isEmpty()) {
                    ((Function1) target).invoke(first);
                }
                return Unit.INSTANCE;
            case 6:
                return ((Function1) target).invoke(((Bundle) second).getParcelable("latLng"));
            case 7:
                return selectedPoint((GeoLocation) first, (MeasurementUnits) second);
            case 11:
                return compassRows((GeoLocation) first, (MeasurementConfig) second);
            case 12:
            // Kind 12 and any unlisted kind both treat second as an AppInfo.
            default: {
                AppInfo app = (AppInfo) second;
                AdsDialogs.openLink("https://play.google.com/store/apps/details?id=" + app.domain, (Fragment) target);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * The distance is formatted only when both ends are known. The last argument tells the row
     * model whether a destination is set.
     */
    private DistanceRowModel compassRows(GeoLocation location, MeasurementConfig config) {
        CompassViewModel screen = (CompassViewModel) target;
        Coordinate coordinate = location != null ? location.coordinate : null;
        LatLng2 current = coordinate != null ? coordinate.latLng : null;
        LatLng2 destination = screen.targetLatLng();
        String distance = current != null && destination != null ? config.distanceUnit.format(current.distanceTo(destination)) : null;
        return new DistanceRowModel(latLngText(current), latLngText(destination), screen.getString(R.string.compassDistance), distance, destination != null);
    }

    /**
     * Without a location, all three fields are null. Otherwise the text looks like "1.50000,
     * -2.25000", followed by the formatted elevation in parentheses when altitudeApi is set.
     */
    private static LocationDisplayModel selectedPoint(GeoLocation location, MeasurementUnits units) {
        if (location == null) {
            return new LocationDisplayModel(null, null, null);
        }
        LatLng2 latLng = location.coordinate.latLng;
        // Locale.US keeps the decimal separator a dot on any device locale, so the comma only
        // separates the two numbers.
        String latLon = String.format(Locale.US, "%.5f, %.5f", latLng.latitude, latLng.longitude);
        if (location.altitudeApi != null) {
            latLon += " (" + units.elevationUnit.format(location.altitudeApi) + ")";
        }
        return new LocationDisplayModel(location, latLon, addressText(location.address));
    }

    /**
     * Street with number, postcode with city, and country are joined by ", ", and null parts are
     * skipped. With street "S", number "3", postcode "P" and no city or country, the result is "S
     * 3, P". The result is null when every part is null.
     */
    private static String addressText(PostalAddress address) {
        if (address == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{join(address.street, address.houseNumber), join(address.postcode, address.city), address.country}) {
            if (part != null) {
                text.append(text.length() > 0 ? ", " : "").append(part);
            }
        }
        return text.length() > 0 ? text.toString() : null;
    }

    private static String join(String first, String second) {
        // When one half is missing, the other is returned alone; two nulls give null.
        return first == null ? second : second == null ? first : first + " " + second;
    }

    private static LatLngText latLngText(LatLng2 latLng) {
        return latLng == null ? null : new LatLngText(String.format(Locale.US, "%.5f", latLng.latitude), String.format(Locale.US, "%.5f", latLng.longitude));
    }
}
