// Stand-in for Google's User Messaging Platform servers and consent form (UMP is not served here). It decides
// whether this user must be asked (a run can set it), shows the form on the main thread and stores the answer as
// UMP does: the consent status, and the IAB TCF strings in the app's default SharedPreferences.
package com.google.android.ump;

import java.util.ArrayList;
import java.util.List;

public final class ConsentHost {
    static boolean consentRequired;
    static boolean answerGivesConsent = true;
    static final List<String> formsShown = new ArrayList<>();

    private ConsentHost() {
    }

    /** Whether the user is where consent has to be asked (the EEA, the UK): then the form is required. */
    public static synchronized void setConsentRequired(boolean required) {
        consentRequired = required;
    }

    /** What the user taps in the next forms: consent to all purposes, or to none. */
    public static synchronized void answerFormsWith(boolean consent) {
        answerGivesConsent = consent;
    }

    /** Each form shown so far: "consent" or "privacyOptions". */
    public static synchronized List<String> formsShown() {
        return new ArrayList<>(formsShown);
    }

    /** Back to a fresh install of a user who need not be asked. */
    public static synchronized void reset() {
        consentRequired = false;
        answerGivesConsent = true;
        formsShown.clear();
        ConsentInformationImpl.instance = null;
    }
}
