/*
 * Full-screen message that tells the user an app update is required and blocks going back. The
 * view reuses a generic message layout filled with an update icon, title and description. Its
 * button opens the store listing for the running package, and the navigation key names the screen
 * "UpdateAppView".
 */
package app.updaterequired;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.delay.BaseMenuFragment;
import app.delay.Navigation;
import app.delay.NavigationKey;
import app.parsing.StateMapper;

import com.melralor.terrain.radar.R;

import dialogs.AdsDialogs;

import kotlin.jvm.internal.Intrinsics;
import androidx.activity.OnBackPressedDispatcherKt;

public final class UpdateRequiredFragment extends BaseMenuFragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager attaches the returned view.
        View inflate = layoutInflater.inflate(R.layout.rm_message_fragment, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ((ImageView) view.findViewById(R.id.image)).setImageResource(R.drawable.baseline_security_update_warning_24);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.appUpdateRequired);
        ((TextView) view.findViewById(R.id.description)).setText(R.string.appUpdateRequiredDescAndroid);
        Button button = (Button) view.findViewById(R.id.button);
        // The link uses the installed package's own name, so it points to this app's store
        // listing.
        button.setOnClickListener(v -> AdsDialogs.openLink("https://play.google.com/store/apps/details?id=" + requireContext().getPackageName(), this));
        button.setText(R.string.open);
        // The enabled callback is tied to this fragment's lifecycle, so back presses go to
        // StateMapper only while the fragment is active.
        OnBackPressedDispatcherKt.addCallback(requireActivity().getOnBackPressedDispatcher(), this, true, new StateMapper(27));
    }

    @Override
    public final NavigationKey getNavigationKey() {
        return new Navigation("UpdateAppView", null, 6);
    }
}
