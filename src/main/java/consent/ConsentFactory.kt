/*
 * A no-argument factory whose product depends on kind. Kind 12 returns a new ConsentManager on
 * every call, and any other kind throws.
 */
package consent

import app.consent.ConsentManager

/** Merged factory of the consent library (told apart by kind). Kind 12 makes the consent manager. */
class ConsentFactory(val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        12 -> ConsentManager()
        else -> throw IllegalArgumentException("Unknown kind $kind")
    }
}
