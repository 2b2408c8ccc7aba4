/*
 * Handles the three buttons of the blocking screen, chosen by the action index given at
 * construction. Every click first logs an analytics event with no parameters. Action 0 then
 * launches a coroutine in the host activity's lifecycle scope, action 1 opens the premium screen
 * through AdController, and any other value opens the contact flow. Actions 0 and 1 need the
 * fragment to be attached; when getActivity() returns null, only the event is logged.
 */
package app.consent2;

import android.view.View;


import app.analytics.Analytics;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.util.Map;
import kotlin.collections.MapsKt;


import app.delay.DispatchingSuspendLambda;


import support.ContactLauncher;



import app.ads.controller.AdController;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function2;

public final class ConsentClickListener implements View.OnClickListener {
    /**
     * 0 means consent and 1 means premium; every other value, 2 included, falls to the contact
     * branch.
     */
    public final int action;
    public final BlockUserFragment fragment;

    public ConsentClickListener(BlockUserFragment blockUserFragment, int i) {
        this.action = i;
        this.fragment = blockUserFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        Map emptyContext = MapsKt.emptyMap();
        Fragment host = this.fragment;
        switch (i) {
            case 0: {
                Analytics.Companion.getClass();
                Analytics analytics = Analytics.Companion.getInstance();
                analytics.logEvent("UnblockConsentClick", emptyContext);
                FragmentActivity activity = host.getActivity();
                if (activity != null) {
                    // lifecycleScope cancels this coroutine when the activity is destroyed, so the
                    // work does not outlive the screen that started it.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new DispatchingSuspendLambda(activity, host, null, 21));
                    return;
                }
                return;
            }
            case 1: {
                Analytics.Companion.getClass();
                Analytics analytics = Analytics.Companion.getInstance();
                analytics.logEvent("UnblockPremiumClick", emptyContext);
                FragmentActivity activity = host.getActivity();
                if (activity != null) {
                    AdController controller = AdController.INSTANCE;
                    AdController.openPremium(activity);
                    return;
                }
                return;
            }
            default: {
                Analytics.Companion.getClass();
                Analytics analytics = Analytics.Companion.getInstance();
                analytics.logEvent("UnblockContactClick", emptyContext);
                // This call takes the fragment itself, so this branch does no activity check
                // before opening the contact flow.
                ContactLauncher.openContact(host, null, null, 7);
                return;
            }
        }
    }
}
