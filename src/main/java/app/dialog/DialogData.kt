package app.dialog

import java.io.Serializable

/**
 * What a BaseDialog shows: title, message, the three buttons, list items or a content layout, whether
 * opening it is logged as a screen and whether back / outside taps may cancel it.
 */
data class DialogData(
    val title: String? = null,
    val message: String? = null,
    val positiveButtonText: String? = null,
    val neutralButtonText: String? = null,
    val negativeButtonText: String? = null,
    val items: List<String>? = null,
    val layoutResId: Int? = null,
    val trackScreen: Boolean = true,
    val cancelable: Boolean = true,
) : Serializable {

    /** The Java callers' form: the values given, [defaultMask] marking those left at their default. */
    constructor(
        title: String?,
        message: String?,
        positiveButtonText: String?,
        neutralButtonText: String?,
        negativeButtonText: String?,
        items: List<String>?,
        layoutResId: Int?,
        defaultMask: Int,
    ) : this(title, message, positiveButtonText, neutralButtonText, negativeButtonText, items, layoutResId, true, true)
}
