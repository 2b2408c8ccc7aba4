package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import ads.AdsDialogs
import compat.LocationCompat34
import compat.TopicsResultMapper
import java.util.concurrent.Executor
import kotlinx.coroutines.suspendCancellableCoroutine
import receiver.ContinuationReceiver

/**
 * Fetches topics through the platform topics manager.
 */
abstract class TopicsFetcher(
    private val topicsManager: TopicsManager,
) : AdsDialogs() {

    /**
     * Requests topics from the topics manager.
     */
    override suspend fun execute(request: TopicsRequest): TopicsResult {
        // Built before suspending, so a conversion failure throws here and the topics manager is
        // never called.
        val topicsRequest = buildRequest(request)
        // Suspends until ContinuationReceiver resumes it; the inline executor runs that callback
        // on whichever thread the topics manager delivers it.
        val response = suspendCancellableCoroutine<GetTopicsResponse> { continuation ->
            topicsManager.getTopics(
                topicsRequest,
                Executor { it.run() },
                ContinuationReceiver(continuation)
            )
        }
        // Mapping happens after resumption, on the coroutine's thread.
        return toResult(response)
    }

    /**
     * Converts the topics request into a platform request.
     */
    open fun buildRequest(
        request: TopicsRequest
    ): GetTopicsRequest = LocationCompat34.toTopicsRequest(request)

    /**
     * Converts the platform topics response into a topics result.
     */
    open fun toResult(response: GetTopicsResponse): TopicsResult =
        TopicsResultMapper.convert(response)
}
