package app.browser;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import billing.SubscriptionOffer;
import purchase.PurchaseUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

public final class SortComparator implements Comparator<Object> {
    public static final SortComparator DEFAULT = new SortComparator(0);
    // Selects which ordering this instance applies.
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        // The fallback return value is 1, used by modes 1 and 6 when the first item sorts after
        // the second.
        int result = 1;
        switch (this.mode) {
            case 0: {
                Long right = (Long) second;
                return Long.compare((Long) first, right);
            }
            case 1: {
                View view = (View) first;
                View otherView = (View) second;
                // The local is unused. Reading the field only initializes x0.p0_2 if it is not
                // already initialized.
                WeakHashMap map = x0.p0_2.a;
                float z = x0.g0_2.f(view);
                float otherZ = x0.g0_2.f(otherView);
                // A higher z sorts first. If either value is NaN, both comparisons are false and
                // the result is 0, so NaN ties with everything.
                if (z > otherZ) {
                    result = -1;
                } else if (!(z < otherZ)) {
                    result = 0;
                }
                return result;
            }
            case 2:
                return va.c_2.c((String) ((xf.h_2) first).C, (String) ((xf.h_2) second).C);
            case 3:
                return va.c_2.c((String) ((xf.h_2) first).C, (String) ((xf.h_2) second).C);
            case 4: {
                int[] left = (int[]) first;
                int[] right = (int[]) second;
                // This gives the right order only while the difference of the first elements fits
                // in an int.
                return left[0] - right[0];
            }
            case 5:
                return va.c_2.c(((mi.g_2) first).a, ((mi.g_2) second).a);
            case 6: {
                o2.n_2 task = (o2.n_2) first;
                o2.n_2 otherTask = (o2.n_2) second;
                RecyclerView view = task.d;
                // Items with a non-null d come before items with a null d. When nullness matches,
                // a true a comes first, then larger b, then smaller c, and a full tie gives 0.
                if ((view == null ? 1 : 0) != (otherTask.d == null ? 1 : 0)) {
                    if (view == null) {
                        return result;
                    }
                } else {
                    boolean immediate = task.a;
                    if (immediate == otherTask.a) {
                        result = otherTask.b - task.b;
                        if (result != 0) {
                            return result;
                        }
                        result = task.c - otherTask.c;
                        if (result != 0) {
                            return result;
                        }
                        return 0;
                    }
                    if (!immediate) {
                        return result;
                    }
                }
                return -1;
            }
            case 7: {
                // Orders offers by billing period converted to months through
                // PurchaseUtils.toMonths. The period is read from each offer's pricing-phase list.
                SubscriptionOffer offer = (SubscriptionOffer) first;
                hh.d_2 companion = hh.e_2.Companion;
                ArrayList phases = offer.offerDetails.d.a;
                ng.j_2.d(phases, "getPricingPhaseList(...)");
                String period = ((s4.f_2) yf.j_2.Z(phases)).c;
                ng.j_2.d(period, "getBillingPeriod(...)");
                companion.getClass();
                Integer months = PurchaseUtils.toMonths(hh.d_2.a(period));
                ArrayList otherPhases = ((SubscriptionOffer) second).offerDetails.d.a;
                ng.j_2.d(otherPhases, "getPricingPhaseList(...)");
                String otherPeriod = ((s4.f_2) yf.j_2.Z(otherPhases)).c;
                ng.j_2.d(otherPeriod, "getBillingPeriod(...)");
                return va.c_2.c(months, PurchaseUtils.toMonths(hh.d_2.a(otherPeriod)));
            }
            case 8:
                return va.c_2.c((Integer) ((Map.Entry) first).getKey(), (Integer) ((Map.Entry) second).getKey());
            case 9:
                return va.c_2.c((Integer) ((Map.Entry) first).getKey(), (Integer) ((Map.Entry) second).getKey());
            case 10:
                return va.c_2.c(((u2.b_2) first).a, ((u2.b_2) second).a);
            case 11:
                return va.c_2.c(((u2.d_2) first).a, ((u2.d_2) second).a);
            case 12: {
                View view = (View) first;
                View otherView = (View) second;
                // Orders views top to bottom by getTop().
                return view.getTop() - otherView.getTop();
            }
            case 13: {
                x.f_2 variable = (x.f_2) first;
                x.f_2 otherVariable = (x.f_2) second;
                return variable.D - otherVariable.D;
            }
            default:
                // Descending order of the pair's second value.
                return va.c_2.c(((y6.e_2) ((xf.h_2) second).D).a(), ((y6.e_2) ((xf.h_2) first).D).a());
        }
    }
}
