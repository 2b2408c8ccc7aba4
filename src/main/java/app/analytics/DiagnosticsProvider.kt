/*
 * SettingsManager.reportIssue turns each value into a crash-report custom key using its toString()
 * text.
 */
package app.analytics

/** Gives diagnostic values (name to value) that an issue report carries. */
interface DiagnosticsProvider {
    suspend fun collectDiagnostics(): Map<String, Any?>
}
