/*
 * Downloads a URL's body into memory and returns it as a Result. The connection is opened with
 * fixed timeouts, and the body size is checked against free memory. The stream is then copied in
 * 8192-byte chunks while progress is reported on the main dispatcher. Any thrown exception becomes
 * a failure, and the connection is disconnected afterwards.
 */
package app.coroutines.support

import android.os.Build
import dialogs.AdsDialogs.formatBytes as formatByteSize
import app.lifecycle.AppLifecycleTracker
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UrlDownloader(url: String, progressAction: (Long, Long) -> Unit): Result<ByteArray> {
    var urlConnection: HttpURLConnection? = null
    return runCatching {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.readTimeout = 60000
        connection.connectTimeout = 10000
        connection.connect()
        // Kept outside the lambda so the final also block can disconnect it.
        urlConnection = connection
        connection
    }.mapCatching { urlConnection ->
        val contentLength = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            urlConnection.contentLengthLong
        } else {
            urlConnection.contentLength.toLong()
        }
        // Only download when the content fits into 80% of the free memory
        if (requireNotNull(AppLifecycleTracker.instance).memoryInfo.freeMemory * 0.8 > contentLength) {
            withContext(Dispatchers.Main) { progressAction(0L, contentLength) }

            val inputStream = urlConnection.inputStream
            val buffIn = if (inputStream is BufferedInputStream) inputStream else
                BufferedInputStream(inputStream, 8192)
            val buffer = ByteArray(8192)
            val outBytes = ByteArrayOutputStream()
            var readTotal = 0L
            while (true) {
                val read = buffIn.read(buffer)
                if (read == -1) {
                    break
                }
                outBytes.write(buffer, 0, read)
                readTotal += read
                // Called once per chunk, after that chunk's bytes are added to the total.
                withContext(Dispatchers.Main) {
                    progressAction(readTotal, contentLength)
                }
            }
            outBytes.toByteArray()
        } else {
            throw IllegalArgumentException(
                    "Not enough memory ${requireNotNull(AppLifecycleTracker.instance).memoryInfo} " +
                    "while trying to download ${formatByteSize(contentLength)}")
        }
    }.also {
        // Runs whether either stage succeeded or failed.
        urlConnection?.disconnect()
    }
}
