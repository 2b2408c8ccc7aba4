/*
 * Names the two ad providers; AdsConfig uses only Admob.
 */
package app.ads2;

public enum AdProvider {
    Admob,
    AdManager
}
