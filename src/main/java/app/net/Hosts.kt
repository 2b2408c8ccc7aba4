/*
 * Redirects URLs to another server through a JVM system property that is read on every call.
 */
package app.net

/**
 * The setting that points the web hosts the app names at another server: the system property
 * "terrainradar.hosts", for example "http://127.0.0.1:8080". When it is set, https://HOST/PATH is asked
 * as SETTING/HOST/PATH; when it is not, the URL is used as written.
 */
object Hosts {

    const val SETTING = "terrainradar.hosts"

    @JvmStatic
    fun url(url: String): String {
        val base = System.getProperty(SETTING) ?: return url
        // Trailing slashes on the base are dropped before exactly one is added. A URL without
        // "://" is appended whole, because substringAfter then returns it unchanged.
        return base.trimEnd('/') + "/" + url.substringAfter("://")
    }
}
