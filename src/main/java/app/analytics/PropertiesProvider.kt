package app.analytics

/** Gives analytics user properties (name to value), sent as settings. */
interface PropertiesProvider {
    suspend fun getProperties(): Map<String, Any?>
}
