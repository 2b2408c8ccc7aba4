// Stand-in for UMP's consent information: the status is kept in the app's "__GOOGLE_FUNDING_CHOICE_SDK_INTERNAL__"
// preferences, as UMP keeps it, so it outlives the process; ConsentHost says whether this user must be asked.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

final class ConsentInformationImpl implements ConsentInformation {
    static ConsentInformationImpl instance;

    final Context context;
    private final SharedPreferences store;

    private ConsentInformationImpl(Context context) {
        this.context = context.getApplicationContext();
        this.store = this.context.getSharedPreferences("__GOOGLE_FUNDING_CHOICE_SDK_INTERNAL__", Context.MODE_PRIVATE);
    }

    static synchronized ConsentInformationImpl get(Context context) {
        if (instance == null) instance = new ConsentInformationImpl(context);
        return instance;
    }

    @Override
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        // The activity and params are ignored and onFailure is never called: the update always
        // succeeds on the main thread, whereas UMP asks its servers and reports failures through
        // onFailure.
        post(() -> {
            int status = getConsentStatus();
            boolean required;
            synchronized (ConsentHost.class) {
                required = ConsentHost.consentRequired;
            }
            if (!required) {
                status = ConsentStatus.NOT_REQUIRED;
            } else if (status != ConsentStatus.OBTAINED) {
                status = ConsentStatus.REQUIRED;
            }
            store.edit().putInt("consent_status", status).putBoolean("privacy_options_required", required).apply();
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    @Override
    public int getConsentStatus() {
        return store.getInt("consent_status", ConsentStatus.UNKNOWN);
    }

    @Override
    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
    }

    @Override
    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        if (!store.contains("privacy_options_required")) return PrivacyOptionsRequirementStatus.UNKNOWN;
        return store.getBoolean("privacy_options_required", false)
                ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    @Override
    public void reset() {
        store.edit().clear().apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove("IABTCF_PurposeConsents").remove("IABTCF_gdprApplies").apply();
    }

    /** The user's answer in a form: stored as the status and the TCF purpose string. */
    void answer(boolean consent) {
        store.edit().putInt("consent_status", ConsentStatus.OBTAINED).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_PurposeConsents", consent ? "11111111111" : "00000000000").apply();
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
