/*
 * Provides thirty shared suppliers, FLAG_0 to FLAG_29, each fixed to one index, whose get() reads
 * one configured value and returns it boxed. Each case first evaluates one expression on another
 * class, either a get() call or a cast of a chained field. It then reads the value through b() and
 * converts it as the case requires. The returned type depends on the index, so a caller must cast
 * to match the instance it holds. The ResultProvider contract is met through this single get()
 * method.
 */
package app.browser;

import com.google.android.gms.internal.measurement.a9_2;
import com.google.android.gms.internal.measurement.b7_2;
import com.google.android.gms.internal.measurement.b9_2;
import com.google.android.gms.internal.measurement.c8_2;
import com.google.android.gms.internal.measurement.c9_2;
import com.google.android.gms.internal.measurement.d7_2;
import com.google.android.gms.internal.measurement.d8_2;
import com.google.android.gms.internal.measurement.e8_2;
import com.google.android.gms.internal.measurement.i8_2;
import com.google.android.gms.internal.measurement.j8_2;
import com.google.android.gms.internal.measurement.k7_2;
import com.google.android.gms.internal.measurement.k8_2;
import com.google.android.gms.internal.measurement.l7_2;
import com.google.android.gms.internal.measurement.l8_2;
import com.google.android.gms.internal.measurement.m7_2;
import com.google.android.gms.internal.measurement.n8_2;
import com.google.android.gms.internal.measurement.o8_2;
import com.google.android.gms.internal.measurement.p9_2;
import com.google.android.gms.internal.measurement.q7_2;
import com.google.android.gms.internal.measurement.q8_2;
import com.google.android.gms.internal.measurement.q9_2;
import com.google.android.gms.internal.measurement.r7_2;
import com.google.android.gms.internal.measurement.r8_2;
import com.google.android.gms.internal.measurement.r9_2;
import com.google.android.gms.internal.measurement.s7;
import com.google.android.gms.internal.measurement.s8_2;
import com.google.android.gms.internal.measurement.t7_2;
import com.google.android.gms.internal.measurement.t8;
import com.google.android.gms.internal.measurement.u7_2;
import com.google.android.gms.internal.measurement.v7_2;

import java.util.List;

public final class FlagSupplier implements ResultProvider {

    /**
     * FLAG_n is built with index n, so FLAG_7 returns the String case and FLAG_29 falls through to
     * the default branch.
     */
    public static final FlagSupplier FLAG_0 = new FlagSupplier(0);
    public static final FlagSupplier FLAG_1 = new FlagSupplier(1);
    public static final FlagSupplier FLAG_2 = new FlagSupplier(2);
    public static final FlagSupplier FLAG_3 = new FlagSupplier(3);
    public static final FlagSupplier FLAG_4 = new FlagSupplier(4);
    public static final FlagSupplier FLAG_5 = new FlagSupplier(5);
    public static final FlagSupplier FLAG_6 = new FlagSupplier(6);
    public static final FlagSupplier FLAG_7 = new FlagSupplier(7);
    public static final FlagSupplier FLAG_8 = new FlagSupplier(8);
    public static final FlagSupplier FLAG_9 = new FlagSupplier(9);
    public static final FlagSupplier FLAG_10 = new FlagSupplier(10);
    public static final FlagSupplier FLAG_11 = new FlagSupplier(11);
    public static final FlagSupplier FLAG_12 = new FlagSupplier(12);
    public static final FlagSupplier FLAG_13 = new FlagSupplier(13);
    public static final FlagSupplier FLAG_14 = new FlagSupplier(14);
    public static final FlagSupplier FLAG_15 = new FlagSupplier(15);
    public static final FlagSupplier FLAG_16 = new FlagSupplier(16);
    public static final FlagSupplier FLAG_17 = new FlagSupplier(17);
    public static final FlagSupplier FLAG_18 = new FlagSupplier(18);
    public static final FlagSupplier FLAG_19 = new FlagSupplier(19);
    public static final FlagSupplier FLAG_20 = new FlagSupplier(20);
    public static final FlagSupplier FLAG_21 = new FlagSupplier(21);
    public static final FlagSupplier FLAG_22 = new FlagSupplier(22);
    public static final FlagSupplier FLAG_23 = new FlagSupplier(23);
    public static final FlagSupplier FLAG_24 = new FlagSupplier(24);
    public static final FlagSupplier FLAG_25 = new FlagSupplier(25);
    public static final FlagSupplier FLAG_26 = new FlagSupplier(26);
    public static final FlagSupplier FLAG_27 = new FlagSupplier(27);
    public static final FlagSupplier FLAG_28 = new FlagSupplier(28);
    public static final FlagSupplier FLAG_29 = new FlagSupplier(29);
    // Selects which configured value this instance reads.
    public final int index;

