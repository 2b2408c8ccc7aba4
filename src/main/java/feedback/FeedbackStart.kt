/*
 * Returns NoResult, or starts DialogActions at once in this scope and returns it as
 * DisplayingData.
 */
package feedback

import androidx.appcompat.app.AppCompatActivity
import app.ads2.DialogActions
import app.lifecycle.AppStartListener
import app.lifecycle.DisplayingData
import app.lifecycle.RefreshMapContinuation
import kotlinx.coroutines.coroutineScope
import lifecycle.NoResult

/** The recommendation lib's app-start step: shows the feedback sheet when its usage limit is due, unless feedback was sent. */
object FeedbackStart : AppStartListener {
    override suspend fun onAppStart(activityHost: AppCompatActivity): RefreshMapContinuation = coroutineScope {
        val settings = FeedbackSettings()
        // || stops at the first true, so the usage cache's use() runs only when no feedback was
        // sent; a false from use() also skips the sheet.
        if (settings.logger.snapshot()[FeedbackSettings.didSendFeedbackKey] == true || !settings.feedbackCache.use()) {
            NoResult.INSTANCE
        } else {
            DisplayingData(DialogActions(this, activityHost).also { it.invoke() })
        }
    }
}
