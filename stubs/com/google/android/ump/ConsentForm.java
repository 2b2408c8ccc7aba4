// Stand-in for UMP: the consent form's listener, told when it is dismissed.
package com.google.android.ump;

/**
 * Lacks UMP's show method.
 */
public interface ConsentForm {
    /** Told when the form is dismissed; the error is null when it was answered. */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
