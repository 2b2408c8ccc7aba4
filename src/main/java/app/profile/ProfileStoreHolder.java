/*
 * Returns one shared ProfileStore for WebView profiles, built from the WebView glue factory on
 * first use, but only when the running WebView supports profiles.
 */
package app.profile;

import androidx.webkit.ProfileStore;

import webkitcompat.ProfileStoreAdapter;
import webkitcompat.WebViewFeatures;
import webkitcompat.WebViewGlue;

public abstract class ProfileStoreHolder {
    public static ProfileStore getProfileStore() {
        // Otherwise the exception from WebViewFeatures is thrown and no store is created.
        if (!WebViewFeatures.profileFeature.isSupported()) {
            throw WebViewFeatures.unsupportedOperation();
        }
        // Created lazily and cached for later calls.
        if (ProfileStoreAdapter.instance == null) {
            ProfileStoreAdapter.instance = new ProfileStoreAdapter(WebViewGlue.factory.getProfileStore());
        }
        return ProfileStoreAdapter.instance;
    }
}
