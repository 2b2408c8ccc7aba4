/*
 * Both public functions hand off to show, which puts the title and message into the arguments of a
 * new MessageDialog and shows it under the key. A fragment's dialog goes into its child fragment
 * manager, and an activity's goes into its support fragment manager, so the result comes back
 * through whichever manager was used.
 */
package app.cursor

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.dialog.MessageDialog

/** Shows a message to the user in a MessageDialog (title, message, OK) registered under a key. */
object CursorUtil {

    @JvmStatic
    fun putMessage(fragment: Fragment, key: String, title: String, message: String) =
        show(fragment.childFragmentManager, fragment, key, title, message)

    @JvmStatic
    fun showMessage(activity: FragmentActivity, key: String, title: String, message: String) =
        show(activity.supportFragmentManager, activity, key, title, message)

    private fun show(manager: FragmentManager, owner: LifecycleOwner, key: String, title: String, message: String) {
        val dialog = MessageDialog()
        // The dialog's text travels in its arguments under the keys "title" and "message".
        dialog.arguments = Bundle().apply {
            putString("title", title)
            putString("message", message)
        }
        dialog.showDialog(manager, owner, key)
    }
}
