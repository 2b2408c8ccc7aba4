/*
 * ViewPager2 adapter with one page per image file, each page a TutorialImageFragment.
 */
package tutorial

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import java.io.File

/** The help pager: one TutorialImageFragment per page image. */
class FilePagerAdapter(fragment: Fragment, private val files: List<File>) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = files.size

    /**
     * The file goes into the fragment's arguments under "file" (File is Serializable), so the
     * fragment can be recreated from its saved arguments.
     */
    override fun createFragment(position: Int): Fragment =
        TutorialImageFragment().apply { arguments = bundleOf("file" to files[position]) }
}
