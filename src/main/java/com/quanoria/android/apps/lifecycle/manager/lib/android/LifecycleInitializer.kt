/*
 * Builds the single AppLifecycleTracker through the Jetpack App Startup library. It logs the call,
 * refuses a second creation, and creates the tracker from the Application context. It then stores
 * the tracker in the static instance before returning it.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import app.lifecycle.AppLifecycleTracker
import logging.ElevationLogger

/**
 *  LifecycleInitializer — creates the AppLifecycleTracker during app startup.
 */
class LifecycleInitializer : Initializer<AppLifecycleTracker> {
    override fun create(context: Context): AppLifecycleTracker {
        ElevationLogger.logger.value.log("halo_lifecycle_lib", "LifecycleManager auto initialized")
        // require throws IllegalArgumentException when an instance exists, so a repeat call fails
        // rather than replacing it.
        require(AppLifecycleTracker.instance == null) { "already initialized" }

        // The tracker needs the Application, not just any Context
        val app = context.applicationContext as Application
        return AppLifecycleTracker(app).also {
            AppLifecycleTracker.instance = it
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
