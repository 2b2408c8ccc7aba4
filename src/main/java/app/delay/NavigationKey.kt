/*
 * INSTANCE exposes the DefaultNavigationKey object as a static field, so Java callers get the same
 * single instance that Kotlin code uses.
 */
package app.delay

/**
 * What a BaseMenuFragment names itself by: a [Navigation] entry, or [DefaultNavigationKey] for a screen
 * with no analytics name, orientation lock or options menu.
 */
interface NavigationKey {
    companion object {
        @JvmField
        val INSTANCE: NavigationKey = DefaultNavigationKey
    }
}

/** The key of a screen without a Navigation entry. */
object DefaultNavigationKey : NavigationKey
