/*
 * reset gives each lazy a fresh ServiceFactory as its initializer and marks its value as not
 * computed, so the next access builds the value again.
 */
package testsupport

import app.billing2.PurchaseChecker
import app.coroutines.support.ServiceFactory
import app.locale.LocaleResolver
import app.model.RecommendationRepository2

/**
 * The app's process-wide lazies (static, built by ServiceFactory) as a new process has them: not yet
 * built. Robolectric keeps statics between tests, and these hold the AppLifecycleTracker of the test
 * that built them.
 */
object ProcessLazies {
    fun reset() {
        rewind(LocaleResolver.codec, ServiceFactory(27))
        rewind(RecommendationRepository2.CACHE_FACTORY, ServiceFactory(16))
        rewind(PurchaseChecker.store, ServiceFactory(28))
    }

    private fun rewind(lazy: Lazy<*>, initializer: () -> Any?) {
        val type = lazy.javaClass
        // The initializer must be put back because a Kotlin synchronized lazy drops it once the
        // value is computed; only fields declared on the lazy's own class are found.
        type.getDeclaredField("initializer").apply { isAccessible = true }.set(lazy, initializer)
        val uninitialized = Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null)
        type.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, uninitialized)
    }
}
