package app.feedback

import android.app.Activity
import app.analytics.Analytics

/** Sends the error the user reports (ErrorDialog's "report error") through Analytics.reportIssue. */
suspend fun sendErrorReport(activity: Activity, error: Throwable?): String =
    Analytics.instance.reportIssue(error ?: Error("No error attached to the report"))
