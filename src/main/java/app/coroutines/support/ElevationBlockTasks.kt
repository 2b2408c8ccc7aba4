/*
 * Runs one of five one-shot jobs, picked by taskIndex, on the object passed as argument, and casts
 * that object to the type the job needs. It works as a two-argument suspend lambda: invoke makes a
 * fresh copy bound to the given continuation and starts it, and invokeSuspend chooses the job by
 * taskIndex. No job suspends, so each one finishes within its first invokeSuspend call and returns
 * Unit.
 */
package app.coroutines.support

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import com.melralor.terrain.radar.R
import com.melralor.terrain.radar.ui.map.MapFragment
import app.elevation.ElevationViewModel2
import app.tutorials.CacheDirectoryProvider
import app.view.ViewUtils as AppUtils
import app.remotemessage.RemoteMessagingController as RemotemessagingController
import app.ads2.RewardedAdsManager
import app.io.IoUtils
import dialogs.AdsDialogs as ContextUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.math.roundToInt

/**
 * The tasks of the R8-merged ElevationBlock that work on the screens and managers of other parts (rewarded ads,
 * elevation view model, tutorial cache, map, remote messages), kept apart so that the tile tasks build before them.
 */
class ElevationBlockTasks(
    @JvmField val argument: Any?,
    continuation: Continuation<Any?>?,
    @JvmField val taskIndex: Int,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // create does not keep p1, so only argument and taskIndex shape the work; p2 must be a
        // Continuation, or the cast throws.
        return (create(p1, p2 as Continuation<*>) as ElevationBlockTasks).invokeSuspend(Result.success(Unit))
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The copy shares argument and taskIndex and gets its own continuation, so every invoke
        // starts from a new instance.
        return ElevationBlockTasks(argument, completion as Continuation<Any?>, taskIndex) as Continuation<Unit>
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result is rethrown before any job runs.
        result.getOrThrow()
        // Any other index, such as 4, throws IllegalArgumentException with that index in its
        // message.
        return when (taskIndex) {
            3 -> downloadRemoteConfig()
            9 -> clearData()
            10 -> invalidateFile()
            11 -> removeRenderTileGroup()
            13 -> fetchRemoteConfig()
            else -> throw IllegalArgumentException("No task $taskIndex")
        }
    }

    private fun clearData(): Any {
        (argument as ElevationViewModel2).clearData();
        return Unit;
    }

    private fun downloadRemoteConfig(): Any {
        (argument as RewardedAdsManager).refreshRemoteConfig();
        return Unit;
    }

    private fun invalidateFile(): Any {
        // This throws if the directory is unavailable or any deletion fails.
        require((argument as CacheDirectoryProvider).getStorageDirectory().getOrThrow().deleteRecursively());
        return Unit;
    }

    private fun removeRenderTileGroup(): Any {
        IoUtils.closeQuietly((argument as MapFragment).routing.closeable);
        return Unit;
    }

    private fun fetchRemoteConfig(): Any {
        (argument as RemotemessagingController).showRemoteMessage();
        return Unit;
    }
}
