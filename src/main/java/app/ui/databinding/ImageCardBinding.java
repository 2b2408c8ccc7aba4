/*
 * Abstract holder for the four views of an image card and its FeatureItem view model; the view
 * references are fixed at construction, and with no observable slots a subclass rebinds only when
 * told to.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import billing.model.FeatureItem;

import com.google.android.material.textview.MaterialTextView;

public abstract class ImageCardBinding extends ViewDataBinding {

    public static final int DEFAULT_FLAG = 0;

    public final MaterialTextView titleView;

    public final ImageView imageView;

    public final ConstraintLayout containerLayout;

    public final MaterialTextView subtitleView;

    public FeatureItem viewModel;

    public ImageCardBinding(View rootView, MaterialTextView titleView,
                ImageView imageView, ConstraintLayout containerLayout,
                MaterialTextView subtitleView) {
        // Zero local field slots: this binding tracks no observable object.
        super(null, rootView, 0);

        this.titleView = titleView;
        this.imageView = imageView;
        this.containerLayout = containerLayout;
        this.subtitleView = subtitleView;
    }
}
