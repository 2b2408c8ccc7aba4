/*
 * Uses the default locale's number format with minimum and maximum fraction digits both fixed to
 * the currency's default. For example, 1234.5 in a two-digit currency gives "1,234.50" in an
 * English locale.
 */
package currency

import java.text.NumberFormat
import java.util.Currency

/** Amounts as the paywall writes them: the number with the currency's usual decimals, no symbol. */
class CurrencyFormatter {
    companion object {
        @JvmStatic
        fun format(amount: Double, currency: Currency): String = NumberFormat.getNumberInstance().apply {
            minimumFractionDigits = currency.defaultFractionDigits
            maximumFractionDigits = currency.defaultFractionDigits
        }.format(amount)
    }
}
