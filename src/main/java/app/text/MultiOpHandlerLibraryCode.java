/*
 * Bundles several unrelated callbacks in one class. An instance's mode picks the formula in the
 * direction and slope methods, while the consent, location, stack-trace, settings, logging and
 * text-deletion methods ignore it. The location fetch tries two feature-gated asynchronous calls
 * before a synchronous one. trim and deleteSpansInRange both work on index ranges that they widen
 * or skip as they go.
 */
package app.text;

import api.RemoteCall;
import app.billing2.PurchaseChecker;
import app.browser.DiskTileCache;
import app.location.request.LastLocationRequest;
import app.prefs.SettingsStore;
import app.profile.StatusCode;
import app.route.SessionSettings;
import background.BackgroundTask;
import callbacks.ErrorCallback;
import callbacks.ResultCallback;
import common.Feature;
import consent.ConsentEvents;
import consent.ConsentEventsProvider;
import consent.ConsentHolder;
import consent.ConsentListener;
import consent.ConsentValidator;
import features.FeatureFlags;
import graphics.GraphicsCallback;
import input.EditableConnection;
import lang.Pair;
import listeners.PremiumListener;
import location.ConnectionClient;
import location.LocationService;
import location.ParcelHelper;
import location.ResultCallbackBinder;
import location.UpdateRegistration;
import math.Derivative;
import math.Gradient;
import menu.MenuBuilder;
import menu.MenuPresenter;
import purchase.premium.PremiumStatusManager;
import service.ServiceCallback;
import settings.SettingsData;
import settings.SettingsParser;
import spans.SpannedText;
import stacktrace.TrimmingStrategy;
import storage.StoreDefaults;
import strings.StringsKt;
import tasks.Continuation;
import tasks.Task;
import tasks.TaskResultSource;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;

import com.google.android.gms.internal.measurement.d5_2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Library code that R8 merged into MultiOpHandler, kept apart unchanged: UMP's consent-events provider, the fused
 * location getLastLocation call, S2 cube-face math, Crashlytics' settings parser and stack-trace trimming, UMP's
 * form-load log, appcompat's menu presenter callback and emoji2's span deletion; they need those libraries' internals.
 */
public class MultiOpHandlerLibraryCode implements MenuPresenter, Derivative, Gradient, ResultCallback, ErrorCallback, ServiceCallback, ConsentListener, BackgroundTask, RemoteCall, Continuation, SettingsParser, TrimmingStrategy, GraphicsCallback {
    /**
     * Shared instance with mode 18. No mode switch names 18, so every direction and slope method
     * takes its default branch.
     */
    public static final MultiOpHandlerLibraryCode FIRST_OP = new MultiOpHandlerLibraryCode(18);
    /**
     * Read only by the direction and slope methods: 7 and 8 select direction formulas, 9 and 10
     * select slope formulas, and every other value selects the defaults.
     */
    public final int mode;

    public MultiOpHandlerLibraryCode(int mode) {
        this.mode = mode;
    }

    @Override
    public Object get() {
        // The shared events object is validated before a provider is built around it.
        ConsentEvents consentEvents = ConsentHolder.events;
        // ConsentHolder.events is read once into a local, so the object validated is the same one
        // wrapped below even if the field changes in between.
        ConsentValidator.validate(consentEvents);
        return new ConsentEventsProvider(consentEvents);
    }

