/*
 * Holds process-wide consent state as static singletons: a ConsentFactory, the ConsentManager it
 * produces once at class initialization, and a shared AdLoadResults.
 */
package app.consent2;

import consent.ConsentFactory;

public final class AdsConsentHolder {
    public static final AdsConsentHolder INSTANCE = new AdsConsentHolder();
    public static final ConsentFactory consentFactory = new ConsentFactory(12);
    /**
     * This relies on consentFactory being declared above it, because static fields initialize in
     * source order.
     */
    public static final app.consent.ConsentManager instance = (app.consent.ConsentManager) consentFactory.invoke();
    public static final AdLoadResults loadResults = new AdLoadResults();
}
