/*
 * Provides small suspend helpers. One runs an activity task on a host, one reads a data store's
 * state and turns any failure into a failure wrapper, and one runs an action at immediate priority
 * on an ElevationBlock.
 */
package app.ads.open

import elevation.ElevationBlock
import store.DataStoreEditor
import store.DataStoreFailureWrapper
import store.DataStoreState
import support.Priority
import tasks.ActivityTask
import ui.ActivityHost

class OpenAdEventCoroutineLibraryCode {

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

    /**
     * Returns whatever runWithPriority returns for the action.
     */
    suspend fun runImmediately(block: ElevationBlock, action: suspend (Any?) -> Any?): Any? =
        block.runWithPriority(Priority.IMMEDIATE, action)
}
