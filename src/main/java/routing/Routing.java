/*
 * Wraps one fragment so a screen can reach its context, the fragment that hosts its dialogs, and
 * navigation through the fragment's navigation controller.
 */
package routing;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

/** A screen's way out (injected per fragment): its context, the fragment that shows its dialogs, navigation. */
public final class Routing {
    public final Fragment fragment;

    public Routing(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getHostFragment() {
        return fragment;
    }

    public Context getContext() {
        // requireContext throws IllegalStateException while the fragment is not attached.
        return fragment.requireContext();
    }

    public void navigate(int destinationId, Bundle arguments) {
        // findNavController throws IllegalStateException when no NavController can be found for
        // the fragment.
        NavHostFragment.findNavController(fragment).navigate(destinationId, arguments);
    }
}
