/*
 * Turns the callback-style AdvertViewer ad calls into suspend functions that resume with the
 * callback's value, and builds localized text offering to remove ads for a NotActive state.
 */
@file:JvmName("AdvertViewerExtensions")

package com.quanoria.android.apps.ads.lib.android.main

import advert.Active
import advert.AdsState
import app.ads2.AdvertViewer
import app.ads2.NotActive
import app.ads2.durationValue
import app.lifecycle.AppLifecycleTracker
import com.melralor.terrain.radar.R
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The coroutine stays suspended until the callback fires; a second call of the same callback would
 * make resume throw.
 */
suspend fun AdvertViewer.showInterstitialAdIfNeeded(featureName: String? = null, requiredClicks: Int? = null) {
	suspendCancellableCoroutine { cont -> showInterstitialAdIfNeeded(featureName, requiredClicks) { cont.resume(it) } }
}

suspend fun AdvertViewer.hideAdsForDurationIfNeeded(showInfo: Boolean = true): Boolean =
	suspendCancellableCoroutine { cont -> hideAdsForDurationIfNeeded(showInfo) { cont.resume(it) } }

suspend fun AdvertViewer.unlockFeatureIfNeeded(
    featureName: String? = null,
    numberOfAds: Int = 1,
    showInfo: Boolean = true,
    showFeature: Boolean = true
): Boolean =
	suspendCancellableCoroutine { cont ->
		unlockFeatureIfNeeded(featureName, numberOfAds, showInfo, showFeature) { cont.resume(it) }
	}

/**
 * Only a NotActive state yields text, and it needs AppLifecycleTracker.instance to be set or
 * requireNotNull throws; hours are truncated, so a 90-minute duration shows 1.
 */
fun AdsState.getRemoveDescription(): String? = when (this) {
    Active -> null
    is NotActive -> {
        val context = requireNotNull(AppLifecycleTracker.instance).localizedContext
        context.getString(R.string.watchAdAndRemoveAdsForNHours2, numberOfAds, durationValue.inWholeHours.toInt())
    }
    else -> null
}
