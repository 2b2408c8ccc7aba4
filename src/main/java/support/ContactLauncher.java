/*
 * Opens the contact e-mail from a fragment: analytics builds the intent from the issue id, the
 * contact address and the message, and AdsDialogs launches it.
 */
package support;

import androidx.fragment.app.Fragment;

import com.melralor.terrain.radar.R;

import app.analytics.Analytics;
import dialogs.AdsDialogs;

/** The "contact us" e-mail (app, version, device and issue id filled in by analytics) from a screen. */
public final class ContactLauncher {

    /** issueId and message may be null; mask marks the arguments left at their defaults. */
    public static void openContact(Fragment fragment, String issueId, String message, int mask) {
        // The recipient comes from the fragment's resources, so the fragment must be attached when
        // this runs.
        String email = fragment.getString(R.string.contactEmail);
        AdsDialogs.launchIntent(fragment, Analytics.Companion.getInstance().createContactIntent(issueId, email, message));
    }
}
