/*
 * Enumerates three choices, in ordinal order WatchAd, GoPremium, Cancel.
 */
package app.ads.dialog;

public enum PaywallChoice {

    WatchAd,
    GoPremium,
    Cancel;

    PaywallChoice() {
    }
}
