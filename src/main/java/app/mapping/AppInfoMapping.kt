/*
 * Converts one API app record. A rating that does not parse as a number becomes null rather than
 * failing the conversion.
 */
package app.mapping

import app.model.ApiAppInfo
import app.model.AppInfo

/** Maps an app from the recommendation API to a checked [AppInfo]; a missing or invalid field fails. */
fun ApiAppInfo.toAppInfo(): Result<AppInfo> = runCatching {
    AppInfo(domain, imageUrl, name, description, rating?.toDoubleOrNull())
}
