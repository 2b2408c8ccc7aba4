/*
 * Runs one of several unrelated jobs inside a single suspend lambda of arity two, picked by
 * taskIndex and fed by the untyped argument. invoke builds a fresh copy through create and then
 * runs invokeSuspend, which rethrows a failed resume result before dispatching. The jobs decode a
 * square grid of 16-bit samples, stack bitmaps, render a 48dp icon, upload text as multipart form
 * data, size cached tile files, notify repository listeners, release a permission launcher and
 * show an internet-connection dialog. Branches that read argument cast it with as, so a mismatched
 * type throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutines.support

import app.net.Hosts
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.melralor.terrain.radar.R
import app.browser.DiskTileCache
import app.address.TileCoordinate
import app.permission.PermissionRequest
import app.dialog.GenericDialog
import app.dialog.DialogData
import app.lifecycle.AppLifecycleTracker
import dialogs.AdsDialogs as ContextUtils
import app.view.ViewUtils as AppUtils
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.ShortBuffer
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.math.roundToInt
import kotlin.math.sqrt
import androidx.core.os.bundleOf

/**
 * Suspending block of arity 2 whose work is chosen by [taskIndex]; [argument] is the value it works on.
 */
class ElevationBlock(
    @JvmField val argument: Any?,
    continuation: Continuation<Any?>?,
    @JvmField val taskIndex: Int,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    /**
     * p2 is cast to Continuation without a check, and the new block starts with a successful Unit
     * result.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as ElevationBlock).invokeSuspend(Result.success(Unit));
    }

    /**
     * Ignores value: each copy carries this block's argument and taskIndex, so every created block
     * reruns the same job.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ElevationBlock(argument, completion as Continuation<Any?>, taskIndex) as Continuation<Unit>;
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // If the block is resumed with an exception, it is rethrown here and no task runs.
        result.getOrThrow();
        return when (taskIndex) {
            0 -> parseShortGrid()
            1 -> notifyListeners()
            2 -> preFillCoords()
            6 -> iosMyLocationIcon()
            7 -> mergeImagesVertically()
            8 -> uploadTextFile()
            12 -> unregisterActivity()
            // Index 14 returns argument unchanged; any other index (3, 9, 10, 11, 13 are in ElevationBlockTasks) shows the
            // internet-connection dialog.
            14 -> argument
            else -> promptToEstablishInternetConnection()
        }
    }

    private fun iosMyLocationIcon(): Any {
        val fragment: Fragment = argument as Fragment;
        // requireNotNull turns a missing resource into IllegalArgumentException; the tint is
        // opaque white (-1) in a dark theme and opaque black otherwise.
        val drawable: Drawable = requireNotNull(fragment.requireContext().getDrawable(R.drawable.touch_app_24px));
        drawable.setTint(if (ContextUtils.isDarkTheme(fragment.requireContext())) -1 else -16777216);
        val iconWidth: Int = AppUtils.dpToPx(fragment.requireContext(), 48.0f).roundToInt();
        val iconHeight: Int = AppUtils.dpToPx(fragment.requireContext(), 48.0f).roundToInt();
        val bitmap: Bitmap = if (drawable is BitmapDrawable) {
            val bitmap2: Bitmap? = drawable.getBitmap();
            if (bitmap2 == null) {
                throw IllegalArgumentException("bitmap is null");
            }
            // The drawable's own bitmap is returned only when it already has the target size; any
            // other size is scaled with filtering.
            if (iconWidth == bitmap2.getWidth() && iconHeight == bitmap2.getHeight()) {
                bitmap2;
            } else {
                Bitmap.createScaledBitmap(bitmap2, iconWidth, iconHeight, true);
            }
        } else {
            // Other drawables are drawn into a new ARGB_8888 bitmap by briefly setting their
            // bounds to the target size; the old bounds are saved first and restored afterwards so
            // the drawable keeps its own layout.
            val bounds: Rect = drawable.getBounds();
            val left: Int = bounds.left;
            val top: Int = bounds.top;
            val right: Int = bounds.right;
            val bottom: Int = bounds.bottom;
            val createBitmap: Bitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, iconWidth, iconHeight);
            drawable.draw(Canvas(createBitmap));
            drawable.setBounds(left, top, right, bottom);
            createBitmap;
        }
        return bitmap;
    }

    // Reads big-endian 16-bit samples and lays them out as a square grid of rows.
    private fun parseShortGrid(): Any {
        // Bytes are read in big-endian pairs; a trailing odd byte is left out of the short view.
        val buffer: ShortBuffer = ByteBuffer.wrap(argument as ByteArray).order(ByteOrder.BIG_ENDIAN).asShortBuffer();
        val count: Int = buffer.remaining();
        val shorts: ShortArray = ShortArray(count);
        buffer.get(shorts);
        val side: Int = sqrt(count.toDouble()).toInt();
        // Only perfect squares pass: 8 bytes give 4 samples and side 2, while 6 bytes give 3
        // samples and side 1, so 1 != 3 throws IllegalArgumentException.
        require(side * side == count);
        // Row r holds samples r*side until (r+1)*side, so with side 2, row 1 holds samples 2 and
        // 3.
        val grid: Array<ShortArray> = Array(side) { row -> shorts.sliceArray(row * side until row * side + side) };
        // An empty array passes the square check with side 0 and is rejected here instead.
        require(grid.isNotEmpty());
        require(grid[0].isNotEmpty());
        return grid;
    }

    @Suppress("UNCHECKED_CAST")
    private fun mergeImagesVertically(): Any {
        val bitmaps: List<Bitmap> = argument as List<Bitmap>;
        val iterator: Iterator<Bitmap> = bitmaps.iterator();
        // An empty list throws NoSuchElementException before any bitmap is allocated.
        if (!iterator.hasNext()) {
            throw NoSuchElementException();
        }
        var width: Int = iterator.next().getWidth();
        while (iterator.hasNext()) {
            val width2: Int = iterator.next().getWidth();
            if (width < width2) {
                width = width2;
            }
        }
        var height: Int = 0;
        val iterator2: Iterator<Bitmap> = bitmaps.iterator();
        while (iterator2.hasNext()) {
            height += iterator2.next().getHeight();
        }
        // Width is the widest bitmap and height the sum of all heights: widths 100 and 60 with
        // heights 40 and 30 give 100x70.
        val createBitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        val canvas: Canvas = Canvas(createBitmap);
        val instance: AppLifecycleTracker = requireNotNull(AppLifecycleTracker.instance);
        val activity = instance.getCurrentActivity();
        // AppLifecycleTracker.instance must already be set; the background is black only when a
        // current activity uses a dark theme, otherwise white.
        canvas.drawColor(if (activity == null || !ContextUtils.isDarkTheme(activity)) -1 else -16777216);
        var y: Float = 0.0f;
        val iterator3: Iterator<Bitmap> = bitmaps.iterator();
        while (iterator3.hasNext()) {
            val bitmap: Bitmap = iterator3.next();
            // Each bitmap is centred horizontally below the previous one; in the example above,
            // the 60-wide bitmap lands at x=20, y=40.
            canvas.drawBitmap(bitmap, (width.toFloat() - bitmap.getWidth()) / 2.0f, y, null);
            y += bitmap.getHeight();
        }
        return createBitmap;
    }

    private fun uploadTextFile(): Any {
        val httpURLConnection: HttpURLConnection = URL(Hosts.url("https://files.example/api/upload/")).openConnection() as HttpURLConnection;
        httpURLConnection.setDoInput(true);
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
        // This boundary must match the ***** delimiters written into the body below.
        httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
        val outputStream: OutputStream = httpURLConnection.outputStream;
        val dataOutputStream: DataOutputStream = DataOutputStream(outputStream);
        dataOutputStream.writeBytes("--*****\r\n");
        // The single part is named file and gets a random UUID filename.
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"" + UUID.randomUUID() + ".txt\"\r\n");
        dataOutputStream.writeBytes("\r\n");
        dataOutputStream.writeBytes(argument as String);
        dataOutputStream.writeBytes("\r\n");
        dataOutputStream.writeBytes("--*****--\r\n");
        dataOutputStream.flush();
        // Closing the stream ends the request body before the response code is read.
        dataOutputStream.close();
        // Any status other than 201, including other 2xx codes, becomes an
        // IllegalArgumentException carrying the code and message.
        if (httpURLConnection.getResponseCode() != 201) {
            throw IllegalArgumentException("${httpURLConnection.getResponseCode()} ${httpURLConnection.getResponseMessage()}");
        }
        // The result is the text after the last media/ and before the first .txt, so a body ending
        // in media/abc123.txt yields abc123; without media/, the whole body is cut at .txt.
        return httpURLConnection.getInputStream().bufferedReader(Charsets.UTF_8).use { it.readText() }.split("media/").last().split(".txt").first();
    }

    private fun notifyListeners(): Any {
        // Listeners run in the repository's iteration order on the calling thread; an exception
        // from one skips the rest.
        val iterator: Iterator<ElevationCacheListener> = (argument as ElevationRepository).listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onSettingsChanged();
        }
        return Unit;
    }

    private fun preFillCoords(): Any {
        // A missing cache directory, or one that listFiles cannot read, yields an empty map.
        val file: File? = DiskTileCache.getLocalCacheDir().getOrNull();
        if (file != null) {
            val listFiles: Array<File>? = file.listFiles();
            if (listFiles != null) {
                // Maps each file's tile coordinate to its size in bytes; when two files parse to
                // the same coordinate, the later one's size is kept.
                return listFiles.associate { file2 ->
                    var substring: String = file2.getName();
                    // Everything from the first dot on is dropped, so N45E006.a.b becomes N45E006.
                    val indexOf: Int = substring.indexOf(".");
                    if (indexOf != -1) {
                        substring = substring.substring(0, indexOf);
                    }
                    val coordinate: TileCoordinate = runCatching {
                        // Chars 1-2 and 4-6 are parsed as integers, and chars 0 and 3 are tested
                        // for N and E; N45E006 passes 45, 6, true, true to TileCoordinate.
                        TileCoordinate(substring.substring(1, 3).toInt(), substring.substring(4, 7).toInt(), substring.get(0) == 'N', substring.get(3) == 'E')
                    }.getOrElse { throw Error("Failed to parse $substring to MLatLngTile", it) };
                    coordinate to file2.length()
                };
            }
        }
        return emptyMap<TileCoordinate, Long>();
    }

    private fun unregisterActivity(): Any {
        val request: PermissionRequest = argument as PermissionRequest;
        // Nulling the field after unregistering makes a second call do nothing.
        request.activityResultLauncher?.unregister();
        request.activityResultLauncher = null;
        return Unit;
    }

    private fun promptToEstablishInternetConnection(): Any {
        val dialogs: Fragment = argument as Fragment;
        val dialogTitle: String = ContextUtils.getLocalizedString(R.string.establishInternetConnection, dialogs);
        val dialogMessage: String = ContextUtils.getLocalizedString(R.string.establishInternetConnectionDesc, dialogs);
        val positive: String = ContextUtils.getLocalizedString(R.string.ok, dialogs);
        val button: String = ContextUtils.getLocalizedString(R.string.skip, dialogs);
        val bundleOf: Bundle = bundleOf();
        val data: DialogData = DialogData(dialogTitle, dialogMessage, positive, button, null, null, null, 449);
        val dialogArguments: Bundle = bundleOf(Pair("dialogData", data), Pair("additionalArgs", bundleOf));
        // When the fragment is not added, nothing is shown and Unit is still returned, though the
        // strings and bundle were already built.
        if (dialogs.isAdded()) {
            val childFragmentManager = dialogs.getChildFragmentManager();
            // Falls back to the fragment itself when no activity is available.
            val owner: LifecycleOwner = runCatching<LifecycleOwner> { dialogs.requireActivity() }.getOrDefault(dialogs);
            // A dialog already registered under this tag is shown again with its own arguments
            // rather than a second one being created.
            val existing: GenericDialog? = childFragmentManager.findFragmentByTag("InternetConnectionDialog") as GenericDialog?;
            if (existing != null) {
                existing.showDialog(childFragmentManager, owner, "InternetConnectionDialog");
            } else {
                // The new dialog comes from GenericDialog's no-argument constructor and receives
                // dialogArguments only on this path.
                val fragment: GenericDialog = GenericDialog::class.java.getDeclaredConstructor().newInstance();
                fragment.arguments = dialogArguments;
                fragment.showDialog(childFragmentManager, owner, "InternetConnectionDialog");
            }
        }
        return Unit;
    }
}
