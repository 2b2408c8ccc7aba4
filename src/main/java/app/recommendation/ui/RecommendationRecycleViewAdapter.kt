/*
 * Shows recommended apps as rows. The apps are kept in the base adapter's untyped items list and
 * the click callback in its untyped listener, and both are cast on each access. Each row is
 * inflated from recommendation_item and bound from an AppInfo. The icon is loaded with Coil from
 * the URL that Hosts.url returns for imageUrl, and the rating gets a star prefix.
 */
package app.recommendation.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.list.AppListAdapter
import app.list.AppViewHolder
import app.model.AppInfo
import app.net.Hosts
import coil3.load
import com.melralor.terrain.radar.R

/** The recommended apps as rows (icon, name, description, rating); a tap on a row goes to [onAppClick]. */
class RecommendationRecycleViewAdapter : AppListAdapter() {

    /**
     * bind casts every item to AppInfo, so items must hold only AppInfo objects.
     */
    @Suppress("UNCHECKED_CAST")
    var apps: MutableList<AppInfo>
        get() = items as MutableList<AppInfo>
        set(value) {
            items = value
        }

    @Suppress("UNCHECKED_CAST")
    var onAppClick: ((View, AppInfo) -> Any?)?
        get() = listener as ((View, AppInfo) -> Any?)?
        set(value) {
            listener = value as ((Any?, Any?) -> Any?)?
        }

    override fun createViewHolder(viewType: Int, inflater: LayoutInflater, parent: ViewGroup): AppViewHolder =
        AppInfoViewHolder(inflater.inflate(R.layout.recommendation_item, parent, false))

    private class AppInfoViewHolder(view: View) : AppViewHolder(view) {
        private val icon: ImageView = ViewCompat.requireViewById(view, R.id.icon)
        private val name: TextView = ViewCompat.requireViewById(view, R.id.name)
        private val description: TextView = ViewCompat.requireViewById(view, R.id.description)
        private val rating: TextView = ViewCompat.requireViewById(view, R.id.rating)

        override fun bind(data: Any?) {
            val app = data as AppInfo
            icon.load(Hosts.url(app.imageUrl))
            name.text = app.name
            description.text = app.description
            // A null rating sets the text to empty, which clears any value left from a recycled
            // row.
            rating.text = app.rating?.let { "★ $it" }.orEmpty()
        }

        override fun getClickableViews(): Array<View> = arrayOf(itemView)
    }
}
