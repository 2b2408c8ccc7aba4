/*
 * Callback receiving a loader through onInitialized, and ConnectivityHelper implements it.
 */
package app.text;

import loader.AdLoader;

public interface InitCallback {
    void onInitialized(AdLoader adData);
}
