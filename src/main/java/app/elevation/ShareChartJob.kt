/*
 * Builds a share chooser for an image of the elevation chart. It runs the snapshot, saves one JPEG
 * through the point buffer and sends the chooser intent to the view model's intent channel. Any
 * failure along the way is posted as a generic error instead.
 */
package app.elevation

import android.content.Intent
import android.graphics.Bitmap
import app.coroutines.support.ElevationBlock
import com.melralor.terrain.radar.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal fun interface ShareChartJob {
    suspend fun run()

    class Impl(
        private val fragmentJob: ChartSnapshot,
        private val viewModel: ElevationViewModel2
    ) : ShareChartJob {
        override suspend fun run() {
            runCatching {
                // Calling getOrThrow on each result means a failed chart capture or map wait
                // aborts the whole share.
                val bitmaps = fragmentJob()
                    .map { result -> result.getOrThrow() }
                val jpegUri = viewModel.pointBuffer.saveBitmap(
                    withContext(Dispatchers.IO) {
                        // The image is built from the snapshot list on the IO dispatcher.
                        ElevationBlock(bitmaps, null, 7).invokeSuspend(Result.success(Unit)) as Bitmap
                    }
                ).getOrThrow()
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "image/jpeg"
                    putExtra(Intent.EXTRA_STREAM, jpegUri)
                }
                Intent.createChooser(sendIntent, viewModel.getString(R.string.chooser))
            }.onSuccess { shareIntent ->
                viewModel.sendEvent(viewModel.intentChannel, shareIntent)
            }.onFailure { error ->
                viewModel.postError(viewModel.getString(R.string.unknownError), error)
            }
        }
    }
}
