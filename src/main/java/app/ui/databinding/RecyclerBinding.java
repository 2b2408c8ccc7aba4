/*
 * Abstract holder for a RecyclerView inside a ConstraintLayout and a BaseFeaturesViewModel
 * variable; with zero observable slots, nothing in the view model is observed through this
 * binding.
 */
package app.ui.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.ui.BaseFeaturesViewModel;

public abstract class RecyclerBinding extends ViewDataBinding {

    public static final int DEFAULT_FLAG = 0;

    public final RecyclerView recyclerView;

    public final ConstraintLayout containerLayout;

    public BaseFeaturesViewModel viewModel;

    public RecyclerBinding(View rootView, RecyclerView recyclerView,
                ConstraintLayout containerLayout) {
        super(null, rootView, 0);

        this.recyclerView = recyclerView;
        this.containerLayout = containerLayout;
    }
}
