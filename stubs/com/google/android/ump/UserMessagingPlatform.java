// Stand-in for UMP's entry point: consent information and the consent / privacy options forms. A form is shown
// only when it is available; the user's answer (ConsentHost.answerFormsWith) is stored and the dismissal comes
// on the main thread.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return ConsentInformationImpl.get(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformationImpl info = ConsentInformationImpl.get(activity);
        if (info.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED) {
            ConsentInformationImpl.post(() -> listener.onConsentFormDismissed(null));
            return;
        }
        present(info, "consent", listener);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformationImpl info = ConsentInformationImpl.get(activity);
        if (info.getPrivacyOptionsRequirementStatus() != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            ConsentInformationImpl.post(() -> listener.onConsentFormDismissed(
                    new FormError(FormError.ErrorCode.INVALID_OPERATION, "Privacy options form is not required.")));
            return;
        }
        present(info, "privacyOptions", listener);
    }

    private static void present(ConsentInformationImpl info, String form, ConsentForm.OnConsentFormDismissedListener listener) {
        boolean consent;
        synchronized (ConsentHost.class) {
            ConsentHost.formsShown.add(form);
            consent = ConsentHost.answerGivesConsent;
        }
        // No form is drawn: the answer set through ConsentHost is stored at once and the dismissal
        // follows on the main thread, whereas UMP shows a form and waits for the user.
        ConsentInformationImpl.post(() -> {
            info.answer(consent);
            listener.onConsentFormDismissed(null);
        });
    }
}
