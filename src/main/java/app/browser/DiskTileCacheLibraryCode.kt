/*
 * Implements several unrelated callback interfaces in one class: it moves a TabLayout indicator
 * between two tabs, answers module version lookups and chooses between local and remote versions,
 * supplies preference summaries, and logs profile installer results. The companion holds static
 * helpers for coordinate text, length conversion, string-to-Path parsing, a time-sorted timeout
 * queue, tab content bounds, calendar item styles, cookie manager lookup and ad overlay launching.
 * scheduleTimeout and awaitTimeout share the queue that starts at AsyncTimeout.head and its
 * condition, and the first must run before the second. updateIndicatorForOffset relies on
 * calculateTabViewContentBounds for both tabs.
 */
@file:OptIn(ExperimentalTime::class)

package app.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import app.address.CoordinateFormat
import app.address.DistanceUnit
import app.address.GeoPoint
import app.address.LatLngText
import app.address.TileCoordinate
import app.ads.AdRuntime
import app.ads.AdSettings
import app.ads.AdUtils
import app.ads.OverlayLauncher
import app.analytics.EventLogger
import geo.utm.CoordinateConverter
import app.convert.DegreeConverter
import geo.utm.MgrsConverter
import app.convert.MinuteConverter
import geo.utm.UtmConverter
import app.install.InstallResultCallback
import app.location.ElevationLogger
import app.location.LocationLibrary
import app.preference.SummaryFormatter
import app.profile.ProfileDiagnostics
import app.support.ModuleVersions
import app.support.VersionPolicy
import app.support.VersionSource
import app.support.WatchdogThread
import app.tiles.TileNaming
import app.ui.Interpolation
import app.ui.ShapeModels
import app.ui.Styleables
import app.ui.ThemeResources
import app.units.LengthUnit
import app.util.AdLog
import app.util.Checks
import app.util.Durations
import app.util.Errors
import app.util.ExhaustiveException
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel
import com.google.android.gms.internal.ads.cx
import com.google.android.gms.internal.ads.d_2
import com.google.android.gms.internal.ads.ff_2
import com.google.android.gms.internal.ads.jx
import com.google.android.gms.internal.ads.ke0
import com.google.android.gms.internal.ads.ph
import com.google.android.gms.internal.ads.ua0
import com.google.android.gms.internal.measurement.d9_2
import com.google.android.gms.internal.measurement.e9_2
import com.google.android.gms.internal.measurement.f9_2
import com.google.android.material.internal.ViewUtils
import com.google.android.material.tabs.TabLayout
import com.melralor.terrain.radar.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Protocol
import okio.AsyncTimeout
import okio.Buffer
import okio.internal.commonToPath
import java.io.EOFException
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/**
 * kind only matters in selectModule, where 24 prefers the local module and every other value
 * compares versions.
 */
