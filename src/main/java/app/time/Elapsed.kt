package app.time

import kotlin.time.TimeSource

/** The time passed since [mark], as text for the log (e.g. "1.2s"). */
fun TimeSource.Monotonic.formatElapsedSince(mark: TimeSource.Monotonic.ValueTimeMark): String = mark.elapsedNow().toString()
