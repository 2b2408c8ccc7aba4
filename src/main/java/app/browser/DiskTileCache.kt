/*
 * Stores elevation tiles as ".hgt" files under an app-specific external directory and exposes
 * suspend save, read and delete calls. Those calls run file work on the IO dispatcher and report
 * failures as Result values rather than throwing. Every tile path goes through tileFile, which
 * resolves and creates the cache directory through getLocalCacheDir on each call. The same class
 * also carries open platform hooks with fixed defaults, a millisecond Clock, and small helpers for
 * bearings, line paths, OkHttp protocol encoding and ViewModel providers.
 */
@file:OptIn(ExperimentalTime::class)

package app.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Path
import android.media.AudioManager
import android.net.Uri
import android.telephony.TelephonyManager
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.address.TileCoordinate
import logging.ElevationLogger
import app.location.LocationLibrary
import app.tiles.TileNaming
import app.util.Durations
import app.errors.toShortMessage
import androidx.core.content.FileProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Protocol
import okio.Buffer
import java.io.EOFException
import java.io.File
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/**
 * The elevation tile disk cache and other app helpers of an R8-merged class; the library code that R8 merged into
 * it is kept apart in DiskTileCacheLibraryCode.kt.
 */
open class DiskTileCache(@JvmField val kind: Int) : Clock {

    /**
     * Times the write from start and logs either an info or an error line with the elapsed time,
     * then returns the write result unchanged. A path that cannot be resolved fails the same way
     * as a failed write.
     */
    suspend fun saveTileLocally(location: TileCoordinate, altitude: ByteArray): Result<Unit> {
        val start = Clock.System.now()
        val result = withContext(Dispatchers.IO) {
            runCatching { tileFile(this@DiskTileCache, location).getOrThrow().writeBytes(altitude) }
        }
        if (result.isSuccess) {
            val elapsed = Durations.formatElapsed(Clock.System, start)
            val message = "Saved local data from elevation tile $location in $elapsed"
            ElevationLogger.logger.value.info("halo_location_lib", message)
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            val description = error.toShortMessage()
            val elapsed = Durations.formatElapsed(Clock.System, start)
            val message = "Failed to save local data $description from elevation tile $location in $elapsed"
            ElevationLogger.logger.value.error("halo_location_lib", message)
        }
        return result
    }

    /**
     * Checks existence first, so a missing file or an unresolvable path returns
     * IllegalStateException rather than an IO error. The read then resolves the path again in a
     * second IO block.
     */
    suspend fun readLocalData(h: TileCoordinate): Result<ByteArray> {
        val hasLocalData = withContext(Dispatchers.IO) {
            tileFile(this@DiskTileCache, h).getOrNull()?.exists() == true
        }
        if (!hasLocalData) {
            return Result.failure(IllegalStateException("No local data for $h"))
        }
        return withContext(Dispatchers.IO) {
            runCatching { tileFile(this@DiskTileCache, h).getOrThrow().readBytes() }
        }
    }

    /**
     * A file that is already absent counts as deleted; when delete() returns false, check throws
     * IllegalStateException for that tile.
     */
    suspend fun deleteLocalData(tiles: Set<TileCoordinate>): Result<Unit> {
        val results = withContext(Dispatchers.IO) {
            // Every tile's file is deleted, even after one fails; an empty set succeeds.
            tiles.map { tile -> runCatching { check(tileFile(this@DiskTileCache, tile).getOrThrow().let { !it.exists() || it.delete() }) { "Could not delete $tile" } } }
        }
        // Fails with the first failed tile, if any
        return runCatching {
            for (result in results) {
                result.getOrThrow()
            }
        }
    }

    /**
     * Writes a JPEG at quality 95 to a new temp file in the cache directory and shares it through
     * the FileProvider authority packageName + ".fileprovider". A null LocationLibrary.instance
     * makes requireNotNull throw, which runCatching turns into a failure.
     */
    suspend fun saveBitmap(bitmap: Bitmap): Result<Uri> {
        return runCatching {
            withContext(Dispatchers.IO) {
                val context = requireNotNull(LocationLibrary.instance).context()
                val file = File.createTempFile("bitmap", ".jpg", context.cacheDir)
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            }
        }
    }

    /**
     * The base versions of these open hooks return fixed values or do nothing; subclasses may
     * override them.
     */
    open fun isInMultiWindowMode(activity: Activity, configuration: Configuration): Boolean {
        return false
    }

    open fun getDataNetworkType(context: Context, manager: TelephonyManager): Int {
        return 3
    }

    open fun initialize(context: Context) {}

    open fun isEnabled(context: Context): Boolean {
        return false
    }

