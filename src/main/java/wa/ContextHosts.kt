/*
 * Extension that walks a context's wrapper chain looking for an AppCompatActivity.
 */
package wa

import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity

/** The activity a view's context belongs to, unwrapping context wrappers; null when there is none. */
fun Context.asActivityHost(): AppCompatActivity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is AppCompatActivity) return context
        // The chain ends at a context that is not a wrapper, which gives null when no activity was
        // found.
        context = context.baseContext
    }
    return null
}
