/*
 * Tracks premium status from two sources: per-product purchase flags kept in the preference store
 * and synced from billing purchase history, and a remote-config list of premium user ids.
 * Construction validates constants, then launches a coroutine that syncs purchases and reports the
 * result to analytics, and registers for remote config and analytics properties. syncPurchases and
 * refreshPremiumState each notify listeners only when a value actually changes. The offer methods
 * query product details and history, keep one offer per product, and build an annual and monthly
 * pair.
 */
package purchase.premium

import android.util.Base64
import app.analytics.Analytics.Companion.instance as AnalyticsEvents
import app.analytics.PropertiesProvider as ConfigChangeListener
import app.analytics.RemoteConfigListener
import app.analytics2.ServicesCheckCallback
import android.content.Context
import app.billing2.BooleanPreferenceEdit
import app.billing2.PurchaseChecker
import app.binding.TextBindingAdapters
import dialogs.AdsDialogs
import app.lifecycle.AppLifecycleTracker
import app.lifecycle.CallIfNoMoreImportantPriority
import app.prefs.PreferenceStore
import app.text.MultiOpHandler
import billing.PurchaseUtils
import callbacks.BillingCallbacks
import constraint.tracker.Dispatcher
import purchase.PurchaseListener
import offers.OfferDetail
import offers.SubscriptionOffers
import products.OfferDetailsInfo
import products.ProductDetailsInfo
import app.browser.SortComparator
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class PremiumStatusManager(
    private val productIds: Set<String>,
    val featuresProvider: (Context) -> Any?
) : RemoteConfigListener, ConfigChangeListener {
    /**
     * Set only by refreshPremiumState from remote config; billing purchases are read separately
     * through isPremiumPurchased.
     */
    @JvmField var isPremium = false
    private val listener = ServicesCheckCallback(1, this)
    /**
     * Receives onPurchasesUpdated from syncPurchases and refreshPremiumState.
     */
    @JvmField val listeners: MutableSet<PurchaseListener> = AdsDialogs.newSet()
    private val sourceStore = PurchaseChecker()

    /**
     * Built during construction, so AppLifecycleTracker.instance must already exist or
     * requireNotNull throws.
     */
    private val billingRepository = Dispatcher(
        requireNotNull(AppLifecycleTracker.instance).localizedContext,
        productIds,
        BillingCallbacks(this)
    )

    /**
     * A failed check throws before any coroutine is launched or listener registered, so
     * construction fails cleanly.
     */
    init {
        val base64Key =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArMP6b97JjDGnbKG7UFw/X/Q/qqbMpXD4f0lXLxEWZ77CKh39qTaq5aMnKmuIesI/niVhBC6nQtyWhBhToFdSqQHDu6jIkXFP+X68N6n+O8HmNvzsVMCXKtEIOhSr5vhKncYBpVItJo41MZxpwFjn5P4/8NqC7gRL7vrQuUEGb1yMC89nvBH3F3jVzAzo1EY35FyjbHCtbjxaJXwjAOBXzTU2oFt1lufoZtaFbPrOzKgoKPURG0lxVvTsJqOPtXtni4NY1jJWAPOOADeSZpqk/maiRUCmIO/64kU75MPikki/HO2GM003w5OWM7YwMetZc3wUPQa3pZMRBMA9s0PdBQIDAQAB"
        val aTermsUrl = "https://apps.example/legal/privacy/app"
        val bTermsUrl = "https://apps.example/legal/terms/app"

        // The billing key and the legal links are validated before billing is set up.
        if (runCatching {
                // Base64.decode throws on malformed input; runCatching captures that and it is
                // rethrown with a fixed message.
                Base64.decode(
                    base64Key,
                    Base64.DEFAULT
                )
            }.isFailure
        ) {
            throw IllegalArgumentException("base64Key is invalid")
        }

        // Prefix check only, case-sensitive.
        if (!aTermsUrl.startsWith("https")) {
            throw IllegalArgumentException("Link has to use https")
        }
        if (!bTermsUrl.startsWith("https")) {
            throw IllegalArgumentException("Link has to use https")
        }

        val appLifecycleTracker = requireNotNull(AppLifecycleTracker.instance)
        // The sync runs asynchronously, so stored flags may be stale until it finishes; a failed
        // Result is ignored, and analytics get whatever is stored.
        appLifecycleTracker.processLifecycle.lifecycleScope.launch {
            val premiumStatusManager = this@PremiumStatusManager
            premiumStatusManager.refreshPurchases()
            val isPremiumPurchased = premiumStatusManager.isPurchased()
            AnalyticsEvents.put(isPremiumPurchased, "SubscriptionPurchased")
            if (!premiumStatusManager.isPurchased()) {
                AnalyticsEvents.put(null, "SubscriptionPurchaseId")
            }
        }
        appLifecycleTracker.registerAppStartListener(listener, CallIfNoMoreImportantPriority(0.3))
        AnalyticsEvents.addRemoteConfigListener(this)
        AnalyticsEvents.addPropertiesProvider(this)
        // Run synchronously so isPremium reflects remote config already available at construction.
        refreshPremiumState()
    }

    override fun onRemoteConfigUpdated(remoteConfig: Map<String, Any>) {
        refreshPremiumState()
    }

    val isPremiumPurchased: Boolean
        get() {
            // True if at least one configured product is stored as purchased; an empty set gives
            // false.
            return if (productIds.isNotEmpty()) {
                productIds.any { sourceStore.isProductPurchased(it) }
            } else false
        }

    // Keeps, per product, the offer with the most pricing phases.
    suspend fun selectBestOffers(): Result<List<OfferDetail>> = runCatching {
        // A failure of either query fails the whole Result. A product that yields no offers drops
        // out. maxBy keeps the first of equal counts, so offers with 2, 2 and 1 phases keep the
        // first 2-phase one.
        val productDetails = billingRepository.queryProductDetails().getOrThrow()
        val purchases = billingRepository.queryPurchaseHistory().getOrThrow()
        productDetails.asSequence()
            .filter { it.productId in productIds }
            .flatMap { details -> details.toOfferDetails(purchases) }
            .groupBy { it.details.productId }
            .values.map { products -> products.maxBy { it.details.pricingPhases.phases.size } }
            .sortedWith(SortComparator(7))
            .toList()
    }

    suspend fun syncPurchases(): Result<Boolean> = runCatching {

        val purchases = billingRepository.queryPurchaseHistory().getOrThrow()
        // Every purchase in history is acknowledged before comparison; the acknowledgement outcome
        // is not checked.
        purchases.forEach { billingRepository.acknowledgePurchase(it) }
        var changed = false

        productIds.forEach { productId ->

            val purchase = purchases.firstOrNull { purchase ->
                purchase.products.first() == productId
            }

            // No matching purchase counts as not purchased, so a stored true is reset.
            val purchased = purchase?.let { p ->
                PurchaseUtils.isPurchased(p)
            } == true

            // Example: stored true but billing not purchased writes false and sets changed; when
            // the two agree nothing is written.
            when {
                purchased && !sourceStore.isProductPurchased(productId) -> {
                    (MultiOpHandler.getSettings() as PreferenceStore).update(
                        { BooleanPreferenceEdit(productId, true).invoke(this) }
                    )
                    changed = true
                }
                !purchased && sourceStore.isProductPurchased(productId) -> {
                    (MultiOpHandler.getSettings() as PreferenceStore).update(
                        { BooleanPreferenceEdit(productId, false).invoke(this) }
                    )
                    changed = true
                }
                else -> Unit
            }
        }

        // One notification per sync, however many products changed.
        if (changed) {
            listeners.forEach { it.onPurchasesUpdated() }
        }

        changed
    }

    override suspend fun getAnalyticsProperties(): List<Pair<String, Any?>> = buildList {
        add("HasPremium" to isPremiumPurchased)
        // A failed history query is recorded as null instead of failing the property list.
        add("Purchases" to billingRepository.queryPurchaseHistory().getOrNull())
        add(
            "LastPurchaseSourceName" to (MultiOpHandler.getSettings() as PreferenceStore).snapshot()
                .get(PurchaseChecker.sourceNameKey) as String?
        )
        add("PurchaseStatuses" to productIds.joinToString(", ") { "$it: ${sourceStore.isProductPurchased(it)}" })
    }

    suspend fun getAnnualAndMonthlyOffers(): Result<SubscriptionOffers> = runCatching {
        val offers = selectBestOffers().getOrThrow()
        // Any count other than two fails the Result and lists the offer names.
        if (offers.size != 2) {
            throw IllegalArgumentException("There can be only 2 offers Annual and Monthly ${offers.map { it.details.name }}")
        } else {
            // Order comes from selectBestOffers: the first element is used as monthly, the second
            // as annual. Each state gets the other offer's purchase status.
            val (monthlyOffer, annualOffer) = offers

            SubscriptionOffers(
                TextBindingAdapters.toOfferState(
                    annualOffer,
                    monthlyOffer.purchase != null && PurchaseUtils.isPurchased(monthlyOffer.purchase),
                    true
                ),
                TextBindingAdapters.toOfferState(
                    monthlyOffer,
                    annualOffer.purchase != null && PurchaseUtils.isPurchased(annualOffer.purchase),
                    false
                )
            )
        }
    }

    fun refreshPremiumState() {
        // The value must be a String, or the cast throws; a missing key gives false. For "a;b" and
        // user id "b", hasPremium is true.
        val hasPremium = AnalyticsEvents.getRemoteConfig()["BillingPremiumIds"]?.let {
            (it as String).split(";")
        }?.let { premiumIds ->

            premiumIds.toSet().contains(
                AnalyticsEvents.getUserId()
            )

        } == true

        // Listeners hear only transitions, not repeated equal values.
        if (hasPremium != isPremium) {
            isPremium = hasPremium
            listeners.forEach { it.onPurchasesUpdated() }
        }
    }

    /**
     * refreshPurchases delegates here, and this delegates to syncPurchases; the Boolean tells
     * whether any stored flag changed.
     */
    suspend fun processPurchases(): Result<Boolean> =
        syncPurchases()

    suspend fun refreshPurchases(): Result<Boolean> = processPurchases()

    /**
     * Ignores the remote-config isPremium flag.
     */
    fun isPurchased(): Boolean = isPremiumPurchased

    suspend fun startPurchaseFlow(
        productDetailsInfo: ProductDetailsInfo,
        offerInfo: OfferDetailsInfo,
        activity: OfferDetail
    ): Result<Unit> = runCatching {
        // A missing tracker or current activity throws inside runCatching and becomes a failed
        // Result.
        billingRepository.launchBillingFlow(
            requireNotNull(requireNotNull(AppLifecycleTracker.instance).currentActivity),
            productDetailsInfo,
            offerInfo,
            activity
        ).getOrThrow()
    }

    companion object {

        /**
         * Not assigned in this class.
         */
        @JvmField
        var instance: PremiumStatusManager? = null

    }
}
