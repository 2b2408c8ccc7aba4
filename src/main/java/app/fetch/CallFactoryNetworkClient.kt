/*
 * Bridges OkHttp's callback-based calls into a suspending function. The request is converted to an
 * OkHttp request and enqueued, and the coroutine waits for AwaitCallback to resume it. The
 * response is then converted back to a FetchResponse and passed to the caller's block, whose
 * result is returned.
 */
package app.fetch

import conversions.toFetchResponse
import conversions.toOkHttpRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import network.FetchRequest
import network.FetchResponse
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * Runs requests through a wrapped [OkHttpClient].
 */
data class CallFactoryNetworkClient(val callFactory: OkHttpClient) {
    suspend fun <T> execute(
        request: FetchRequest,
        callStack: suspend (FetchResponse) -> T
    ): T {
        val okHttpRequest = request.toOkHttpRequest()

        val call = callFactory.newCall(okHttpRequest)
        // Enqueue the call and suspend until the callback resumes with the response.
        val okHttpResponse = suspendCancellableCoroutine<Response> { continuation ->
            val callback = AwaitCallback(call, continuation)
            call.enqueue(callback)
            // The same callback is registered as the cancellation handler, so it is notified if
            // the coroutine is cancelled while the call is in flight.
            continuation.invokeOnCancellation(callback)
        }

        // use closes the response once callStack returns or throws, so callStack must finish
        // reading the body before it returns.
        return okHttpResponse.use { response ->
            callStack(response.toFetchResponse())
        }
    }
}
