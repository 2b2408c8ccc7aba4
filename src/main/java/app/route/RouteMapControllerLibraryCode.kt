/*
 * Creates two fixed thread pools of equal size: the one in executor uses NamedThreadFactory(false)
 * and the one in map uses NamedThreadFactory(true). It then stores a DefaultWorkerFactory in
 * pendingRoute, WorkTask(2) in routeLine, TaskHandler(28) in mapType, and the constants 4,
 * Int.MAX_VALUE and 20. Each construction makes two new pools.
 */
package app.route

import app.tasks.TaskHandler
import app.work.WorkSettings
import app.work.WorkTask
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.min

/**
 * WorkManager's executor setup (default executors, worker factory, task handler) that R8 merged into
 * RouteMapController as a second constructor; moved here unchanged. Nothing in the app builds it.
 */
class RouteMapControllerLibraryCode {
    var mapType: Any?
    var map: Any? = null
    var routeLine: Any? = null
    val primaryColor: Int
    val overlayColor: Int
    var pendingRoute: Any? = null
    val accentColor: Int
    var executor: Any? = null

    constructor(settings: WorkSettings) {
        // The pool size is clamped to 2..4. Eight cores give 4, and two cores give 2.
        executor = Executors.newFixedThreadPool(
            max(2, min(Runtime.getRuntime().availableProcessors() - 1, 4)), NamedThreadFactory(false)
        )
        map = Executors.newFixedThreadPool(
            max(2, min(Runtime.getRuntime().availableProcessors() - 1, 4)), NamedThreadFactory(true)
        )
        val loggerTag = LogTags.TAG
        pendingRoute = DefaultWorkerFactory()
        routeLine = WorkTask(2)
        mapType = TaskHandler(28)
        primaryColor = 4
        overlayColor = Int.MAX_VALUE
        accentColor = 20
    }
}
