package app.consent2;

import consent.ConsentFactory;

/**
 * Process-wide singleton; consentFactory is created once, when the class initializes.
 */
public final class AdsConsentHolder {
    public static final AdsConsentHolder INSTANCE = new AdsConsentHolder();
    public static final ConsentFactory consentFactory = new ConsentFactory(12);
}
