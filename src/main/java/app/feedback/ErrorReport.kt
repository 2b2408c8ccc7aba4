/*
 * A null error is replaced by a placeholder Error, so an issue is always recorded. The upload runs
 * on the IO dispatcher through ElevationBlock kind 8, and its result is cast to String. Any
 * failure there falls back to the issue id, and the e-mail intent starts either way.
 */
package app.feedback

import android.app.Activity
import app.analytics.Analytics
import app.coroutines.support.ElevationBlock
import com.melralor.terrain.radar.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends the error the user reports (ErrorDialog's "report error"): records it as an issue, uploads the report
 * (issue id and stack trace) to the report host, then opens the contact e-mail carrying the upload's id, or the
 * issue id when the upload fails (no network). Returns that id.
 */
suspend fun sendErrorReport(activity: Activity, error: Throwable?): String {
    val reported = error ?: Error("No error attached to the report")
    val issueId = Analytics.instance.reportIssue(reported)
    // The report's first line carries the issue id, followed by the full stack trace.
    val report = "Issue id: $issueId\n" + reported.stackTraceToString()
    val uploadId = runCatching { withContext(Dispatchers.IO) { ElevationBlock(report, null, 8).invokeSuspend(Result.success(Unit)) as String } }
        .getOrDefault(issueId)
    activity.startActivity(Analytics.instance.createContactIntent(uploadId, activity.getString(R.string.contactEmail), null))
    return uploadId
}
