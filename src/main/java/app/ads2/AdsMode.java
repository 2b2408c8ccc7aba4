/*
 * Run modes; NoAds turns ads off in AdsSettings.
 */
package app.ads2;

public enum AdsMode {
    Release,
    Debug,
    NoAds
}
