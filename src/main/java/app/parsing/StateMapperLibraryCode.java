/*
 * A single function object whose selector, fixed at construction, decides which of several
 * unrelated library lambdas g runs on its one argument. Each case first casts the argument to the
 * type its lambda expects. It then either acts on the argument and falls through to return Unit,
 * or returns a computed value. The caller must pair each selector with the right argument type, or
 * the cast throws ClassCastException before anything changes.
 */
package app.parsing;

import a2.p_2;

import android.content.Context;
import android.util.Log;


import com.google.android.gms.internal.ads.tb1;

import app.coroutines.support.ServiceFactory;

import app.location2.AddressLookupCoroutine;

import app.util.AppUtils;

import java.util.List;
import java.util.Map;

import li.s_2;

import ng.Intrinsics;

import xf.Unit;

import yf.r_2;

import ad.MeasurementViewState;

import app.problem.LocationProblemView;

import c3.ExhaustiveException;

import h.ActivityHost;

import purchase.premium.PremiumStatusManager;

import we.MeasurementUnits;

/**
 * Library code that R8 merged into StateMapper, kept apart unchanged: kotlinx-datetime's format-builder and parser
 * lambdas (selectors 0-5, 17), a descriptor key mapper (18, 19), Firebase Sessions' DataStore corruption handler (20),
 * Room's statement readers (21, 22) and kotlinx-serialization's JSON descriptors (24, 25); they need those libraries'
 * internals. Selector 16 (an edit setting a flag whose key holder l7.a_2 is not in the tree; no caller) stands here too.
 */
public final class StateMapperLibraryCode implements mg.l_2 {
    /**
     * Fixed per instance; g switches on it on every call.
     */
    public final int selector;

    /**
     * The selector is not checked here; an unlisted one is only noticed when g returns Unit
     * without doing anything.
     */
    public StateMapperLibraryCode(int i) {
        this.selector = i;
    }

