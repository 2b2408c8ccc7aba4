/*
 * Implements several orderings behind one Comparator, chosen by mode: Longs numerically, int
 * arrays by first element, offers by the month length of their billing period, map entries by
 * Integer key, and views by top edge. Any mode other than 0, 4, 7, 8, 9 or 12 throws
 * IllegalArgumentException on the first compare. DEFAULT uses mode 0.
 */
package app.browser;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import offers.OfferDetail;
import billing.PurchaseUtils;
import com.android.billingclient.api.ProductDetails;
import java.time.Period;
import java.util.List;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SortComparator implements Comparator<Object> {
    public static final SortComparator DEFAULT = new SortComparator(0);
    // Selects which ordering this instance applies.
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        int result = 1;
        switch (this.mode) {
            case 0: {
                // Both arguments are unboxed for Long.compare, so a null element throws
                // NullPointerException.
                Long right = (Long) second;
                return Long.compare((Long) first, right);
            }
            case 4: {
                int[] left = (int[]) first;
                int[] right = (int[]) second;
                // Orders ascending by first element, so [2] against [5] gives -3. An empty array
                // throws ArrayIndexOutOfBoundsException.
                return left[0] - right[0];
            }
            case 7: {
                OfferDetail offer = (OfferDetail) first;
                List phases = offer.getDetails().getPricingPhases().getPhases();
                Intrinsics.checkNotNullExpressionValue(phases, "getPricingPhaseList(...)");
                // An offer is ranked by the billing period of its last pricing phase. The period
                // is parsed as an ISO-8601 string such as P1M and converted to months.
                // CollectionsKt.last throws on an empty phase list.
                String period = ((ProductDetails.PricingPhase) CollectionsKt.last(phases)).getBillingPeriod();
                Intrinsics.checkNotNullExpressionValue(period, "getBillingPeriod(...)");
                Integer months = PurchaseUtils.toMonths(Period.parse(period));
                List otherPhases = ((OfferDetail) second).getDetails().getPricingPhases().getPhases();
                Intrinsics.checkNotNullExpressionValue(otherPhases, "getPricingPhaseList(...)");
                String otherPeriod = ((ProductDetails.PricingPhase) CollectionsKt.last(otherPhases)).getBillingPeriod();
                Intrinsics.checkNotNullExpressionValue(otherPeriod, "getBillingPeriod(...)");
                // compareValues orders a null month count before any non-null one.
                return ComparisonsKt.compareValues(months, PurchaseUtils.toMonths(Period.parse(otherPeriod)));
            }
            case 8:
                // Modes 8 and 9 order alike, ascending by Integer key, with null keys first.
                return ComparisonsKt.compareValues((Integer) ((Map.Entry) first).getKey(), (Integer) ((Map.Entry) second).getKey());
            case 9:
                return ComparisonsKt.compareValues((Integer) ((Map.Entry) first).getKey(), (Integer) ((Map.Entry) second).getKey());
            case 12: {
                View view = (View) first;
                View otherView = (View) second;
                // A smaller top coordinate sorts first, so views are ordered from top to bottom
                // within their parent.
                return view.getTop() - otherView.getTop();
            }
            default:
                throw new IllegalArgumentException("Unknown mode " + this.mode);
        }
    }
}
