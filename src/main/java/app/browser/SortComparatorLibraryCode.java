/*
 * Orders two objects for a sort, with the int mode choosing what type both arguments are cast to
 * and which of their fields decides the order. Mixing types or using the wrong mode throws
 * ClassCastException. Several modes pass one field of each side to va.c_2.c and return its answer,
 * modes 1, 6 and 13 work out the order inline, and any unlisted mode falls to the default branch.
 */
package app.browser;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import java.util.WeakHashMap;

// Library code that R8 merged into SortComparator (modes 1, 2, 3, 5, 6, 10, 11, 13 and its default:
// ViewCompat z-order, RecyclerView GapWorker tasks, ConstraintLayout solver variables and other
// internals), moved here unchanged; no job of the app sorts with these modes.
final class SortComparatorLibraryCode {
    /**
     * Read on every compare call and never changed here, so one instance always applies one
     * ordering; it has to be set before the first comparison.
     */
    int mode;

    int compare(Object first, Object second) {
        // Starts at 1, the answer for first sorting after second; branches that settle on that
        // order return it unchanged.
        int result = 1;
        switch (this.mode) {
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
                // Modes 2 and 3 run the same code: both arguments are xf.h_2, and their C fields
                // are passed on as Strings.
                return va.c_2.c((String) ((xf.h_2) first).C, (String) ((xf.h_2) second).C);
            case 3:
                return va.c_2.c((String) ((xf.h_2) first).C, (String) ((xf.h_2) second).C);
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
                        // Only first lacks d here, so 1 puts it after second.
                        return result;
                    }
                } else {
                    boolean immediate = task.a;
                    if (immediate == otherTask.a) {
                        // Subtracted in reverse so that larger b sorts first: b of 5 against 3
                        // gives 3 - 5 = -2, which places first ahead.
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
                // Reached when only second lacks d, or when first has a set and second does not;
                // both cases put first ahead.
                return -1;
            }
            case 10:
                return va.c_2.c(((u2.b_2) first).a, ((u2.b_2) second).a);
            case 11:
                return va.c_2.c(((u2.d_2) first).a, ((u2.d_2) second).a);
            case 13: {
                x.f_2 variable = (x.f_2) first;
                x.f_2 otherVariable = (x.f_2) second;
                // Ascending by D: D values 3 and 7 give -4, so the first variable sorts earlier.
                return variable.D - otherVariable.D;
            }
            default:
                // Descending order of the pair's second value.
                return va.c_2.c(((y6.e_2) ((xf.h_2) second).D).a(), ((y6.e_2) ((xf.h_2) first).D).a());        }
    }
}
