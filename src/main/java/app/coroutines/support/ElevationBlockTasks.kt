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
        return (create(p1, p2 as Continuation<*>) as ElevationBlockTasks).invokeSuspend(Result.success(Unit))
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ElevationBlockTasks(argument, completion as Continuation<Any?>, taskIndex) as Continuation<Unit>
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        return when (taskIndex) {
            3 -> downloadRemoteConfig()
            6 -> iosMyLocationIcon()
            9 -> clearData()
            10 -> invalidateFile()
            11 -> removeRenderTileGroup()
            13 -> fetchRemoteConfig()
            else -> throw IllegalArgumentException("No task $taskIndex")
        }
    }

    private fun iosMyLocationIcon(): Any {
        val fragment: Fragment = argument as Fragment;
        val drawable: Drawable = requireNotNull(fragment.requireContext().getDrawable(R.drawable.touch_app_24px));
        // -1 is opaque white and -16777216 opaque black; the icon is white on a dark theme.
        drawable.setTint(if (ContextUtils.isDarkTheme(fragment.requireContext())) -1 else -16777216);
        val iconWidth: Int = AppUtils.dpToPx(fragment.requireContext(), 48.0f).roundToInt();
        val iconHeight: Int = AppUtils.dpToPx(fragment.requireContext(), 48.0f).roundToInt();
        val bitmap: Bitmap = if (drawable is BitmapDrawable) {
            val bitmap2: Bitmap? = drawable.getBitmap();
            if (bitmap2 == null) {
                throw IllegalArgumentException("bitmap is null");
            }
            // A bitmap already 48dp square is reused; otherwise a filtered scaled copy is
            // returned.
            if (iconWidth == bitmap2.getWidth() && iconHeight == bitmap2.getHeight()) {
                bitmap2;
            } else {
                Bitmap.createScaledBitmap(bitmap2, iconWidth, iconHeight, true);
            }
        } else {
            val bounds: Rect = drawable.getBounds();
            val left: Int = bounds.left;
            val top: Int = bounds.top;
            val right: Int = bounds.right;
            val bottom: Int = bounds.bottom;
            val createBitmap: Bitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, iconWidth, iconHeight);
            drawable.draw(Canvas(createBitmap));
            // The caller's bounds are restored after drawing at icon size.
            drawable.setBounds(left, top, right, bottom);
            createBitmap;
        }
        return bitmap;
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
