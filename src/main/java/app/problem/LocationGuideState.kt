/*
 * Builds the guide's rows from the resolved and dismissed sets. It walks the problems in enum
 * order and stops after the first one that is in neither set. Each row's text is a localized
 * string read through the tracked app context. currentProblem returns the last row only when that
 * row is open.
 */
package app.problem

import app.lifecycle.AppLifecycleTracker
import com.melralor.terrain.radar.R

/**
 * The GPS connection guide's state: the problems found resolved, those the user skipped, and whether a fix is
 * running. The guide shows the problems in order up to the first one still open.
 */
data class LocationGuideState(
    val resolved: Set<LocationProblem>,
    val dismissed: Set<LocationProblem>,
    val fixing: Boolean,
) {

    /** One row per problem, up to the first open one (Bad, or Fixing while a fix runs). */
    fun rows(): List<LocationProblemView> {
        // Throws when no AppLifecycleTracker instance has been set.
        val context = requireNotNull(AppLifecycleTracker.instance).localizedContext
        val rows = mutableListOf<LocationProblemView>()
        for (problem in LocationProblem.entries) {
            // Resolved wins over dismissed when a problem is in both sets.
            val state = when (problem) {
                in resolved -> ProblemState.Good
                in dismissed -> ProblemState.Skipped
                else -> if (fixing) ProblemState.Fixing else ProblemState.Bad
            }
            // getValue throws for a problem that has no description entry, so each new enum value
            // needs one in the map below.
            rows += LocationProblemView(context.getString(descriptions.getValue(problem)), state, problem)
            if (state == ProblemState.Bad || state == ProblemState.Fixing) break
        }
        return rows
    }

    /** The first open problem's row, or null when every problem is resolved or skipped. */
    fun currentProblem(): LocationProblemView? =
        rows().lastOrNull()?.takeIf { it.state == ProblemState.Bad || it.state == ProblemState.Fixing }

    private companion object {
        val descriptions = mapOf(
            LocationProblem.CoarseLocation to R.string.coarseLocationProblem,
            LocationProblem.FineLocation to R.string.fineLocationProblem,
            LocationProblem.GpsLocation to R.string.gpsLocationProblem,
            LocationProblem.NoInternetConnection to R.string.noInternetConnectionProblem,
            LocationProblem.NoLocation to R.string.noLocationProblem,
        )
    }
}
