package app.config

/** Settings of the tutorial library: the name of its temporary directory. */
class TutorialConfig(val tmpDirName: String)
