/*
 * Every dialog here is a GenericDialog whose DialogData is stored serialized in its arguments and
 * shown in the activity's support fragment manager under a tag. setResultListener listens on that
 * same manager, so its key must match the tag the dialog was shown under. The texts come from
 * string resources with the hour counts formatted in.
 */
package app.dialog

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ads2.AdsConfig
import app.ads2.adFreePeriod
import com.melralor.terrain.radar.R
import durations.Duration as JavaDuration
import kotlin.time.Duration

/** The ads library's dialogs: the rewarded-ad offer, the success messages, and their results. */
object DialogHelper {
    /** RewardedAdDialog: watch an ad to remove the ads for a while (positive), go premium (neutral), cancel. */
    @JvmStatic
    fun showRewardedAdDialog(activity: AppCompatActivity, config: AdsConfig) {
        // inWholeHours truncates, so a period of 90 minutes shows as 1 hour.
        val hours = config.adFreePeriod.inWholeHours.toInt()
        val data = DialogData(
            title = activity.getString(R.string.removeAds),
            message = activity.getString(R.string.watchAdAndRemoveAdsForNHours2, config.adFreeAdsCount, hours),
            positiveButtonText = activity.getString(R.string.watchAd),
            neutralButtonText = activity.getString(R.string.goPremium),
            negativeButtonText = activity.getString(R.string.cancel),
        )
        show(activity, "RewardedAdDialog", data)
    }

    /** A success message after a rewarded ad (its tag names which), for the period it bought. */
    @JvmStatic
    fun showDialog(activity: AppCompatActivity, tag: String, duration: Long) {
        // The raw long is boxed back into a Duration before its whole hours are read, which
        // truncates the same way.
        val hours = (JavaDuration.box(duration) as Duration).inWholeHours.toInt()
        // Any tag not listed falls back to the ads-removed message.
        val message = when (tag) {
            "FeatureRewardedSuccessDialog" -> R.string.featureUnlockedForNHours
            "RewardedInterstitialAdSuccessDialog" -> R.string.fewerAdsForNHours
            else -> R.string.adsRemovedForNHours
        }
        show(activity, tag, DialogData(message = activity.getString(message, hours), positiveButtonText = activity.getString(R.string.ok)))
    }

    /** Runs [action] when the dialog shown under [key] is left. */
    @JvmStatic
    fun setResultListener(activity: AppCompatActivity, key: String, action: () -> Any?) {
        // Bound to the activity's lifecycle; the listener ignores the result bundle and only runs
        // action.
        activity.supportFragmentManager.setFragmentResultListener(key, activity) { _, _ -> action() }
    }

    private fun show(activity: AppCompatActivity, tag: String, data: DialogData) {
        GenericDialog().apply { arguments = Bundle().apply { putSerializable("dialogData", data) } }
            .showDialog(activity.supportFragmentManager, activity, tag)
    }
}
