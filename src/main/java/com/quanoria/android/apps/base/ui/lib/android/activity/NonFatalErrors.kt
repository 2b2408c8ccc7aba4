/*
 * Sends the throwable to Analytics' issue reporting and returns without rethrowing it, so the
 * caller keeps running.
 */
package com.quanoria.android.apps.base.ui.lib.android.activity

import app.analytics.Analytics

/** Reports an error that the screen survives as a non-fatal issue. */
suspend fun reportNonFatalError(error: Throwable) {
    Analytics.instance.reportIssue(error)
}
