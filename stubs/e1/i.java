// Obfuscated name of androidx.databinding.ViewDataBindingKtx: hands on to updateStateFlowRegistration.
package e1;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import kotlinx.coroutines.flow.Flow;

public final class i {
    private i() {
    }

    public static boolean b(ViewDataBinding binding, int localFieldId, Flow<?> flow) {
        return ViewDataBindingKtx.updateStateFlowRegistration(binding, localFieldId, flow);
    }
}
