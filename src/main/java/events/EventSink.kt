/*
 * Holds one pending callback from offering a rewarded ad until it ends. When ads may not show,
 * offer calls back false at once. Otherwise it stores the callback and either runs proceed
 * directly, ends the offer through log when no activity is known, or opens the dialog and leaves
 * the callback for a later proceed or log. Both clear the stored callback before using it, so it
 * fires at most once.
 */
package events

import admodel.AdFailure
import admodel.AdFormat
import admodel.AdState
import app.ads.controller.AdController
import app.ads2.RewardedAdsManager
import app.dialog.DialogHelper
import logging.ElevationLogger

/**
 * The rewarded-ad offer that waits for the user's answer in RewardedAdDialog (MultiStepAction kind 3):
 * proceed() shows the rewarded ad, log() ends the offer without one. The caller's callback gets whether
 * ads still show afterwards.
 */
class EventSink(private val manager: RewardedAdsManager) {
    private var callback: ((Any?) -> Any?)? = null

    fun offer(format: AdFormat, showInfo: Boolean, callback: (Any?) -> Any?) {
        val settings = AdController.getAdConfig()
        if (!settings.canShowAds()) {
            callback(false)
            return
        }
        // A new offer replaces any callback still stored, so the earlier one is never called.
        this.callback = callback
        val activity = AdController.componentActivity
        if (!showInfo) {
            proceed()
        } else if (activity == null) {
            log(AdFailure(format, IllegalArgumentException("Activity is null")))
        } else {
            DialogHelper.showRewardedAdDialog(activity, settings.config)
        }
    }

    fun proceed() {
        val callback = callback ?: return
        this.callback = null
        manager.showRewardedAd(true, callback)
    }

    fun log(state: AdState) {
        ElevationLogger.instance.log("halo_ads_lib", "Rewarded offer ended: $state")
        val callback = callback ?: return
        this.callback = null
        callback(AdController.getAdConfig().canShowAds())
    }
}
