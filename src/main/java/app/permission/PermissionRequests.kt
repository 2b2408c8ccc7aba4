package app.permission

/**
 * Asks for the request's permissions (showing the rationale or the go-to-settings dialog when due) and answers
 * whether they are granted.
 */
suspend fun PermissionRequest.requestPermission(): Boolean = request() as Boolean
