package app.errors

/** A one-line description of a failure for the log: its class and message. */
fun Throwable.toShortMessage(): String = "${javaClass.simpleName}(${message})"
