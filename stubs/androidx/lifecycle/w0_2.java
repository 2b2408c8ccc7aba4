package androidx.lifecycle;

import android.view.View;

import kotlinx.coroutines.CoroutineScope;

/** Obfuscated name of the lifecycle-ktx helpers: hands on to lifecycleScope, viewModelScope and the view-tree owner. */
public final class w0_2 {

    /** LifecycleOwner.lifecycleScope */
    public static LifecycleCoroutineScope e(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    /** ViewModel.viewModelScope */
    public static CoroutineScope g(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }

    /** View.findViewTreeLifecycleOwner() */
    public static LifecycleOwner d(View view) {
        return ViewTreeLifecycleOwner.get(view);
    }
}
