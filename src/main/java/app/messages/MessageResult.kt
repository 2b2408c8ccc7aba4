package app.messages

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the remote-messaging config holds for this user: a message to show, one already shown, or none. */
sealed interface MessageResult

/** A message not shown yet. */
data class MessageAvailable(@JvmField val config: MessageConfig) : MessageResult

/** The configured message was shown before (its id is stored). */
data class MessageAlreadyShown(@JvmField val id: String) : MessageResult

/** The config holds no message. */
data object NoMessage : MessageResult

/** An important message from the remote config: shown once per id in the message screen. */
@Parcelize
data class MessageConfig(
    @JvmField val id: String,
    @JvmField val title: String,
    @JvmField val text: String,
    @JvmField val buttonText: String?,
    @JvmField val url: String?
) : Parcelable
