/*
 * Configuration-change consumer that makes its target BannerManager reload all banners; it never
 * reads the new configuration.
 */
package s1

import android.content.res.Configuration
import androidx.core.util.Consumer
import app.banner.BannerManager

/** Merged host callback; kind 2: a configuration change lays the banners out again (their size follows the screen width). */
class HostCallback(private val kind: Int, private val target: Any) : Consumer<Configuration> {
    override fun accept(value: Configuration) {
        (target as BannerManager).reloadAllBanners()
    }
}
