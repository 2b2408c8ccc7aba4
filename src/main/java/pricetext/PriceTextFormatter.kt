/*
 * Builds a plan's paywall texts: the price from its offer state, and the billing and trial periods
 * from ISO-8601 period strings through localized string and plural resources.
 */
package pricetext

import android.content.Context
import com.melralor.terrain.radar.R
import currency.CurrencyFormatter
import offers.OfferState
import java.time.Period

/** The paywall's price and period texts of a plan. */
class PriceTextFormatter(@JvmField val context: Context) {
    @JvmField
    val currencyFormatter = CurrencyFormatter()

    fun formatPrice(offer: OfferState): String = offer.formattedPrice

    /** "every 1 month", or with a free trial first "1 week free, then every 1 year". */
    fun formatPeriod(billingPeriod: String, trialPeriod: String?): String {
        val every = context.getString(R.string.billingEvery, periodText(billingPeriod))
        // With no trial period, the plain "every" text is returned; otherwise the trial's own
        // period text comes first, then the "every" text.
        return trialPeriod?.let { context.getString(R.string.billingTrialThen, periodText(it), every) } ?: every
    }

    private fun periodText(isoPeriod: String): String {
        // Period.parse throws DateTimeParseException for a string that is not an ISO-8601 period.
        val period = Period.parse(isoPeriod)
        val resources = context.resources
        // Only the largest non-zero unit is shown, without normalizing: "P1Y6M" gives 1 year,
        // "P14M" gives 14 months, and "P1W" becomes 7 days because Period stores weeks as days.
        return when {
            period.years > 0 -> resources.getQuantityString(R.plurals.billingYears, period.years, period.years)
            period.months > 0 -> resources.getQuantityString(R.plurals.billingMonths, period.months, period.months)
            else -> resources.getQuantityString(R.plurals.billingDays, period.days, period.days)
        }
    }
}
