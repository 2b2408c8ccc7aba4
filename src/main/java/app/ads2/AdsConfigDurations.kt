/*
 * Exposes the raw long duration fields of AdsConfig and NotActive as kotlin.time.Duration
 * properties, converting on every read, so a changed field shows at once. The file's JVM name lets
 * Java reach them as static methods of AdsConfigDurations.
 */
@file:JvmName("AdsConfigDurations")

package app.ads2

import kotlin.time.Duration

/** The durations of an AdsConfig as Kotlin reads them (a Java field holds a Duration as its raw long). */
private fun box(raw: Long): Duration = durations.Duration.box(raw) as Duration

val AdsConfig.minAdInterval: Duration get() = box(minTimeBetweenAd)

val AdsConfig.newUserAdDelay: Duration get() = box(initialAdsDelay)

val AdsConfig.loadTimeoutDuration: Duration get() = box(loadTimeout)

val AdsConfig.preloadDelayDuration: Duration get() = box(preloadDelay)

val AdsConfig.adFreePeriod: Duration get() = box(adFreeDuration)

/**
 * Passed through as it is, and null means there is no premium action.
 */
val AdsConfig.premiumAction: ((Any?) -> Any?)? get() = openPremiumCallback

val NotActive.durationValue: Duration get() = box(duration)
