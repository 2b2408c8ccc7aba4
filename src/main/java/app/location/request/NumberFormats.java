/*
 * Shared decimal formats with ROOT symbols, so the separator is '.' in every locale. One always
 * prints six decimals; the other prints at most two and truncates, so 1.239 becomes "1.23".
 */
package app.location.request;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class NumberFormats {
    public static final DecimalFormat sixDecimalFormat;
    public static final DecimalFormat truncatingFormat;

    static {
        Locale locale = Locale.ROOT;
        sixDecimalFormat = new DecimalFormat(".000000", DecimalFormatSymbols.getInstance(locale));
        DecimalFormat decimalFormat = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(locale));
        truncatingFormat = decimalFormat;
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
    }
}
