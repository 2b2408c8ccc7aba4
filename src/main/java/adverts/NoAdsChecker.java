/*
 * Both methods forward to the shared MultiOpHandler instance, so every caller sees the same
 * premium state and listener list.
 */
package adverts;

import app.text.MultiOpHandler;
import purchase.PurchaseListener;

/** The billing library as the ads helper asks it: no ads for premium users, and who hears of a purchase. */
public final class NoAdsChecker {

    public boolean isNoAds() {
        return MultiOpHandler.instance.isPremium();
    }

    public void register(PurchaseListener listener) {
        MultiOpHandler.instance.addListener(listener);
    }
}
