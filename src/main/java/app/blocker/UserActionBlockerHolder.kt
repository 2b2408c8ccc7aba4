/*
 * Answers a three-way question from two shared singletons: AdController's config, and
 * AdsConsentHolder's consent state and per-format load results. Callers go through the shared
 * instance and must treat null as not yet known.
 */
package app.blocker

import admodel.AdLoadException
import app.ads.controller.AdController
import app.consent2.AdsConsentHolder

/**
 * Whether the user is blocked (the block screen): ads may not be requested for want of consent while the
 * config blocks such users, or every ad format's last load found no fill (an ad blocker). Null until an
 * ads config and a load result exist.
 */
class UserActionBlockerHolder {
    fun shouldBlock(): Boolean? {
        val settings = AdController.adConfig ?: return null
        // When the config rules out ads, nothing else is checked and the user is never blocked.
        if (!settings.canShowAds()) return false
        if (settings.config.shouldBlockUserIfNoConsent && !AdsConsentHolder.instance.canRequestAds()) return true
        val results = AdsConsentHolder.loadResults.entries.values
        if (results.isEmpty()) return null
        // A null error or one that is not an AdLoadException gives a null code, which counts as
        // not blocking; every result must match for true.
        return results.all { (it.error as? AdLoadException)?.error?.code.let { code -> code == 3 || code == 9 } }
    }

    companion object {
        @JvmField
        val instance = UserActionBlockerHolder()
    }
}
