/*
 * Dispatches on tag to one of six unrelated suspend actions, each casting receiver to the type its
 * tag expects; only tag 0 reads label. Tags 0, 5 and 13 return the value they load, while tags 4,
 * 9 and 12 fall through to return Unit, as does any unknown tag. The result argument is never
 * read.
 */
package app.analytics

import app.images.ImageLoader
import app.jobs.JavaClass
import app.location3.LocationCallback
import app.operations.Operation
import app.repository.Repository
import app.tasks.KotlinHelper
import app.tasks.TaskRunner
import kotlinx.coroutines.flow.firstOrNull

/**
 * Suspend lambdas that R8 merged into TaskCoroutine (its tags 0, 4, 5, 9, 12 and 13), kept apart unchanged:
 * image loading, task runner, repository client, size holder worker, operation, settings data store; no file has their classes and nothing in the tree starts them.
 */
class TaskCoroutineLibraryCode(val tag: Int, val receiver: Any, val label: Int = 0) {

    @Suppress("UNCHECKED_CAST")
    suspend fun invokeSuspend(result: Any?): Any? {
        when(tag) {

            0 -> {
                // A receiver of the wrong type for its tag throws ClassCastException at these
                // casts.
                val imageView = receiver as android.widget.ImageView
                return ImageLoader.load(imageView.context, label)
            }

            4 -> {
                val taskRunner = receiver as TaskRunner
                taskRunner.execute(KotlinHelper(taskRunner))
            }

            5 -> {
                val repository = receiver as Repository
                return repository.client.load()
            }

            9 -> {
                val holder = receiver as app.size.Holder
                holder.worker.start()
            }

            12 -> {
                val javaClass = receiver as JavaClass
                val `object` = javaClass.operation as Operation
                `object`.perform()
            }

            13 -> {
                val location = receiver as LocationCallback
                val data = location.settings.dataStore.data
                // firstOrNull takes only the first emission, so this reads one snapshot of the
                // store rather than collecting the flow.
                val preferences = data.firstOrNull()
                // An empty map is returned when the store emits nothing.
                return preferences?.asMap() ?: emptyMap()
            }
        }
        return Unit
    }
}
