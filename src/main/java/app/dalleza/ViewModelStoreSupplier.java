/*
 * Function0 that the view model lazy calls for either the view model store or the creation extras
 * of a lazily resolved owner. Both branches force the Lazy first, so the owner is resolved the
 * first time either value is needed.
 */
package app.dalleza;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreSupplier extends Lambda implements Function0 {
    public final int classId;
    public final Object $this_viewModels;

    public ViewModelStoreSupplier(Lazy lazy, int i) {
        super(0);
        // Only 0 is special; any other id takes the extras branch.
        this.classId = i;
        this.$this_viewModels = lazy;
    }

    // Id 0 supplies the view model store, any other id the creation extras.
    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return ((ViewModelStoreOwner) ((Lazy) this.$this_viewModels).getValue()).getViewModelStore();
            default:
                ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) ((Lazy) this.$this_viewModels).getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = null;
                if (viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory) {
                    hasDefaultViewModelProviderFactory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner;
                }
                // Owners without a default factory get empty extras, so the result is never null.
                return hasDefaultViewModelProviderFactory != null ? hasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
        }
    }
}
