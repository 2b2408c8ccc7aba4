/*
 * Holds one argument and two steps, and each step casts that argument to the type it needs.
 * updateLocation passes a Location to a store chosen by API level, and cleanupCache trims a
 * JournaledCache and rewrites its journal when one is due. Both return Unit, and both throw
 * ClassCastException if the argument has another type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutines.support

import android.content.Context
import android.location.Location
import android.os.Build
import com.google.android.gms.internal.play_billing.o1_2
import app.lifecycle.AppLifecycleTracker
import app.cache.JournaledCache
import app.sink.DiscardingSink
import app.location.LocationHelper
import app.location.LocationSettingsHelper
import app.locationstore.LocationStore
import java.io.IOException


/**
 * Library code that R8 merged into ElevationBlock as its tasks 4 and 5, kept apart unchanged: coil's DiskLruCache
 * cleanup and androidx AltitudeConverterCompat's MSL altitude; both need those libraries' internals.
 */
class ElevationBlockLibraryCode(@JvmField val argument: Any?) {

    private fun updateLocation(): Any {
        // requireNotNull throws IllegalArgumentException if the tracker instance has not been
        // created yet.
        val instance: AppLifecycleTracker = requireNotNull(AppLifecycleTracker.instance);
        val localizedContext: Context = instance.getLocalizedContext();
        val location: Location = argument as Location;
        // API 34 and above go through LocationSettingsHelper; older versions use one shared
        // LocationStore.
        if (Build.VERSION.SDK_INT >= 34) {
            LocationSettingsHelper.setLocation(localizedContext, location);
        } else {
            // The lock ensures concurrent callers create and share a single LocationStore.
            val store: LocationStore = synchronized(LocationHelper.lock) {
                if (LocationHelper.instance == null) {
                    LocationHelper.instance = LocationStore(1);
                }
                // The stored instance is read inside the lock, so the store used below is the one
                // just checked or created.
                LocationHelper.instance!!
            };
            store.setLocation(localizedContext, location);
        }
        return Unit;
    }

    private fun cleanupCache(): Any {
        val cache: JournaledCache = argument as JournaledCache;
        // The lock is held through the check, the trim and the journal rewrite, so other code that
        // locks cache.lock cannot change the cache between these steps.
        synchronized(cache.lock) {
            // This returns from the whole task, releasing the lock; a cache that is uninitialized
            // or closed is left untouched.
            if (!cache.initialized || cache.closed) {
                return Unit;
            }
            try {
                cache.trimToSize();
            } catch (e: IOException) {
                // A trim failure is recorded rather than thrown, so the journal rewrite below is
                // still attempted.
                cache.mostRecentTrimFailed = true;
            }
            try {
                // The journal is rewritten only once 2000 operations have built up since the last
                // rewrite.
                if (cache.operationsSinceRewrite >= 2000) {
                    cache.writeJournal();
                }
            } catch (e: IOException) {
                cache.mostRecentRebuildFailed = true;
                // After a failed rebuild, further journal output goes to a DiscardingSink.
                cache.journalWriter = o1_2.d(DiscardingSink());
            }
        }
        return Unit;
    }

}
