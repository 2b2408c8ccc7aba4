/*
 * Creates one Google Mobile Ads banner, starts its load at once and keeps bookkeeping on how that
 * load went. The constructor builds the AdView, picks the ad unit id, attaches a BannerAdListener
 * and issues the request. logLoadResult records each result and uses whether loadStartMark is
 * still set to tell the first load from later refreshes. getVisibilityState derives attached, or
 * detached and possibly expired, from the view's parent and the time since the latest result.
 * describe merges load state and visibility into one log string, which destroy logs after tearing
 * the view down.
 */
package app.banner;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.AdRequest;
import admodel.AdLoadException;
import kotlin.time.DurationKt;
import kotlin.time.Instant;

import android.view.ViewGroup;
import android.view.ViewParent;



import errors.ExhaustiveException;


import androidx.appcompat.app.AppCompatActivity;


import java.util.UUID;

import kotlin.time.DurationUnit;

import strings.StringUtils;

import logging.ElevationLogger;

import kotlin.jvm.internal.Intrinsics;


import dialogs.AdsDialogs;

import admodel.AdFormat;
import admodel.AdTarget;
import admodel.ContainerPosition;
import admodel.LoaderTarget;
import admodel.ViewTarget;

import app.ads.controller.AdController;

import app.ads2.AdsSettings;
import durations.Durations;
import kotlin.time.Clock;

/**
 * One banner view with its load bookkeeping: loadStartMark is set until the first result,
 * loadError holds the latest result, lastRequestTime holds the time of the latest result.
 */
public final class BannerAd {
    public final String adId;
    public final BaseAdView adView;
    public final AdSize adSize;
    public Instant loadStartMark;
    public Throwable loadError;
    public Instant lastRequestTime;
    public final long refreshInterval;

    public BannerAd(AppCompatActivity activity, AdSize adSize, AdTarget target) {
        this.adSize = adSize;
        // Position, size and a random UUID together keep ids distinct even for two banners of the
        // same size.
        adId = ContainerPosition.Bottom + "_" + adSize + "_" + UUID.randomUUID();
        // While this mark is set, logLoadResult times the result as an initial load; it clears the
        // mark, so every later result is logged as a refresh.
        loadStartMark = Clock.System.INSTANCE.now();

        // getVisibilityState compares a detached banner's time since its latest result against
        // this one-hour value.
        refreshInterval = DurationKt.toDuration(1, DurationUnit.HOURS);
        BannerAdListener listener = new BannerAdListener(this);

        AdController.getAdConfig();

        BaseAdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        AdsSettings settings = AdController.getAdConfig();
        String adUnitId;
        // Debug builds use the sample banner unit
        if (settings.isDebugMode()) {
            adUnitId = "ca-app-pub-3940256099942544/6300978111";
        } else {
            // Outside debug mode a configured bannerId is required, and a null one aborts
            // construction before any request is made.
            adUnitId = settings.config.bannerId;
            if (adUnitId == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
        }
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(listener);

        // A ViewTarget loads with a fresh default request, a LoaderTarget supplies its own
        // prebuilt request, and any other AdTarget throws ExhaustiveException.
        if (target instanceof ViewTarget) {
            adView.loadAd(new AdRequest.Builder().build());
        } else if (target instanceof LoaderTarget) {
            adView.loadAd(((LoaderTarget) target).request);
        } else {
            throw new ExhaustiveException(0, 0);
        }

        this.adView = adView;
    }

    public final void destroy() {
        // The view is destroyed first, so the logged details reflect its state after teardown.
        adView.destroy();
        String details = describe();
        String msg = "Destroyed BannerAd " + adId + ", " + details;
        Intrinsics.checkNotNullParameter(msg, "message");
        ((ElevationLogger) ElevationLogger.lazyInstance.getValue()).debug("halo_ads_lib", msg);
    }

    /**
     * A parent that is not a ViewGroup is treated as an error; with no parent, the banner is
     * detached and expiry depends on how old its latest load result is.
     */
    public final VisibilityState getVisibilityState() {
        ViewParent parent = adView.getParent();
        if (null != parent) {
            ViewGroup container = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (null != container) {
                return new AttachedState(container);
            } else {
                throw new IllegalArgumentException("Parent of adView is not ViewGroup");
            }
        } else {
            // lastRequestTime is written only by logLoadResult, on every result.
            Instant startTime = lastRequestTime;
            // With no result yet, elapsed time is about zero, so a banner still waiting on its
            // first load is never reported as expired.
            if (startTime == null) startTime = Clock.System.INSTANCE.now();

            long elapsed = Clock.System.INSTANCE.now().toEpochMilliseconds() - startTime.toEpochMilliseconds();
            // For example, a result 90 minutes ago gives 5,400,000 ms, above the 3,600,000 ms
            // interval, so expired is true; at exactly one hour it is still false.
            boolean expired = elapsed > Durations.toLong(refreshInterval, DurationUnit.MILLISECONDS);
            return new DetachedState(expired);
        }
    }

    /**
     * Produces text like "(Id=..., IsAttached=true, LoadState=Loading (...),
     * State=Attached(...))".
     */
    public final String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append("Id=");
        sb.append(adId);
        sb.append(", ");

        BaseAdView view = adView;
        sb.append("IsAttached=");
        sb.append(view.isAttachedToWindow());
        sb.append(", ");

        sb.append("LoadState=");
        Throwable error = loadError;
        ResponseInfo response = view.getResponseInfo();
        Instant startTime = loadStartMark;

        // An error wins over a response, and a response wins over the start mark; since
        // logLoadResult overwrites loadError on every result, a later success clears an earlier
        // failure.
        if (error != null) {
            sb.append("Failed");
            sb.append(" (");
            sb.append(error);
            sb.append(")");
        } else if (response != null) {
            sb.append("Success");
            sb.append(" (");
            sb.append(AdsDialogs.describeResponse(response));
            sb.append(")");
        } else if (startTime != null) {
            sb.append("Loading");
            sb.append(" (");
            sb.append(StringUtils.formatElapsed(Clock.System.INSTANCE, startTime));
            sb.append(")");
        } else {
            sb.append("Unknown state");
        }

        sb.append(", ");
        sb.append("State=");
        sb.append(getVisibilityState());
        sb.append(")");
        return sb.toString();
    }

