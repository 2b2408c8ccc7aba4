/*
 * Exposes the AdsConsentHolder singleton; both constants refer to the same instance.
 */
package app.consent2;

public interface AdsConsentProvider {
    public static final AdsConsentHolder HOLDER = AdsConsentHolder.INSTANCE;
    public static final AdsConsentHolder instance = HOLDER;
}
