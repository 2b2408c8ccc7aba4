/*
 * Shows tutorial pages in a pager with tab indicators, building one page per File from the "files"
 * argument. Its navigation key uses the "viewName" argument with unlocked orientation. Both
 * arguments are required, and a missing or mistyped value throws when the key is built or the view
 * is created.
 */
package tutorial

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.delay.BaseMenuFragment
import app.delay.Navigation
import app.delay.NavigationKey
import app.delay.ScreenOrientation
import com.google.android.material.tabs.TabLayoutMediator
import databinding.TutorialFragmentBinding
import java.io.File

class TutorialFragment : BaseMenuFragment() {
    override fun getNavigationKey(): NavigationKey {
        return Navigation(requireArguments().get("viewName") as String, null, ScreenOrientation.Unlocked)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        val binding = TutorialFragmentBinding.inflate(inflater, container, false)
        // Binding to the view lifecycle, not the fragment's, stops data-binding updates once the
        // view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        val viewPager = binding.pager
        viewPager.adapter = FilePagerAdapter(
            this,
            requireArguments().get("files") as List<File>
        )

        val tabLayout = binding.tabs

        // Keeps the tab indicators in sync with the pager pages.
        TabLayoutMediator(tabLayout, viewPager) { _, _ -> }.attach()

        return binding.root
    }
}
