/*
 * Runs one of several suspend jobs, chosen by the integer kind that each secondary constructor
 * fixes or passes through. Kind 1 feeds a flow into a state flow, and kind 22 runs a scope block
 * and settles a deferred with its outcome. Kind 24 installs a locale behind a loading dialog, and
 * any other kind fetches a map from a MapView and sets it up for a holder. Each branch casts the
 * untyped slots back, so a constructor paired with the wrong kind fails only when invoked.
 */
package app.ads

import android.os.RemoteException
import androidx.lifecycle.lifecycleScope
import androidx.appcompat.app.AppCompatActivity as HostActivity
import com.google.android.gms.maps.MapView
import com.melralor.terrain.radar.R
import com.google.android.gms.maps.model.RuntimeRemoteException as MapRemoteException
import java.util.Locale
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.language.LocaleStore as LanguageDownloader
import mapscreen.MapReadyCallback
import com.google.android.gms.maps.GoogleMap as MapHandle
import app.elevation2.MapType as MapStyle
import app.elevation2.ElevationDataState as PendingAction
import app.route.RouteMapController as MapViewHolder
import loading.LoadingDialogs

/**
 * Suspendable task whose work is selected by [kind]; [captured], [first] and [second]
 * hold the values the chosen work operates on.
 */
class BackgroundTask private constructor(
    private val kind: Int,
    private val captured: Any?,
    private val first: Any?,
    private val second: Any?,
) : suspend (Any?) -> Any? {

    /**
     * Kind is fixed at 1, with the source in first, the target in second and value in captured.
     */
    constructor(source: Flow<Any?>, target: MutableStateFlow<Any?>, value: Any?) : this(1, value, source, target)

    constructor(value: Any?, kind: Int) : this(kind, null, null, value)

    constructor(first: Any?, second: Any?, kind: Int) : this(kind, null, first, second)

    constructor(captured: Any?, first: Any?, second: Any?, kind: Int) : this(kind, captured, first, second)

    /**
     * Kind is fixed at 22, with the deferred in first and the block in second.
     */
    constructor(deferred: CompletableDeferred<Any?>, block: suspend CoroutineScope.() -> Any?) : this(22, null, deferred, block)

    /**
     * Only kind 22 reads the receiver, which must then be a CoroutineScope.
     */
    override suspend fun invoke(receiver: Any?): Any? = when (kind) {
        1 -> {
            (first as Flow<Any?>).collect(second as MutableStateFlow<Any?>)
            Unit
        }
        22 -> completeDeferred(receiver as CoroutineScope)
        24 -> downloadLanguage()
        else -> showMapView()
    }


    private suspend fun completeDeferred(scope: CoroutineScope): Any? {
        val deferred = first as CompletableDeferred<Any?>
        // The block's failure is captured so it reaches waiters on the deferred instead of being
        // thrown to this caller.
        val result = runCatching { (second as suspend CoroutineScope.() -> Any?)(scope) }
        val failure = result.exceptionOrNull()
        if (failure == null) {
            deferred.complete(result.getOrNull())
        } else {
            deferred.completeExceptionally(failure)
        }
        return Unit
    }

    private suspend fun downloadLanguage(): Any? {
        val activity = first as HostActivity
        val downloader = captured as LanguageDownloader
        LoadingDialogs.show(activity, downloader.tag, downloader.app.localizedContext.getString(R.string.downloadingLanguage) + "...")
        val result = downloader.installLocale(second as Locale)
        // The result is shown from the process lifecycle scope, and launch returns at once, so the
        // dialog is hidden without waiting for it.
        downloader.app.processLifecycle.lifecycleScope.launch { downloader.showLanguageChangeResult(result) }
        LoadingDialogs.hide(activity, downloader.tag)
        return Unit
    }

    private suspend fun showMapView(): Any? {
        val holder = first as MapViewHolder
        val mapView = second as MapView
        val map = suspendCoroutine<MapHandle> { continuation ->
            mapView.getMapAsync(MapReadyCallback(continuation, 1))
        }
        holder.map = map
        val settings = map.uiSettings
        try {
            settings.setAllGesturesEnabled(false)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        settings.setAllGesturesEnabled(false)
        settings.setMapToolbarEnabled(false)
        settings.setCompassEnabled(false)
        // Ordinals map to GoogleMap type constants, so ordinal 2 yields 3, the terrain type.
        val mapType = when ((holder.mapType as MapStyle).ordinal) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            else -> throw NoWhenBranchMatchedException()
        }
        map.setMapType(mapType)
        val pending = holder.pendingRoute as PendingAction?
        if (pending != null) {
            // The route is drawn only once tiles finish loading, using the locally captured value.
            map.setOnMapLoadedCallback { holder.drawRoute(pending) }
        }
        // The pending route is cleared so a later call cannot draw it again.
        holder.pendingRoute = null
        return Unit
    }
}
