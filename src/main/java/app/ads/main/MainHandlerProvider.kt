/*
 * Builds an asynchronous Handler for the main looper and wraps it in HandlerContext as
 * mainThreadHandlerOrNull. On API 28 and later it calls the static createAsync through reflection.
 * Older versions look up the three-argument constructor and fall back to a plain, synchronous
 * Handler.
 */
package app.ads.main

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

object MainHandlerProvider {
    @Volatile
    private var choreographer: Choreographer? = null
    /**
     * Any exception during creation leaves this null rather than failing the object's
     * initialization.
     */
    val mainThreadHandlerOrNull = runCatching {
        HandlerContext(createMainHandler(Looper.getMainLooper()), false)
    }.getOrNull()

    fun createMainHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= 28) {
            // createAsync(looper)
            return Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        }
        val constructor: Constructor<Handler>
        try {
            // try using(looper, callback, async)
            constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (e: NoSuchMethodException) {
            // no async constructor, fall back to using(looper)
            return Handler(looper)
        }
        // A null callback with async set to true.
        return constructor.newInstance(looper, null, true)
    }
}
