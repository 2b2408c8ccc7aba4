package app.ads.open

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import elevation.ElevationBlock
import events.AdError
import events.AdFormat
import events.AdLoadedResult
import prefs.PreferenceUpdate
import reporting.AdLoader
import store.DataStoreEditor
import store.DataStoreFailureWrapper
import store.DataStoreState
import support.Priority
import tasks.ActivityTask
import ui.ActivityHost

class OpenAdEventCoroutine {

    suspend fun openAdEvent(eventContext: ActivityHost, event: LocationListener) {
        // Suspend until the activity has at least started.
        eventContext.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) { }
        val adController = event.controller
        // Preferences are updated before the ad is shown, so the update happens even when showAd
        // fails.
        adController.preferences.update(PreferenceUpdate(10, adController, null))
        // Both outcomes are only reported as OpenAd events; a failure is not rethrown to the
        // caller.
        event.adManager.showAd(eventContext)
            .onSuccess {
                AdLoader.report(
                    AdLoadedResult(
                        AdFormat.OpenAd,
                        it
                    )
                )
            }
            .onFailure { AdLoader.report(AdError(AdFormat.OpenAd, it)) }
    }

    suspend fun runActivityTask(task: ActivityTask, eventContext: ActivityHost) {
        task.execute(eventContext)
    }

    suspend fun readStoreState(editor: DataStoreEditor): Pair<DataStoreState, Boolean> {
        // A failed read is wrapped together with the current code instead of being rethrown.
        val state: DataStoreState = try {
            editor.readState(true)
        } catch (e: Throwable) {
            // Any Throwable from the read ends up here, so this function does not throw from
            // readState.
            DataStoreFailureWrapper(editor.errorCodeMapper().currentCode(), e)
        }
        // The Boolean is always true, whether the read succeeded or was wrapped as a failure.
        return Pair(state, true)
    }

    suspend fun runImmediately(block: ElevationBlock, action: suspend (Any?) -> Any?): Any? =
        block.runWithPriority(Priority.IMMEDIATE, action)
}
