/*
 * Acts as a suspend lambda taking a scope: invoking it sets the stored icon on the button and
 * ignores the scope, and the continuation argument is never kept.
 */
package app.ui.handlers

import android.widget.ImageButton
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Sets an image button's icon, launched in the button's lifecycle scope (the radar's location-state and map-type buttons). */
class SetButtonIcon(
    private val button: ImageButton,
    private val iconRes: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        button.setImageResource(iconRes)
    }
}
