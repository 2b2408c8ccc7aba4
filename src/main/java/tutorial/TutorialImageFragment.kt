package tutorial

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.delay.BaseMenuFragment
import app.delay.DefaultNavigationKey
import app.delay.NavigationKey
import databinding.TutorialImageFragmentBinding
import imagerequest.ImageRequestBuilder
import imagetarget.ImageDisplayTarget
import imaging.ImageLoaders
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
        // Throws if the arguments hold no "file" entry or it is not a File.
        val file = requireArguments().get("file") as File

        // Clears any earlier image so the view stays empty until the loader sets the file's image.
        imageView.setImageDrawable(null)

        val imageLoader = ImageLoaders.get(imageView.context)
        val request = ImageRequestBuilder(imageView.context).apply {
            data = file
            target = ImageDisplayTarget(imageView)
        }.build()
        // Returns at once; the target receives the image when loading ends.
        imageLoader.enqueue(request)

        return binding.root
    }
}