    /**
     * Asks for the last known location and completes taskSource with it, choosing the call from
     * the features the client reports. It tries location_updates_with_callback at version 1 or
     * higher, then get_last_location_with_request at version 1 or higher. Otherwise it makes a
     * synchronous transact call and reads the reply here.
     */
    @Override
    public void accept(Object obj, Object obj2) {
        // obj must be a ConnectionClient and obj2 the TaskResultSource that receives the Location;
        // any cast failure also ends in the catch at the bottom.
        try {
            ConnectionClient client = (ConnectionClient) obj;
            TaskResultSource taskSource = (TaskResultSource) obj2;
            // i ends as the index of the first matching feature, or -1 when none matches.
            int i;
            int i2 = 0;
            Feature lastLocationFeature = null;
            // Both feature paths send this same request.
            LastLocationRequest request = new LastLocationRequest(Long.MAX_VALUE, 0, false, null);
            Feature[] features = client.getAvailableFeatures();
            // A null feature array skips the first path and goes to the second check.
            if (features != null) {
                // Linear search by name; calling equals on the constant means a feature with a
                // null name simply does not match.
                while (true) {
                    if (i2 >= features.length) {
                        i = -1;
                        break;
                    } else if ("location_updates_with_callback".equals(features[i2].name)) {
                        i = i2;
                        break;
                    } else {
                        i2++;
                    }
                }
                // Only the first feature with this name is checked, and it must be at version 1 or
                // higher.
                if (i != -1) {
                    Feature updatesFeature = features[i];
                    // A version below 1 falls through to the second check instead of failing.
                    if (updatesFeature != null && updatesFeature.getVersion() >= 1) {
                        LocationService service = (LocationService) client.getService();
                        // taskSource goes into the callback rather than being completed here, and
                        // this path returns straight after the call.
                        ResultCallbackBinder callback = new ResultCallbackBinder(1, taskSource);
                        UpdateRegistration registration = new UpdateRegistration(4, null, callback, null, null);
                        Parcel data = service.T0();
                        ParcelHelper.writeParcelable(data, request);
                        // Parcel data is read back in write order, so the request must stay ahead
                        // of the registration.
                        ParcelHelper.writeParcelable(data, registration);
                        service.V0(data, 90);
                        return;
                    }
                }
            }
            // The array is read again here; a null or a missing feature falls through to the
            // synchronous call.
            Feature[] featuresAgain = client.getAvailableFeatures();
            if (featuresAgain != null) {
                int i5 = 0;
                while (true) {
                    if (i5 >= featuresAgain.length) {
                        break;
                    }
                    Feature feature = featuresAgain[i5];
                    if ("get_last_location_with_request".equals(feature.name)) {
                        lastLocationFeature = feature;
                        break;
                    }
                    i5++;
                }
                // Same version rule as above; otherwise the synchronous path runs.
                if (lastLocationFeature != null && lastLocationFeature.getVersion() >= 1) {
                    LocationService service = (LocationService) client.getService();
                    ResultCallbackBinder callback = new ResultCallbackBinder(1, taskSource);
                    Parcel data = service.T0();
                    ParcelHelper.writeParcelable(data, request);
                    // Here the callback is written as a raw binder after the request, with no
                    // registration wrapper.
                    data.writeStrongBinder(callback);
                    service.V0(data, 82);
                    return;
                }
            }
            // Fallback path: the result is read from the reply parcel and set on the task
            // directly.
            LocationService service = (LocationService) client.getService();
            Parcel data = service.T0();
            Parcel obtain = Parcel.obtain();
            // The request parcel is always recycled. The reply is recycled before a runtime
            // exception is rethrown, and otherwise only after the Location has been read from it.
            try {
                service.D.transact(7, data, obtain, 0);
                // readException rethrows an exception recorded in the reply, so a remote failure
                // reaches the catch below as a RuntimeException.
                obtain.readException();
            } catch (RuntimeException e2) {
                obtain.recycle();
                throw e2;
            } finally {
                data.recycle();
            }
            // Read after the finally block has recycled the request parcel; only the reply is
            // still in use.
            Location location = (Location) ParcelHelper.readParcelable(obtain, Location.CREATOR);
            obtain.recycle();
            // Completes the task directly, unlike the two callback paths.
            taskSource.setResult(location);
        } catch (Throwable thrown) {
            // rethrowUnchecked always throws, so this throw is never reached; writing it lets the
            // catch block end without a return value.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Mode 9 gives z / y, mode 10 gives y / x, and any other mode gives -x / z. With x 1, y 2 and
     * z 4 these are 2, 2 and -0.25. A zero divisor yields an infinity or NaN instead of throwing.
     */
    @Override 
    public double horizontalSlope(double x, double y, double z) {
        switch (mode) {
            case 9: return (z / y);
            case 10: return y / x;
            default: return -x / z;
        }
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
    }

    /**
     * Together with directionY and directionZ, this gives one vector per mode: mode 7 gives (-x,
     * -1, -y), mode 8 gives (-1, y, x), and any other mode gives (y, -x, 1). For example, x 2 and
     * y 3 in the default mode give (3, -2, 1).
     */
    @Override
    public double directionX(double x, double y) {
        switch (mode) {
            case 7: return -x;
            case 8: return -1.0d;
            default: return y;
        }
    }

    // Collapses repeated frame sequences, keeping at most ten repetitions of each.
    @Override
    public StackTraceElement[] trim(StackTraceElement[] stackTraceElementArr) {
        // The buffer is as long as the input, because trimming can only shorten it.
        StackTraceElement[] stackTraceElementArr2 = new StackTraceElement[stackTraceElementArr.length];
        // Maps each frame to the index where it was last seen.
        HashMap hashMap = new HashMap();
        int i = 0;
        int trimmedCount = 0;
        int repeats = 1;
        // Each pass either copies one frame or consumes a whole repeated window, and i then jumps
        // past it through last.
        while (i < stackTraceElementArr.length) {
            StackTraceElement stackTraceElement = stackTraceElementArr[i];
            Integer num = (Integer) hashMap.get(stackTraceElement);
            // last is the final index this pass consumes; it stays i unless a repeated window is
            // found.
            int last = i;
            boolean repeated = false;
            if (num != null) {
                // For A B A B, at index 2 the frame A was last seen at 0, so the window is 2 and
                // frames 2 and 3 are compared with frames 0 and 1.
                int intValue = num.intValue();
                // The gap since the frame was last seen is the candidate window. The window
                // repeats when the next windowSize frames equal the previous ones.
                int windowSize = i - intValue;
                // A window that would run past the end is not treated as a repeat.
                if (i + windowSize <= stackTraceElementArr.length) {
                    int j = 0;
                    while (true) {
                        // Stops at the first mismatch, leaving j below windowSize so the frame is
                        // copied as a non-repeat.
                        if (j >= windowSize || !stackTraceElementArr[intValue + j].equals(stackTraceElementArr[i + j])) {
                            break;
                        }
                        j++;
                    }
                    if (j == windowSize) {
                        // repeats counts the first occurrence, so at most ten copies survive.
                        // Example: A B repeated 12 times (24 frames) comes out as A B ten times
                        // (20 frames).
                        if (repeats < 10) {
                            System.arraycopy(stackTraceElementArr, i, stackTraceElementArr2, trimmedCount, windowSize);
                            trimmedCount += windowSize;
                            repeats++;
                        }
                        // The whole window is skipped whether or not it was copied.
                        last = i + windowSize - 1;
                        repeated = true;
                    }
                }
            }
            if (!repeated) {
                stackTraceElementArr2[trimmedCount] = stackTraceElementArr[i];
                trimmedCount++;
                // A non-repeated frame resets the count, so a later run of the same window is
                // again allowed ten copies.
                repeats = 1;
            }
            // Only the frame at i is recorded; frames inside a skipped window keep their older
            // positions.
            hashMap.put(stackTraceElement, Integer.valueOf(i));
            i = last + 1;
        }
        StackTraceElement[] stackTraceElementArr3 = new StackTraceElement[trimmedCount];
        System.arraycopy(stackTraceElementArr2, 0, stackTraceElementArr3, 0, trimmedCount);
        // If nothing was dropped, the original array is returned, including for empty input.
        if (trimmedCount < stackTraceElementArr.length) {
            return stackTraceElementArr3;
        }
        return stackTraceElementArr;
    }

    /**
     * Mode 9 gives -x / y, mode 10 gives z / x, and other modes give -y / z. With x 1, y 2 and z 4
     * these are -0.5, 4 and -0.5.
     */
    @Override
    public double verticalSlope(double x, double y, double z) {
        switch (mode) {
            case 9: return -x / y;
            case 10: return z / x;
            default: return -y / z;
        }
    }

    @Override
    public SettingsData buildFromJson(DiskTileCache cache, JSONObject jSONObject) throws JSONException {
        int optInt = jSONObject.optInt("settings_version", 0);
        // The defaults apply when a key is absent: cache_duration is 3600 seconds, 10 uploads per
        // minute, backoff base 1.2, and a 60-second step.
        int optInt2 = jSONObject.optInt("cache_duration", 3600);
        double optDouble = jSONObject.optDouble("on_demand_upload_rate_per_minute", 10.0d);
        double optDouble2 = jSONObject.optDouble("on_demand_backoff_base", 1.2d);
        int optInt3 = jSONObject.optInt("on_demand_backoff_step_duration_seconds", 60);
        JSONObject jSONObject2 = new JSONObject();
        // Without a "session" object, an empty object supplies the default of 8.
        SessionSettings sessionSettings = jSONObject.has("session") ? new SessionSettings(jSONObject.getJSONObject("session").optInt("max_custom_exception_events", 8), 13) : new SessionSettings(jSONObject2.optInt("max_custom_exception_events", 8), 13);
        // "features" is required; getJSONObject throws JSONException if it is missing.
        JSONObject jSONObject3 = jSONObject.getJSONObject("features");
        // Missing flags default to collecting reports but not ANRs or build ids.
        FeatureFlags featureFlags = new FeatureFlags(jSONObject3.optBoolean("collect_reports", true), jSONObject3.optBoolean("collect_anrs", false), jSONObject3.optBoolean("collect_build_ids", false));
        // expires_at is taken as given. Otherwise it is now plus cache_duration in milliseconds,
        // e.g. 3600 gives one hour ahead. The 1000L keeps the product in long, so large durations
        // do not overflow int.
        long j2 = jSONObject.has("expires_at") ? jSONObject.optLong("expires_at") : (optInt2 * 1000L) + System.currentTimeMillis();
        // The result carries the expiry, session and feature settings, the upload rate, backoff
        // base and step. cache_duration itself is used only to compute the expiry.
        return new SettingsData(j2, sessionSettings, featureFlags, optDouble, optDouble2, optInt3);
    }

    @Override
    public void onLoadFailure(StatusCode formError) {
        Log.e("UserMessagingPlatform", "Failed to load and cache a form, error=".concat(String.valueOf(formError.message)));
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        return false;
    }

    @Override
    public Object then(Task task) {
        return null;
    }

    @Override
    public double directionY(double x, double y) {
        switch (mode) {
            case 7: return -1.0d;
            case 8: return y;
            default: return -x;
        }
    }

    @Override
    public double directionZ(double x, double y) {
        switch (mode) {
            case 7: return -y;
            case 8: return x;
            default: return 1.0d;
        }
    }

    /**
     * Only a SpannedText counts; any other CharSequence, and null, gives false.
     */
    public boolean isEmojiSpan(CharSequence charSequence) {
        return charSequence instanceof SpannedText;
    }

    /**
     * Shared instance with mode 19, which, like 18, takes the default branch of every mode switch.
     */
    public static final MultiOpHandlerLibraryCode SECOND_OP = new MultiOpHandlerLibraryCode(19);

    // Deletes text around a collapsed selection, widened to cover every emoji span it touches.
    public static boolean deleteSpansInRange(EditableConnection readWriteCursor, Editable editable, int start, int end, boolean deleteBetweenCodePoints) {
        // A null editable or a negative count does nothing and returns false.
        if (editable != null && start >= 0 && end >= 0) {
            // Selection positions are -1 when the editable carries no selection, and the next
            // check rejects that case.
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // Acts only on a collapsed cursor; a range selection returns false.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                // With deleteBetweenCodePoints, start and end count code points before and after
                // the cursor. Otherwise they count chars and are clamped to the text.
                if (deleteBetweenCodePoints) {
                    // Step back by code points; an unpaired surrogate leaves the start at -1.
                    int iMax = Math.max(start, 0);
                    int length = editable.length();
                    int rangeStart = -1;
                    if (selectionStart >= 0 && length >= selectionStart && iMax >= 0) {
                        boolean zRequiresHighSurrogateChar = false;
                        // i walks left from the cursor while iMax counts the code points still to
                        // cover; when iMax reaches 0, i becomes the start. For example, in "ab"
                        // followed by an emoji pair at 2 and 3, a cursor at 4 with start 1 crosses
                        // the pair as one code point and gives a start of 2.
                        int i = selectionStart;
                        while (true) {
                            if (iMax == 0) {
                                rangeStart = i;
                                break;
                            }
                            i--;
                            // Running off the start succeeds unless a low surrogate is still
                            // waiting for its high half.
                            if (i < 0) {
                                if (!zRequiresHighSurrogateChar) {
                                    rangeStart = 0;
                                }
                                break;
                            }
                            char cCharAt = editable.charAt(i);
                            if (zRequiresHighSurrogateChar) {
                                // A low surrogate not preceded by a high one stops the walk,
                                // leaving the start at -1.
                                if (!Character.isHighSurrogate(cCharAt)) {
                                    break;
                                }
                                iMax--;
                                zRequiresHighSurrogateChar = false;
                            } else if (!Character.isSurrogate(cCharAt)) {
                                iMax--;
                            } else if (Character.isHighSurrogate(cCharAt)) {
                                break;
                            } else {
                                zRequiresHighSurrogateChar = true;
                            }
                        }
                    }
                    // Step forward by code points; an unpaired surrogate leaves the end at -1.
                    int iMax2 = Math.max(end, 0);
                    int length2 = editable.length();
                    int rangeEnd = -1;
                    if (selectionEnd >= 0 && length2 >= selectionEnd && iMax2 >= 0) {
                        boolean zRequiresLowSurrogateChar2 = false;
                        // Mirrors the backward walk: i moves right from the cursor, crossing a
                        // high-low pair as one code point.
                        int i = selectionEnd;
                        while (true) {
                            if (iMax2 == 0) {
                                rangeEnd = i;
                                break;
                            }
                            // Running off the end succeeds unless a high surrogate is still
                            // waiting for its low half.
                            if (i >= length2) {
                                if (!zRequiresLowSurrogateChar2) {
                                    rangeEnd = length2;
                                }
                                break;
                            }
                            char cCharAt2 = editable.charAt(i);
                            if (zRequiresLowSurrogateChar2) {
                                // A high surrogate must be followed by a low one, or the end stays
                                // -1.
                                if (!Character.isLowSurrogate(cCharAt2)) {
                                    break;
                                }
                                iMax2--;
                                i++;
                                zRequiresLowSurrogateChar2 = false;
                            } else if (!Character.isSurrogate(cCharAt2)) {
                                iMax2--;
                                i++;
                            } else if (Character.isLowSurrogate(cCharAt2)) {
                                break;
                            } else {
                                i++;
                                zRequiresLowSurrogateChar2 = true;
                            }
                        }
                    }
                    // Any unpaired surrogate on either side aborts without deleting.
                    if (rangeStart == -1 || rangeEnd == -1) {
                        return false;
                    }
                    end = rangeEnd;
                    start = rangeStart;
                } else {
                    // Example: cursor at 5, start 2, end 3, length 6 gives the range [3, 6).
                    start = Math.max(selectionStart - start, 0);
                    end = Math.min(selectionEnd + end, editable.length());
                }
                // Spans that reach into the range from either side are returned too, which is why
                // the loop below widens the range.
                EmojiSpan[] braceVarArr = editable.getSpans(start, end, EmojiSpan.class);
                // Nothing is deleted unless an EmojiSpan overlaps the range, so plain text alone
                // returns false.
                if (braceVarArr != null && braceVarArr.length > 0) {
                    for (EmojiSpan spans : braceVarArr) {
                        // Example: the range [3, 6) with an emoji span at [5, 7) widens to [3, 7).
                        int spanStart = editable.getSpanStart(spans);
                        int spanEnd = editable.getSpanEnd(spans);
                        // The range widens to whole spans so no emoji is cut partway.
                        start = Math.min(spanStart, start);
                        end = Math.max(spanEnd, end);
                    }
                    int iMax3 = Math.max(start, 0);
                    int iMin = Math.min(end, editable.length());
                    readWriteCursor.beginBatchEdit();
                    editable.delete(iMax3, iMin);
                    readWriteCursor.endBatchEdit();
                    return true;
                }
            }
        }
        // Every path that reaches here has left the editable unchanged.
        return false;
    }

    // Lets checked exceptions from the binder call pass through unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable, checked or not, is
        // thrown as it is, and no RuntimeException is ever returned.
        throw (T) thrown;
    }
}
