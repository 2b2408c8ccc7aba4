package app.tutorial

/** The help screen's targets (TutorialBuilder's name of PhotoTarget). */
typealias Target = app.tutorial2.PhotoTarget
