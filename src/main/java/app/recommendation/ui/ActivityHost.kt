/*
 * Shows a list of AppInfo entries that arrives in the fragment arguments under "appsInfo".
 * onViewCreated sets up the RecyclerView with a vertical divider, a linear layout and a
 * RecommendationRecycleViewAdapter, and attaches a RecyclerViewObserver to the view's lifecycle.
 * It then fills that adapter from the arguments and sets its click handler. The screen reports
 * itself to navigation under the key "RecommendationView".
 */
package app.recommendation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.delay.BaseMenuFragment
import app.delay.Navigation
import app.delay.NavigationKey
import app.model.AppInfo
import app.ui.handlers.MultiActionHandler
import com.melralor.terrain.radar.R
import observers.RecyclerViewObserver

class ActivityHost : BaseMenuFragment() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(
                R.layout.recommendation_fragment, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast fails with an exception if the inflated layout has no RecyclerView under this
        // id.
        val recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView

        val adapter = RecommendationRecycleViewAdapter()
        recyclerView.setHasFixedSize(false)
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter

        // Observes the lifecycle of the view that hosts the list
        val lifecycleOwner = recyclerView.findFragment<Fragment>().viewLifecycleOwner
        val lifecycle = lifecycleOwner.lifecycle
        lifecycle.addObserver(RecyclerViewObserver(recyclerView, 0))

        // This lookup goes through the fragment's own view, so it returns the adapter attached
        // above, not a new one.
        val adapter1 = this.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as RecommendationRecycleViewAdapter

        @Suppress("UNCHECKED_CAST")
        val appsInfo = requireArguments()["appsInfo"] as List<AppInfo>
        // The adapter gets its own mutable copy, so later changes to it do not touch the argument
        // list.
        adapter1.apps = appsInfo.toMutableList()

        // The whole list is refreshed at once, because every row is new at this point.
        adapter1.notifyDataSetChanged()

        val adapter2 = this.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as RecommendationRecycleViewAdapter
        adapter2.onAppClick = MultiActionHandler(12, this)
    }

    override fun getNavigationKey(): NavigationKey {
        return Navigation("RecommendationView", null, 6)
    }

}
