/*
 * Decides which remote message, if any, to show. It reads the message id and texts from the remote
 * config, and the ids already shown from the preferences file remote-messaging-lib-android. A
 * blank or absent id gives NoMessage. An id already in the shown set gives MessageAlreadyShown.
 * Otherwise the fields are packed into a MessageAvailable.
 */
package app.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.analytics.Analytics
import app.datastore.PreferencesFactory
import app.lifecycle.AppLifecycleTracker
import app.messages.MessageAvailable
import app.messages.MessageAlreadyShown
import app.messages.MessageConfig
import app.messages.MessageResult
import app.messages.NoMessage

/**
 * Kind 4, the remote-messaging repository: reads the message of the remote config (RM_Message* values)
 * and the ids already shown (store "remote-messaging-lib-android").
 */
class AdController(@JvmField val kind: Int) {

    @JvmField
    val shownIdsKey: Preferences.Key<Set<String>> = stringSetPreferencesKey("shownMessageIds")

    fun getMessageResult(): MessageResult {
        val config = Analytics.instance.getRemoteConfig()
        val id = config["RM_MessageId"]
        if (id.isNullOrBlank()) return NoMessage
        val tracker = requireNotNull(AppLifecycleTracker.instance)
        val shownIds = PreferencesFactory.open(tracker.getLocalizedContext(), "remote-messaging-lib-android").read()[shownIdsKey]
        if (shownIds != null && id in shownIds) return MessageAlreadyShown(id)
        // Title and text default to empty, while a blank button text or URL becomes null.
        return MessageAvailable(
            MessageConfig(
                id,
                config["RM_MessageTitle"].orEmpty(),
                config["RM_MessageText"].orEmpty(),
                config["RM_MessageButtonText"]?.takeIf { it.isNotBlank() },
                config["RM_MessageUrl"]?.takeIf { it.isNotBlank() }
            )
        )
    }
}
