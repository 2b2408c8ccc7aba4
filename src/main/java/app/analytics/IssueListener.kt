/*
 * SettingsManager calls this after recording the exception, once per listener per issue.
 */
package app.analytics

/** Told of each issue reported through Analytics.reportIssue, with its id. */
fun interface IssueListener {
    fun onIssueReported(issueId: String, e1: Throwable)
}
