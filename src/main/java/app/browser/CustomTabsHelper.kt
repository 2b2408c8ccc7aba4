/*
 * Watches the default network through ConnectivityManager and calls retryIfNoInternet on the
 * current listener each time a network becomes available. register and unregister are meant to be
 * paired, and the registered flag turns a repeat of either into a no-op. The callback reads the
 * listener only when a network appears, so a null listener just drops the event.
 */
package app.browser

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import app.dalleza.LocationMonitor

/**
 * The GPS connection guide's network monitor: while registered, a network coming up tells the listener to
 * check the internet again.
 */
class CustomTabsHelper(context: Context) {

    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
    private var listener: LocationMonitor? = null
    private var registered = false

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            listener?.retryIfNoInternet()
        }
    }

    fun setListener(listener: LocationMonitor?) {
        this.listener = listener
    }

    fun register() {
        if (!registered) {
            // The platform reports the current default network to onAvailable soon after
            // registering, so a retry can follow right away.
            connectivityManager.registerDefaultNetworkCallback(callback)
            registered = true
        }
    }

    fun unregister() {
        if (registered) {
            // Unregistering a callback that is not registered throws IllegalArgumentException,
            // which the flag avoids.
            connectivityManager.unregisterNetworkCallback(callback)
            registered = false
        }
    }
}
