/*
 * Shows a portrait blocking screen with three buttons, each wired to a ConsentClickListener whose
 * action index (0 consent, 1 premium, 2 contact) picks what a click does. A back-press callback
 * that does nothing is also registered, so back navigation stays on this screen while the fragment
 * is started.
 */
package app.consent2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melralor.terrain.radar.R;

import app.delay.BaseMenuFragment;
import app.delay.Navigation;
import app.delay.NavigationKey;
import app.delay.ScreenOrientation;

import kotlin.jvm.internal.Intrinsics;
import androidx.activity.OnBackPressedDispatcherKt;

public final class BlockUserFragment extends BaseMenuFragment {
    @Override
    public final NavigationKey getNavigationKey() {
        // Identifies this screen to the navigation layer by the name NoAdBlockUserView with
        // portrait orientation.
        return new Navigation("NoAdBlockUserView", ScreenOrientation.Portrait, 2);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        final int i = 0;
        ((Button) view.findViewById(R.id.consentButton)).setOnClickListener(new ConsentClickListener(this, i));
        final int i2 = 1;
        ((Button) view.findViewById(R.id.premiumButton)).setOnClickListener(new ConsentClickListener(this, i2));
        final int i3 = 2;
        ((Button) view.findViewById(R.id.contactButton)).setOnClickListener(new ConsentClickListener(this, i3));
        // ConsentCallback variant 0 ignores its argument, so a back press is consumed without
        // leaving the screen. The callback is bound to this fragment's lifecycle and is removed
        // when the fragment is destroyed.
        OnBackPressedDispatcherKt.addCallback(requireActivity().getOnBackPressedDispatcher(), this, true, new ConsentCallback(i));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View inflate = layoutInflater.inflate(R.layout.ads_lib_block_user, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }
}
