/*
 * Derives the paywall's state flows from one source, offers, which loadOffers fills from
 * PremiumStatusManager as soon as the view model is created. Prices, plan titles, plan visibility
 * and button texts are mapped from offers or prices in viewModelScope. The button text also
 * follows the monthly/annual choice. The button actions read the current offers and run purchase,
 * restore or store navigation. They report results through the base class's event channels and
 * postError.
 */
package app.ads.diagnostics

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.billing.ui.MultiStepAction
import app.billing2.PurchaseChecker
import app.coroutine.context.ContextReducers
import app.delay.BaseViewModel
import app.prefs.PreferenceStore
import app.text.MultiOpHandler
import billing.PlanTitlesModel as ButtonTexts
import billing.model.PricesState
import com.melralor.terrain.radar.R
import constraint.tracker.BillingException
import dialogs.AdsDialogs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import model.PlanTitlesModel
import offers.SubscriptionOffers
import pricetext.PriceTextFormatter
import purchase.premium.PremiumStatusManager

/**
 * The paywall's state: the two plans the store offers (or why it could not), their texts (MultiStepAction kind 5),
 * the chosen plan, and the actions of its buttons (Java names as the paywall calls them).
 */
class PaywallViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel() {
    /**
     * The opening screen's name from the saved state. When present, it is written to preferences
     * at purchase.
     */
    private val sourceName: String? = savedStateHandle["sourceName"]

    @JvmField
    val priceFormatter = PriceTextFormatter(appContext)

    /** The offers, their loading failure (a Throwable), or null while loading. */
    @JvmField
    val offers = MutableStateFlow<Any?>(null)

    /**
     * Built by MultiStepAction kind 5 from whatever offers holds, including null or a Throwable.
     */
    @JvmField
    val prices: StateFlow<Any?> = AdsDialogs.mapState(viewModelScope, offers, MultiStepAction(5, this)::invoke)

    private val monthlySelected = MutableStateFlow(false)

    /** True while the monthly plan is the chosen one (the annual plan is chosen at first). */
    val selectedPlan: StateFlow<Boolean> get() = monthlySelected

    val planTitles: StateFlow<PlanTitlesModel> = AdsDialogs.mapState(viewModelScope, prices) {
        val texts = it as PricesState
        // Copies the price texts into the titles in this order: annual, monthly, save, annual
        // period.
        PlanTitlesModel(texts.annualPrice, texts.monthlyPrice, texts.savePrice, texts.annualPeriod)
    }

    /** The monthly plan shows once the offers are known, unless the user holds the annual plan. */
    val monthlyVisible: StateFlow<Boolean> = AdsDialogs.mapState(viewModelScope, offers) {
        // Both plans stay hidden while offers is null (loading) or a Throwable (failed).
        it is SubscriptionOffers && !it.monthly.otherPlanPurchased
    }

    @JvmField
    val annualVisible: StateFlow<Boolean> = AdsDialogs.mapState(viewModelScope, offers) {
        // The same rule as monthlyVisible, applied to the yearly entry.
        it is SubscriptionOffers && !it.yearly.otherPlanPurchased
    }

    private val buttonTexts: StateFlow<ButtonTexts> = AdsDialogs.mapState(viewModelScope, offers) {
        val subscribe = getString(R.string.billingSubscribe)
        // The second text becomes the free-trial text only when the yearly offer has a trial
        // period. The first text is always the plain subscribe text.
        val trial = (it as? SubscriptionOffers)?.yearly?.trialPeriod != null
        ButtonTexts(subscribe, if (trial) getString(R.string.billingStartFreeTrial) else subscribe)
    }

    /** The purchase button's text for the chosen plan (ContextReducers kind 3). */
    val monthlyButtonText: StateFlow<String> =
        AdsDialogs.combineWith(viewModelScope, monthlySelected, buttonTexts) { monthly, texts ->
            ContextReducers(3).invoke(monthly, texts) as String
        }

    init {
        viewModelScope.launch { loadOffers() }
    }

    suspend fun loadOffers() {
        // fold yields the offers on success and the Throwable on failure, so offers holds one or
        // the other. A missing PremiumStatusManager throws inside this coroutine.
        offers.value = requireNotNull(PremiumStatusManager.instance).getAnnualAndMonthlyOffers().fold({ it }, { it })
    }

    @JvmName("t")
    fun selectAnnual() {
        monthlySelected.value = false
    }

    @JvmName("u")
    fun selectMonthly() {
        monthlySelected.value = true
    }

    /** Runs the store's purchase flow for the chosen plan; a bought plan makes premium (PremiumStatusManager tells everyone). */
    @JvmName("v")
    fun purchase() {
        // Does nothing until the offers have loaded successfully.
        val available = offers.value as? SubscriptionOffers ?: return
        // The plan is fixed at the press, so a later change of selection doesn't affect this
        // purchase.
        val offer = (if (monthlySelected.value) available.monthly else available.yearly).offer
        viewModelScope.launch {
            val premium = requireNotNull(PremiumStatusManager.instance)
            // Written before the flow starts, so it is stored even when the purchase fails or is
            // cancelled.
            sourceName?.let { name -> (MultiOpHandler.getSettings() as PreferenceStore).update { this[PurchaseChecker.sourceNameKey] = name } }
            // A cancelled BillingException stays silent, while any other failure posts
            // billingPurchaseFailed.
            premium.startPurchaseFlow(offer.product, offer.details, offer).onSuccess {
                // The flow's success alone shows nothing. Purchases are refreshed first, and the
                // message appears only if isPurchased is then true.
                premium.refreshPurchases()
                if (premium.isPurchased()) sendEvent(successChannel, getString(R.string.billingPurchased))
            }.onFailure { error ->
                if ((error as? BillingException)?.isCancelled != true) postError(getString(R.string.billingPurchaseFailed), error)
            }
        }
    }

    /** Opens the store's subscriptions page, where payment problems are resolved. */
    @JvmName("w")
    fun resolve() {
        val page = "https://play.google.com/store/account/subscriptions?package=" + appContext.packageName
        // Sent as an ACTION_VIEW intent for the screen to start, with the page built from the
        // app's package name.
        sendEvent(intentChannel, Intent(Intent.ACTION_VIEW, Uri.parse(page)))
    }

    /** Reads the user's purchases from the store again and tells whether premium was found. */
    @JvmName("x")
    fun restore() {
        viewModelScope.launch { loadPurchases() }
    }

    suspend fun loadPurchases(): Result<Boolean> {
        val premium = requireNotNull(PremiumStatusManager.instance)
        val result = premium.refreshPurchases()
        // A failed refresh posts the restore-failed error. Otherwise the message depends on
        // isPurchased. The refresh result is returned unchanged.
        when {
            result.isFailure -> postError(getString(R.string.billingRestoreFailed), result.exceptionOrNull())
            premium.isPurchased() -> sendEvent(successChannel, getString(R.string.billingRestored))
            else -> sendEvent(textChannel, getString(R.string.billingNothingToRestore))
        }
        return result
    }
}
