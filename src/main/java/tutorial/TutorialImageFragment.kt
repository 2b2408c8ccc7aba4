/*
 * Displays a single tutorial image decoded from the File passed under the "file" argument, and
 * uses the default navigation key.
 */
package tutorial

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.delay.BaseMenuFragment
import app.delay.DefaultNavigationKey
import app.delay.NavigationKey
import databinding.TutorialImageFragmentBinding
import android.graphics.BitmapFactory
import java.io.File

class TutorialImageFragment : BaseMenuFragment() {
    override fun getNavigationKey(): NavigationKey = DefaultNavigationKey

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        val binding = TutorialImageFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        val imageView = binding.image
        val file = requireArguments().get("file") as File

        imageView.setImageDrawable(null)

        // decodeFile returns null for a missing or undecodable file, which leaves the view empty.
        // The bitmap is decoded at full size on the main thread.
        imageView.setImageBitmap(BitmapFactory.decodeFile(file.path))

        return binding.root
    }
}
