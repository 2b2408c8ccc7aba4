package app.analytics2

import java.net.HttpURLConnection
import java.net.URL
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope

class PingLambda {

    // Coroutine body that pings the URL and reports the outcome as a Result.
    fun ping(url: URL, timeout: Duration): suspend CoroutineScope.() -> Result<Unit> = {
        url.pingBlocking(timeout)
    }

    // Coroutine body that reports the starting value 0 together with the given value.
    fun notify(callback: (Long, Long) -> Unit, value: Long): suspend CoroutineScope.() -> Unit = {
        callback(0L, value)
    }
}

fun URL.pingBlocking(timeout: Duration): Result<Unit> {
    return runCatching {
        (openConnection() as HttpURLConnection).run {
            setRequestProperty("User-Agent", "Test")
            setRequestProperty("Connection", "close")
            // A timeout under one millisecond becomes 0, which HttpURLConnection treats as no
            // timeout at all.
            connectTimeout = timeout.inWholeMilliseconds.toInt()
            readTimeout = timeout.inWholeMilliseconds.toInt()
            connect()
            // Any status outside 2xx throws, which runCatching turns into a failed Result.
            require(responseCode in 200..299) { "Response code is $responseCode" }
        }
    }
}