open class DiskTileCacheLibraryCode(@JvmField val kind: Int) : FlagSupplier, SummaryFormatter, ProfileDiagnostics, EventLogger,
    Clock, VersionSource, VersionPolicy, InstallResultCallback {

    /**
     * Both rectangles come from calculateTabViewContentBounds, so a null title contributes an
     * empty rectangle at the origin, and the edges move toward or away from x 0. offset goes to
     * Interpolation.lerp unchanged, and the float edges are truncated to Int before interpolating.
     */
    fun updateIndicatorForOffset(layout: TabLayout, startTitle: View?, endTitle: View?, offset: Float, indicator: Drawable) {
        val startIndicator = calculateTabViewContentBounds(layout, startTitle)
        val endIndicator = calculateTabViewContentBounds(layout, endTitle)
        // Only left and right follow the offset between the two tabs; top and bottom keep the
        // indicator's current values.
        indicator.setBounds(
            Interpolation.lerp(startIndicator.left.toInt(), offset, endIndicator.left.toInt()), indicator.bounds.top,
            Interpolation.lerp(startIndicator.right.toInt(), offset, endIndicator.right.toInt()), indicator.bounds.bottom
        )
    }

    /**
     * Open so a subclass can return something other than a plain jx; the base passes every
     * argument straight to the jx constructor.
     */
    open fun create(source: cx, options: ff_2, enabled: Boolean, listener: ke0): jx {
        return jx(source, options, enabled, listener)
    }

    override fun get(): Any? {
        val flags = d9_2.D.C.C as e9_2
        return f9_2.a.b() as Boolean
    }

    /**
     * Both version lookups delegate to ModuleVersions; selectModule reads a returned 0 as no
     * version of that kind.
     */
    override fun getRemoteVersion(context: Context, moduleId: String, preferRemote: Boolean): Int {
        return ModuleVersions.remoteVersion(context, moduleId, preferRemote)
    }

    override fun getLocalVersion(context: Context, moduleId: String): Int {
        return ModuleVersions.localVersion(context, moduleId)
    }

    override fun provideSummary(preference: Preference): CharSequence? {
        // Only an EditTextPreference is accepted; null or empty text shows the not_set string.
        val editTextPreference = preference as EditTextPreference
        if (TextUtils.isEmpty(editTextPreference.text)) {
            return editTextPreference.context.getString(R.string.not_set)
        }
        return editTextPreference.text
    }

    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun onResultReceived(code: Int, data: Any?) {
        // Code 9 has no name in this table and falls to the empty message like any unknown code.
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 log as errors with data as the cause, so data must be a Throwable or
        // null for them. Other codes, including unknown ones with an empty message, log at debug
        // level.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
            return
        }
        Log.e("ProfileInstaller", message, data as Throwable?)
    }
    /**
     * The result's a gets the local version and b the remote one, each left as constructed when
     * not looked up; c gets -1 when the local version wins and 1 when the remote one does.
     */
    override fun selectModule(context: Context, moduleId: String, versions: VersionSource): d_2 {
        // For kind 24 the remote version is asked for only when there is no local one, and c stays
        // as constructed when neither exists.
        when (kind) {
            // Prefer the local module; fall back to the remote one
            24 -> {
                val selection = d_2()
                selection.a = versions.getLocalVersion(context, moduleId)
                // Example: local 2 gives a 2 and c -1 with no remote lookup; local 0 and remote 4
                // give b 4 and c 1; both 0 leave c untouched.
                if (selection.a != 0) {
                    selection.c = -1
                } else {
                    selection.b = versions.getRemoteVersion(context, moduleId, true)
                    if (selection.b != 0) {
                        selection.c = 1
                    }
                }
                return selection
            }
            // Prefer whichever version is newer, local on a tie
            else -> {
                val selection = d_2()
                val localVersion = versions.getLocalVersion(context, moduleId)
                selection.a = localVersion
                // preferRemote is passed as true only when there is no local version.
                val remoteVersion = if (localVersion != 0) {
                    // Either way the remote version is looked up, so a and b are both always set
                    // here, unlike for kind 24.
                    versions.getRemoteVersion(context, moduleId, false)
                } else {
                    versions.getRemoteVersion(context, moduleId, true)
                }
                selection.b = remoteVersion
                // Example: local 3 and remote 5 give c = 1; local 5 and remote 5 give -1; both 0
                // give 0.
                if (selection.a == 0 && remoteVersion == 0) {
                    selection.c = 0
                } else if (selection.a >= remoteVersion) {
                    // Reached on a tie, because the test is >=, and also when the local version is
                    // nonzero and the remote one is 0.
                    selection.c = -1
                } else {
                    selection.c = 1
                }
                return selection
            }
        }
    }

    override fun logEvent(bundle: Bundle) {
        // The bundle is not used; a debug note is written only when debug logging (level 3) is
        // enabled for the tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }

    companion object : Any() {
        @JvmStatic
        fun projectLatLng(latLng: GeoPoint, format: CoordinateFormat): LatLngText {
            // The converter is picked by the format's ordinal, so reordering CoordinateFormat's
            // constants changes which converter runs. Ordinals 0 and 2 both use DegreeConverter
            // and 1 and 3 MinuteConverter, differing only in the number passed, and ordinals past
            // 5 throw ExhaustiveException.
            val converter: CoordinateConverter = when (format.ordinal) {
                0 -> DegreeConverter(4)
                1 -> MinuteConverter(5)
                2 -> DegreeConverter(5)
                3 -> MinuteConverter(4)
                4 -> MgrsConverter()
                5 -> UtmConverter()
                else -> throw ExhaustiveException(0, 0)
            }
            return converter.convert(latLng)
        }

        @JvmStatic
        fun convertToMeters(values: () -> Number, format: () -> LengthUnit?): Double? {
            // A throwing value supplier gives null; a null or throwing unit supplier falls back to
            // meters.
            val value = runCatching { values().toDouble() }.getOrNull() ?: return null
            // The METER fallback still goes through the ordinal match below, so it converts only
            // if its ordinal is one of those listed.
            val unit = runCatching { format() }.getOrNull() ?: LengthUnit.METER
            // Only these unit ordinals convert; any other gives null rather than a guessed result.
            val target = when (unit.ordinal) {
                3 -> DistanceUnit.Foot
                5 -> DistanceUnit.Kilometer
                6 -> DistanceUnit.Meter
                7 -> DistanceUnit.NauticalMile
                8 -> DistanceUnit.Mile
                else -> null
            } ?: return null
            // The value is scaled by the Meter factor over the target's factor; with target Meter
            // the ratio is 1, so 12 gives 12.0.
            return DistanceUnit.Meter.factor() / target.factor() * value
        }

        @JvmStatic
        fun encodeUtf8(string: String): okio.Path {
            val buffer = Buffer()
            buffer.writeUtf8(string)
            return buffer.commonToPath(false)
        }

        @JvmStatic
        fun scheduleTimeout(node: AsyncTimeout, timeoutNanos: Long, hasDeadline: Boolean) {
            val lock = AsyncTimeout.lock
            // The first scheduled node creates the sentinel head and starts one daemon watchdog,
            // so the watchdog never keeps the process alive on exit.
            if (AsyncTimeout.head == null) {
                AsyncTimeout.head = AsyncTimeout()
                val watchdog = WatchdogThread("Okio Watchdog")
                watchdog.isDaemon = true
                watchdog.start()
            }
            val now = System.nanoTime()
            // A timeout of 0 with a deadline skips this branch and uses the deadline alone.
            if (timeoutNanos != 0L && hasDeadline) {
                // Uses whichever ends sooner, the timeout or the deadline, as an absolute
                // nanoTime. Example: now 1000, timeout 500 and deadline 1300 give min(500, 300) +
                // 1000 = 1300.
                node.timeoutAt = Math.min(timeoutNanos, node.deadlineNanoTime() - now) + now
            } else if (timeoutNanos != 0L) {
                // Timeout only: it counts from now, so a timeout of 500 at now 1000 gives
                // timeoutAt 1500.
                node.timeoutAt = timeoutNanos + now
            } else {
                // Only reached with neither a timeout nor a deadline, which callers must never
                // schedule.
                if (!hasDeadline) {
                    throw AssertionError()
                }
                // Deadline only: timeoutAt is the deadline itself, which may already have passed;
                // the remaining time is then negative and the node sorts ahead of nodes with more
                // time left.
                node.timeoutAt = node.deadlineNanoTime()
            }
            // Order is decided by time remaining from the same now, not by raw timeoutAt, so
            // nanoTime wraparound does not break the sort.
            val remainingNanos = node.timeoutAt - now
            // Keep the queue sorted by time remaining
            var previous = AsyncTimeout.head!!
            // The walk starts at head, whose own timeoutAt is never compared; previous ends at the
            // last node that expires no later than this one.
            var next: AsyncTimeout?
            while (true) {
                next = previous.next
                // Stops before the first node that expires strictly later, so equal timeouts keep
                // insertion order.
                if (next == null || remainingNanos < next.timeoutAt - now) {
                    break
                }
                previous = next
            }
            node.next = next
            previous.next = node
            // A new first node changes the earliest wake-up, so the waiting watchdog is woken to
            // recompute its wait.
            if (previous === AsyncTimeout.head) {
                AsyncTimeout.condition.signal()
            }
        }

        /**
         * Each call waits at most once, so callers loop, calling again on null and handling head
         * and any expired node themselves. scheduleTimeout must have created head first; until
         * then head!! throws NullPointerException.
         */
        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitTimeout(): AsyncTimeout? {
            // head is only a sentinel; head.next is the node that expires first.
            val node = AsyncTimeout.head!!.next
            if (node == null) {
                // startNanos is taken before waiting so that the idle check below measures the
                // whole wait.
                val startNanos = System.nanoTime()
                // With an empty queue, waits up to the idle timeout. Returning head means the
                // queue stayed empty the whole time; null means look again.
                AsyncTimeout.condition.await(AsyncTimeout.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                // The elapsed-time check is needed because await can return early, on a signal or
                // spuriously; an early return with an empty queue gives null, not head.
                if (AsyncTimeout.head!!.next == null && System.nanoTime() - startNanos >= AsyncTimeout.IDLE_TIMEOUT_NANOS) {
                    return AsyncTimeout.head
                }
                return null
            }
            val now = System.nanoTime()
            // Example: timeoutAt 1300 at now 1000 gives a wait of up to 300ns; at now 1300 or
            // later the wait is 0 or negative and the node is due.
            val waitNanos = node.timeoutAt - now
            // Not yet due: waits at most until its timeout, and a signal from scheduleTimeout can
            // cut this short, so null makes the caller look again.
            if (waitNanos > 0L) {
                AsyncTimeout.condition.await(waitNanos, TimeUnit.NANOSECONDS)
                return null
            }
            // Unlinks the expired node before returning it so it is handed out once.
            AsyncTimeout.head!!.next = node.next
            // Clearing node.next detaches it fully, so a later scheduleTimeout can link it again
            // without carrying the old tail along.
            node.next = null
            node.state = 2
            return node
        }

        @JvmStatic
        fun calculateTabViewContentBounds(layout: TabLayout, view: View?): RectF {
            // A missing tab gives an empty rectangle at the origin.
            if (view == null) {
                return RectF()
            }
            if (!layout.isTabIndicatorFullWidth && view is TabLayout.TabView) {
                val contentWidth = view.contentWidth
                val contentHeight = view.contentHeight
                val minIndicatorWidth = ViewUtils.dpToPx(view.context, 24).toInt()
                // Narrow content still gets an indicator at least 24dp wide, centred on the tab.
                // Example: with 24dp = 48px and 30px of content, the bounds run from centerX - 24
                // to centerX + 24.
                val indicatorWidth = if (contentWidth < minIndicatorWidth) minIndicatorWidth else contentWidth
                // left, right, top and bottom are the tab's position in its parent, so the
                // rectangle is in the parent's coordinates, not the tab's own.
                val centerX = (view.right + view.left) / 2
                val centerY = (view.bottom + view.top) / 2
                // An odd width also loses a pixel: 49 gives halfWidth 24 and a rectangle 48 wide.
                val halfWidth = indicatorWidth / 2
                // Integer division: an odd height loses a pixel, e.g. 21 gives centerY - 10 to
                // centerY + 10.
                val top = centerY - contentHeight / 2
                val bottom = centerY + contentHeight / 2
                return RectF(
                    (centerX - halfWidth).toFloat(), top.toFloat(),
                    (halfWidth + centerX).toFloat(), bottom.toFloat()
                )
            }
            // Full-width indicators and children that are not TabViews use the whole view bounds.
            return RectF(view.left.toFloat(), view.top.toFloat(), view.right.toFloat(), view.bottom.toFloat())
        }

        @JvmStatic
        fun createCalendarItemStyle(context: Context, styleResId: Int): DiskTileCache {
            // A zero resource id is rejected before any attributes are obtained.
            Checks.require("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0)
            // Each index read below is a position in the Styleables.MATERIAL_CALENDAR_ITEM array,
            // not an attribute id, so the order of that array fixes what each index means; 0 is
            // the default for any inset the style leaves unset.
            val styleAttributes = context.obtainStyledAttributes(styleResId, Styleables.MATERIAL_CALENDAR_ITEM)
            // Attribute indices are not in left-top-right-bottom order: left 0, right 1, top 2,
            // bottom 3.
            val insetLeft = styleAttributes.getDimensionPixelOffset(0, 0)
            val insetTop = styleAttributes.getDimensionPixelOffset(2, 0)
            val insetRight = styleAttributes.getDimensionPixelOffset(1, 0)
            val insetBottom = styleAttributes.getDimensionPixelOffset(3, 0)
            val insets = Rect(insetLeft, insetTop, insetRight, insetBottom)
            ThemeResources.colorStateList(context, styleAttributes, 4)
            ThemeResources.colorStateList(context, styleAttributes, 9)
            ThemeResources.colorStateList(context, styleAttributes, 7)
            styleAttributes.getDimensionPixelSize(8, 0)
            ShapeModels.builder(
                context,
                styleAttributes.getResourceId(5, 0),
                styleAttributes.getResourceId(6, 0)
            ).build()
            // Every value is read before recycling; the TypedArray must not be touched after this.
            styleAttributes.recycle()
            val style = DiskTileCache(8)
            // Insets are checked after recycling, on the values already copied into the Rect.
            Checks.nonNegative(insets.left)
            Checks.nonNegative(insets.top)
            Checks.nonNegative(insets.right)
            Checks.nonNegative(insets.bottom)
            return style
        }

        /**
         * Every failure path returns null rather than throwing, so callers must cope with having
         * no cookie manager.
         */
        @JvmStatic
        fun getCookieManager(): CookieManager? {
            val apiLevelUtil = AdRuntime.instance
            val cookiesFactory = apiLevelUtil.utils

            // Root and system uids get no cookie manager
            val uid = Process.myUid()
            if (uid != 0 && uid != 1000) {
                try {
                    // getInstance can throw, for example when no WebView is available; the error
                    // is then logged, reported and null returned.
                    return CookieManager.getInstance()
                } catch (e: Throwable) {
                    AdLog.error("Failed to obtain CookieManager.", e)
                    apiLevelUtil.errorReporter.report("ApiLevelUtil.getCookieManager", e)
                    return null
                }
            }
            return null
        }

        /**
         * There are two routes: when config.M is 4 and config.E is null, the overlay goes through
         * OverlayLauncher.launch and the method returns; every other config is packed into an
         * intent for the AdActivity.
         */
        @JvmStatic
        fun openAdOverlay(context: Context, config: AdOverlayInfoParcel, isPreview: Boolean, launchIntent: ua0) {
            if (config.M == 4 && config.E == null) {
                val closeable = config.D
                closeable?.onAdClicked()
                val zzhg = config.W
                zzhg?.A()
                val activity: Activity? = config.F.h()
                val userSettings = config.C
                // The activity is used only when the settings allow it and one exists; otherwise
                // the given context.
                val effectiveContext =
                    if (userSettings != null && userSettings.useActivityContext && activity != null) activity else context
                val launcher = AdRuntime.instance.overlayLauncher
                // OverlayLauncher.launch gets the settings' launchExtras, or null when there are
                // no settings.
                OverlayLauncher.launch(
                    effectiveContext, userSettings, config.K, userSettings?.launchExtras, launchIntent,
                    config.S
                )
                return
            }

            val intent = Intent()
            // setClassName with a Context targets that class inside the context's own package.
            intent.setClassName(context, "com.google.android.gms.ads.AdActivity")
            intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", config.O.F)
            // isPreview travels only as the shouldCallOnOverlayOpened extra; nothing else in this
            // method reads it.
            intent.putExtra("shouldCallOnOverlayOpened", isPreview)

            // The parcel goes into a one-entry Bundle, sized to match, stored under the same key
            // as the extra that carries it.
            val bundle = Bundle(1)
            bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", config)
            intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle)

            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            val forceFullscreen = ph.Id
            // The AdSettings flag picks between the tracked start, which also gets launchIntent
            // and config.S, and a plain start.
            if (AdSettings.instance.flags.get(forceFullscreen) as Boolean) {
                val utils = AdRuntime.instance.utils
                AdUtils.startActivityTracked(context, intent, launchIntent, config.S)
                return
            }
            val utils = AdRuntime.instance.utils
            AdUtils.startActivity(context, intent)
        }
    }
}