    /**
     * The intent carries the caller's package name and uid as extras.
     */
    open fun createNotificationSettingsIntent(activity: Activity): Intent {
        return Intent().apply {
            action = "android.settings.APP_NOTIFICATION_SETTINGS"
            putExtra("app_package", activity.packageName)
            putExtra("app_uid", activity.applicationInfo.uid)
        }
    }

    open fun configureWindow(activity: Activity) {}

    open fun getStreamMinVolume(manager: AudioManager): Int {
        return 0
    }

    open fun getNetworkType(context: Context): Int {
        return (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkType
    }


    /**
     * Reads wall-clock time, so the result has only millisecond precision.
     */
    override fun now(): Instant {
        return Instant.fromEpochMilliseconds(System.currentTimeMillis())
    }

    companion object : Any() {
        @JvmField
        var instance: DiskTileCache? = null

        @JvmField
        val PRIMARY = DiskTileCache(0)

        @JvmField
        val SECONDARY = DiskTileCache(1)

        /**
         * The backslash escapes the dollar sign, so the folder name literally starts with "$". A
         * null external files directory, or a mkdirs call that returns false, becomes a failed
         * Result.
         */
        @JvmStatic
        fun getLocalCacheDir(): Result<File> {
            return runCatching {
                val context = requireNotNull(LocationLibrary.instance).context()
                val basePath = context.getExternalFilesDir(null)?.path
                    ?: throw IllegalArgumentException("BasePath is null")
                File(basePath + File.separator + "\$location_lib_altitude_cache").also {
                    if (!it.exists() && !it.mkdirs()) {
                        throw IllegalArgumentException("Failed to create subdirectories")
                    }
                }
            }
        }

        /**
         * Example: a position formatted as NAME becomes <cacheDir>/NAME.hgt; a failure from
         * getLocalCacheDir is rethrown and returned as this call's failure.
         */
        @JvmStatic
        @JvmName("tileFile")
        fun tileFile(h: DiskTileCache, location: TileCoordinate): Result<File> {
            return runCatching {
                val directory = getLocalCacheDir().getOrThrow()
                File(directory.path + File.separator + TileNaming.formatPosition(location) + ".hgt")
            }
        }

        /**
         * A missing property compares unequal, so the result is false.
         */
        @JvmStatic
        fun isDalvik(): Boolean = "Dalvik" == System.getProperty("java.vm.name")

        /**
         * Only the listed ranges map to other points, so anything outside them gives "N",
         * including 0 to 22, 337 and above, and negatives. For example, 45 gives "45° NE" and 350
         * gives "350° N".
         */
        @JvmStatic
        fun formatBearing(bearing: Int, showCompassPoint: Boolean): String {
            if (!showCompassPoint) return "$bearing°"
            val compassPoint = when (bearing) {
                in 23..66   -> "NE"
                in 67..112  -> "E"
                in 113..156 -> "SE"
                in 157..202 -> "S"
                in 203..246 -> "SW"
                in 247..292 -> "W"
                in 293..336 -> "NW"
                else        -> "N"
            }
            return "$bearing° $compassPoint"
        }

        /**
         * Builds a path with a single straight segment and no close.
         */
        @JvmStatic
        fun linePath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            val path = Path()
            path.moveTo(startX, startY)
            path.lineTo(endX, endY)
            return path
        }

        /**
         * Writes each name as a one-byte length followed by its UTF-8 text. For example, HTTP_1_1
         * and HTTP_2 give 8,"http/1.1",2,"h2", which is 12 bytes.
         */
        @JvmStatic
        @Throws(EOFException::class)
        fun encodeProtocols(protocols: List<Protocol>): ByteArray {
            val buffer = Buffer()
            for (protocol in protocolNamesOf(protocols)) {
                buffer.writeByte(protocol.length)
                buffer.writeUtf8(protocol)
            }
            return buffer.readByteArray(buffer.size)
        }

        /**
         * HTTP_1_0 is dropped; order is kept, and each name comes from Protocol.toString.
         */
        @JvmStatic
        fun protocolNamesOf(protocols: List<Protocol>): ArrayList<String> = protocols
            .filter { protocol -> protocol !== Protocol.HTTP_1_0 }
            .mapTo(ArrayList()) { protocol -> protocol.toString() }

        /**
         * Passes the owner's default creation extras when it offers them, and CreationExtras.Empty
         * otherwise.
         */
        @JvmStatic
        fun createViewModelProvider(owner: ViewModelStoreOwner, factory: ViewModelProvider.Factory): ViewModelProvider {
            val extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
            return ViewModelProvider(owner.viewModelStore, factory, extras)
        }

    }
}
