/*
 * Fills a message layout from a MessageConfig found in the fragment arguments under
 * "messageConfig". onCreateView inflates the layout and onViewCreated fills it, so the arguments
 * must be in place before the view is created.
 */
package app.importantmessage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.BundleCompat
import app.delay.BaseMenuFragment
import app.delay.Navigation
import app.delay.NavigationKey
import app.delay.ScreenOrientation
import app.messages.MessageConfig
import com.melralor.terrain.radar.R
import dialogs.AdsDialogs

/** The important-message screen (in FullscreenActivity): the remote message's title and text; its button opens the message's link, or closes. */
class ImportantMessageFragment : BaseMenuFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(R.layout.rm_message_fragment, container, false)

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // requireArguments and requireNotNull both throw when the arguments or the parcelable are
        // missing, so the screen cannot open without a MessageConfig under that key.
        val config = requireNotNull(BundleCompat.getParcelable(requireArguments(), "messageConfig", MessageConfig::class.java))
        view.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_baseline_new_releases_24)
        view.findViewById<TextView>(R.id.title).text = config.title
        view.findViewById<TextView>(R.id.description).text = config.text
        val button = view.findViewById<Button>(R.id.button)
        // With no configured button text the label falls back to the close string, which fits the
        // click path that finishes the activity when there is no url.
        button.text = config.buttonText ?: getString(R.string.close)
        button.setOnClickListener {
            val url = config.url
            // A message with a url opens it through AdsDialogs and leaves the activity open;
            // without a url the click finishes the hosting activity.
            if (url != null) AdsDialogs.openLink(url, this) else requireActivity().finish()
        }
    }

    override fun getNavigationKey(): NavigationKey = Navigation("ImportantMessageView", null, ScreenOrientation.Unlocked)
}