    @Override
    public final Object g(Object obj) {
        boolean matched = false;
        Unit unit = Unit.a;
        int i = this.selector;
        // Any selector that no case lists, 29 included, falls to the default branch.
        switch (i) {
            // Cases 0 and 2 are identical: each passes the string "z", wrapped in kh.f_2, to the
            // builder's a.o.
            case 0:
                RefreshMapContinuation refreshMapContinuation = (RefreshMapContinuation) obj;
                Intrinsics.e(refreshMapContinuation, "$this$alternativeParsing");
                refreshMapContinuation.a.o(new kh.f_2("z"));
                break;
            case 1:
                RefreshMapContinuation refreshMapContinuation2 = (RefreshMapContinuation) obj;
                Intrinsics.e(refreshMapContinuation2, "$this$alternativeParsing");
                // Cases 1 and 3 nest an optional sub-format built by StateMapper(4) and
                // StateMapper(5) under the name "Z".
                AppUtils.writeNamedFormat(refreshMapContinuation2, "Z", new StateMapper(4));
                break;
            case 2:
                RefreshMapContinuation refreshMapContinuation3 = (RefreshMapContinuation) obj;
                Intrinsics.e(refreshMapContinuation3, "$this$alternativeParsing");
                refreshMapContinuation3.a.o(new kh.f_2("z"));
                break;
            case 3:
                RefreshMapContinuation refreshMapContinuation4 = (RefreshMapContinuation) obj;
                Intrinsics.e(refreshMapContinuation4, "$this$alternativeParsing");
                AppUtils.writeNamedFormat(refreshMapContinuation4, "Z", new StateMapper(5));
                break;
            case 4:
                RefreshMapContinuation refreshMapContinuation5 = (RefreshMapContinuation) obj;
                Intrinsics.e(refreshMapContinuation5, "$this$optional");
                tb1.x(refreshMapContinuation5);
                // Selector 4 emits ':' between the two tb1 calls, while selector 5 has no
                // separator.
                String separator = String.valueOf(':');
                Intrinsics.e(separator, "value");
                refreshMapContinuation5.a.o(new kh.f_2(separator));
                tb1.y(refreshMapContinuation5);
                // Selector 4 ends by nesting a_2(29) under an empty name, and selector 5 nests
                // a_2(28) in the same way.
                AppUtils.writeNamedFormat(refreshMapContinuation5, "", new a2.a_2(29));
                break;
            case 5:
                RefreshMapContinuation refreshMapContinuation6 = (RefreshMapContinuation) obj;
                Intrinsics.e(refreshMapContinuation6, "$this$optional");
                // Selector 5 is selector 4 without the ':' element and without the second tb1
                // call.
                tb1.x(refreshMapContinuation6);
                AppUtils.writeNamedFormat(refreshMapContinuation6, "", new a2.a_2(28));
                break;
            case 16:
                e6.e_2 preferenceEditor2 = (e6.e_2) obj;
                Intrinsics.e(preferenceEditor2, "$this$edit");
                preferenceEditor2.b(l7.a_2.c, Boolean.TRUE);
                break;
            case 17:
                mh.h_2 location = (mh.h_2) obj;
                Intrinsics.e(location, "it");
                // The prefix reads like "position 3: '" before tb1.n adds the text and a quote.
                StringBuilder message = new StringBuilder("position ");
                message.append(location.a);
                message.append(": '");
                // The value reached through location.b must be a String, or this cast throws.
                return tb1.n(message, (String) location.b.b(), '\'');
            case 18:
                mi.g_2 keyEntry = (mi.g_2) obj;
                Intrinsics.e(keyEntry, "entry");
                Enum kind = keyEntry.a;
                s_2 companion = mi.e_2.H;
                // Only the entry's enum field is passed on; nothing else in the entry is used.
                return MeasurementViewState.n(kind);
            case 19:
                // After the check, every entry is accepted: case 19 always answers true.
                Intrinsics.e((mi.g_2) obj, "it");
                return Boolean.TRUE;
            case 20:
                h1.b_2 corruption = (h1.b_2) obj;
                Intrinsics.e(corruption, "ex");
                // A corrupt store is logged, and re.h_2.b is returned in place of its content so
                // reading does not fail.
                Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", corruption);
                return re.h_2.b;
            case 21:
                a3.f_2 cursor = (a3.f_2) obj;
                Intrinsics.e(cursor, "it");
                // Calls j() once and boxes its boolean, the same call that case 22 loops on.
                return Boolean.valueOf(cursor.j());
            case 22:
                a3.f_2 statement = (a3.f_2) obj;
                Intrinsics.e(statement, "statement");
                zf.i ids = new zf.i();
                // This collects column 0 of every remaining row. The cast keeps only the low 32
                // bits of each long.
                while (statement.j()) {
                    // For example, the long 4294967297, which is 2^32 + 1, becomes 1.
                    ids.add(Integer.valueOf((int) statement.getLong(0)));
                }
                // The ids are passed to gi.d_2.b in read order; when no row is left, nothing has
                // been added.
                return gi.d_2.b(ids);
            case 24:
                qh.a_2 descriptorBuilder = (qh.a_2) obj;
                Intrinsics.e(descriptorBuilder, "$this$buildSerialDescriptor");
                // Each ServiceFactory gets its own selector, 22 to 26, one for each element.
                ServiceFactory serviceFactory = new ServiceFactory(22);
                // The five subtypes are registered under these element names, in this order.
                qh.a_2.a(descriptorBuilder, "JsonPrimitive", new th.m_2(serviceFactory));
                ServiceFactory serviceFactory2 = new ServiceFactory(23);
                qh.a_2.a(descriptorBuilder, "JsonNull", new th.m_2(serviceFactory2));
                ServiceFactory serviceFactory3 = new ServiceFactory(24);
                qh.a_2.a(descriptorBuilder, "JsonLiteral", new th.m_2(serviceFactory3));
                ServiceFactory serviceFactory4 = new ServiceFactory(25);
                qh.a_2.a(descriptorBuilder, "JsonObject", new th.m_2(serviceFactory4));
                ServiceFactory serviceFactory5 = new ServiceFactory(26);
                qh.a_2.a(descriptorBuilder, "JsonArray", new th.m_2(serviceFactory5));
                // The builder is changed in place, and g then returns Unit.
                break;
            case 25:
                Map.Entry entry = (Map.Entry) obj;
                Intrinsics.e(entry, "<destruct>");
                String key = (String) entry.getKey();
                th.j_2 value = (th.j_2) entry.getValue();
                // A fresh builder for each entry keeps every result independent of the others.
                StringBuilder builder = new StringBuilder();
                // The key goes through uh.p_2.a before ':' and the value's string form are
                // appended.
                uh.p_2.a(key, builder);
                builder.append(':');
                // append(Object) uses the value's string form, so a null value appears as "null".
                builder.append(value);
                return builder.toString();
            default:
                break;
        }
        // Cases that break, and every unknown selector, return Unit; only selectors 17 to 22 and
        // 25 return values of their own.
        return unit;
    }
}
