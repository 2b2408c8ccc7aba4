/*
 * Suspending, so a provider can load its messages before returning the pairs.
 */
package app.analytics

/** Gives the special messages (name to value) that an issue report carries. */
interface SpecialMessageProvider {
    suspend fun getSpecialMessage(): List<Pair<String, Any?>>
}
