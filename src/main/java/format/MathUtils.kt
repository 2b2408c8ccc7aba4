package format

import java.util.Locale

/** Number texts for the libraries' debug info. */
object MathUtils {

    /** A size in megabytes with one decimal, e.g. "3.0". */
    @JvmStatic
    fun formatMb(megabytes: Double): String = String.format(Locale.US, "%.1f", megabytes)
}
