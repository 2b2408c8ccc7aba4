package app.ads.diagnostics

import androidx.lifecycle.viewModelScope
import app.billing.ui.MultiStepAction
import app.delay.BaseViewModel
import dialogs.AdsDialogs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import pricetext.PriceTextFormatter
import purchase.premium.PremiumStatusManager

/** The paywall's state: the two plans the store offers (or why it could not) and their texts (MultiStepAction kind 5). */
class PaywallViewModel : BaseViewModel() {
    @JvmField
    val priceFormatter = PriceTextFormatter(appContext)

    /** The offers, their loading failure (a Throwable), or null while loading. */
    @JvmField
    val offers = MutableStateFlow<Any?>(null)

    @JvmField
    val prices: StateFlow<Any?> = AdsDialogs.mapState(viewModelScope, offers, MultiStepAction(5, this)::invoke)

    init {
        viewModelScope.launch { loadOffers() }
    }

    suspend fun loadOffers() {
        offers.value = requireNotNull(PremiumStatusManager.instance).getAnnualAndMonthlyOffers().fold({ it }, { it })
    }
}