    /**
     * A null loadResult means success. Writing lastRequestTime first resets the expiry clock that
     * getVisibilityState reads, and clearing loadStartMark makes only the first result count as an
     * initial load.
     */
    public static final void logLoadResult(BannerAd ad, AdLoadException loadResult) {
        String adId = ad.adId;
        ad.lastRequestTime = Clock.System.INSTANCE.now();
        Instant loadStart = ad.loadStartMark;
        ad.loadStartMark = null;

        BaseAdView adView = ad.adView;
        ResponseInfo responseInfo = adView.getResponseInfo();
        AdFormat format = AdFormat.BannerAd;

        if (loadStart != null) {
            if (loadResult != null) {
                String errorMsg = loadResult.getMessage();
                String duration = StringUtils.formatElapsed(Clock.System.INSTANCE, loadStart);
                String msg = "Failed to load ad " + format + " " + adId + " " + errorMsg + " in " + duration;
                Intrinsics.checkNotNullParameter(msg, "message");
                ((ElevationLogger) ElevationLogger.lazyInstance.getValue()).error("halo_ads_lib", msg);
            } else {
                String respInfo = responseInfo != null ? AdsDialogs.describeResponse(responseInfo) : null;
                String duration = StringUtils.formatElapsed(Clock.System.INSTANCE, loadStart);
                String msg = "Successfully loaded ad " + format + " (" + respInfo + ") " + adId + " in " + duration;
                Intrinsics.checkNotNullParameter(msg, "message");
                ((ElevationLogger) ElevationLogger.lazyInstance.getValue()).info("halo_ads_lib", msg);
            }
        } else if (loadResult != null) {
            // Refreshes are not timed because the start mark was already cleared by the first
            // result.
            String msg = "Failed to refresh ad " + format + " " + adId + " " + loadResult + ".for";
            Intrinsics.checkNotNullParameter(msg, "message");
            ((ElevationLogger) ElevationLogger.lazyInstance.getValue()).error("halo_ads_lib", msg);
        } else {
            String respInfo = responseInfo != null ? AdsDialogs.describeResponse(responseInfo) : null;
            String msg = "Successfully refreshed ad " + format + " (" + respInfo + ") " + adId;
            Intrinsics.checkNotNullParameter(msg, "message");
            ((ElevationLogger) ElevationLogger.lazyInstance.getValue()).info("halo_ads_lib", msg);
        }

        // Both success and failure are reported to AdController under the BannerAd format before
        // the result is stored on the ad.
        AdController.recordLoadResult(format, loadResult);
        ad.loadError = loadResult;
    }
}