    /**
     * Any int is accepted; an index outside 0 to 28, negative ones included, takes the default
     * branch of get().
     */
    public FlagSupplier(int index) {
        this.index = index;
    }

    /**
     * Nothing is cached in this class, so each call runs the chosen case again and returns
     * whatever b() yields at that moment.
     */
    @Override
    public final Object get() {
        // Return types by index: 0, 4, 8 and 11 give Long; 1 to 3, 5, 6, 12, 13, 16 and 27 give
        // Integer; 7, 9 and 10 give String; 14, 15, 17 to 26, 28 and the default give Boolean.
        switch (this.index) {
            case 0: {
                // Reading the static DispatcherHolder.entries field makes the JVM initialize
                // DispatcherHolder first if that has not yet happened. Cases 0 to 27 begin with
                // this same read.
                List list = DispatcherHolder.entries;
                l8_2.D.get();
                Long value = (Long) n8_2.e.b();
                // getClass() throws NullPointerException when the Long is null, so a missing value
                // fails here rather than reaching the caller.
                value.getClass();
                return value;
            }
            case 1: {
                List list = DispatcherHolder.entries;
                l8_2.D.get();
                // The Long is narrowed to int by dropping its upper 32 bits, so 42 stays 42, but
                // 4294967338 also becomes 42. A null Long throws NullPointerException on
                // longValue().
                return Integer.valueOf((int) ((Long) n8_2.d.b()).longValue());
            }
            case 2: {
                List list = DispatcherHolder.entries;
                // Cases 2 to 14, 16 and 27 all call b7_2.D.get() first and then read a different
                // d7_2 field.
                b7_2.D.get();
                return Integer.valueOf((int) ((Long) d7_2.s.b()).longValue());
            }
            case 3: {
                List list = DispatcherHolder.entries;
                b7_2.D.get();
                return Integer.valueOf((int) ((Long) d7_2.q.b()).longValue());
            }
            case 4: {
                List list = DispatcherHolder.entries;
                b7_2.D.get();
                // Unlike the neighbouring Integer cases, this returns the full Long without
                // narrowing.
                Long value = (Long) d7_2.d0.b();
                value.getClass();
                return value;
            }
            case 5: {
                List list = DispatcherHolder.entries;
                b7_2.D.get();
                return Integer.valueOf((int) ((Long) d7_2.j0.b()).longValue());
            }
            case 6: {
                List list = DispatcherHolder.entries;
                b7_2.D.get();
                return Integer.valueOf((int) ((Long) d7_2.p.b()).longValue());
            }
            case 7: {
                List list = DispatcherHolder.entries;
                b7_2.D.get();
                // String results are cast without a null check, so a null value passes through to
                // the caller. The Long and Boolean cases throw instead.
                return (String) d7_2.Y.b();
            }
            case 8: {
                List list = DispatcherHolder.entries;
                b7_2.D.get();
                Long value = (Long) d7_2.j.b();
                value.getClass();
                return value;
            }
            case 9: {
                List list = DispatcherHolder.entries;
                b7_2.D.get();
                return (String) d7_2.w0.b();
            }
            case 10: {
                List list = DispatcherHolder.entries;
                b7_2.D.get();
                return (String) d7_2.b0.b();
            }
            case 11: {
                List list = DispatcherHolder.entries;
                b7_2.D.get();
                Long value = (Long) d7_2.Z.b();
                value.getClass();
                return value;
            }
            case 12: {
                List list = DispatcherHolder.entries;
                b7_2.D.get();
                return Integer.valueOf((int) ((Long) d7_2.X.b()).longValue());
            }
            case 13: {
                List list = DispatcherHolder.entries;
                b7_2.D.get();
                return Integer.valueOf((int) ((Long) d7_2.v.b()).longValue());
            }
            case 14: {
                List list = DispatcherHolder.entries;
                b7_2.D.get();
                Boolean value = (Boolean) d7_2.C.b();
                value.getClass();
                return value;
            }
            case 15: {
                List list = DispatcherHolder.entries;
                // Here the first step casts a chained field to u7_2 instead of calling get(). The
                // cast throws ClassCastException if that field holds a non-null object of another
                // type.
                u7_2 flags = (u7_2) t7_2.D.C.C;
                Boolean value = (Boolean) v7_2.b.b();
                value.getClass();
                return value;
            }
            case 16: {
                List list = DispatcherHolder.entries;
                b7_2.D.get();
                return Integer.valueOf((int) ((Long) d7_2.i0.b()).longValue());
            }
            case 17: {
                List list = DispatcherHolder.entries;
                // Cases 17 to 20 and 25 follow the pattern of case 15, each with its own pair of
                // classes.
                j8_2 flags = (j8_2) i8_2.D.C.C;
                Boolean value = (Boolean) k8_2.a.b();
                value.getClass();
                return value;
            }
            case 18: {
                List list = DispatcherHolder.entries;
                q9_2 flags = (q9_2) p9_2.D.C.C;
                Boolean value = (Boolean) r9_2.a.b();
                value.getClass();
                return value;
            }
            case 19: {
                List list = DispatcherHolder.entries;
                r7_2 flags = (r7_2) q7_2.D.C.C;
                Boolean value = (Boolean) s7.a.b();
                value.getClass();
                return value;
            }
            case 20: {
                List list = DispatcherHolder.entries;
                b9_2 flags = (b9_2) a9_2.D.C.C;
                Boolean value = (Boolean) c9_2.a.b();
                value.getClass();
                return value;
            }
            case 21: {
                List list = DispatcherHolder.entries;
                // Cases 21 to 24 and 26 share the o8_2.D.get() step and read different q8_2
                // fields, each checked for null and returned as a Boolean.
                o8_2.D.get();
                Boolean value = (Boolean) q8_2.f.b();
                value.getClass();
                return value;
            }
            case 22: {
                List list = DispatcherHolder.entries;
                o8_2.D.get();
                Boolean value = (Boolean) q8_2.a.b();
                value.getClass();
                return value;
            }
            case 23: {
                List list = DispatcherHolder.entries;
                o8_2.D.get();
                Boolean value = (Boolean) q8_2.g.b();
                value.getClass();
                return value;
            }
            case 24: {
                List list = DispatcherHolder.entries;
                o8_2.D.get();
                Boolean value = (Boolean) q8_2.e.b();
                value.getClass();
                return value;
            }
            case 25: {
                List list = DispatcherHolder.entries;
                l7_2 flags = (l7_2) k7_2.D.C.C;
                Boolean value = (Boolean) m7_2.a.b();
                value.getClass();
                return value;
            }
            case 26: {
                List list = DispatcherHolder.entries;
                o8_2.D.get();
                Boolean value = (Boolean) q8_2.d.b();
                value.getClass();
                return value;
            }
            case 27: {
                List list = DispatcherHolder.entries;
                b7_2.D.get();
                // This is narrowed to int in the same way as case 1.
                return Integer.valueOf((int) ((Long) d7_2.n0.b()).longValue());
            }
            case 28: {
                // Case 28 and the default branch skip the DispatcherHolder read and start directly
                // with the cast.
                d8_2 flags = (d8_2) c8_2.D.C.C;
                // Unboxing to boolean throws NullPointerException on null. new Boolean then yields
                // a fresh object on each call, so callers must compare with equals, not ==.
                boolean value = (Boolean) e8_2.a.b();
                return new Boolean(value);
            }
            default: {
                // Reached by FLAG_29 and by any index not matched above, such as -1 or 30.
                s8_2 flags = (s8_2) r8_2.D.C.C;
                boolean value = (Boolean) t8.a.b();
                return new Boolean(value);
            }
        }
    }
}
