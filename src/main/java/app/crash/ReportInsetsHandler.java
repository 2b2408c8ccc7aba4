/*
 * Collects several unrelated callbacks in one class, and its methods keep no state between them. e
 * builds an ie.b_2 from the set that container.y returns for ie.a_2 and from a lazily created,
 * process-wide ie.c_2. j turns a finished n_2 into a Boolean, logs the outcome and deletes the
 * report file after success. p copies one inset type's bottom value into a view's bottom padding.
 * The static helpers read or write platform fields and convert CharSequence streams to the j$
 * IntStream type.
 */
package app.crash;

import a2.x_2;

import android.adservices.topics.TopicsManager;
import android.graphics.Insets;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.internal.play_billing.o1_2;

import db.a_2;
import db.g_2;
import db.n_2;

import dd.e_2;

import j$.util.stream.IntStream;
import j$.util.stream.IntStream$VivifiedWrapper;

import java.io.File;
import java.util.Set;

import jc.a0_2;

import ke.f_2;

import ng.j_2;

import o.g3_2;

import app.view2.r_2;
import app.view2.v1_2;

public final class ReportInsetsHandler implements r_2, e_2, a0_2, a_2, g_2 {
    public final int kind;

    public ReportInsetsHandler(int kind) {
        this.kind = kind;
    }

    // Thin wrappers around platform and stream APIs.
    public static int getLeft(Insets insets) {
        return insets.left;
    }

    public static int getLayoutInDisplayCutoutMode(WindowManager.LayoutParams params) {
        return params.layoutInDisplayCutoutMode;
    }

    public static TopicsManager toTopicsManager(Object value) {
        return (TopicsManager) value;
    }

    /**
     * Both stream helpers convert the platform IntStream with IntStream$VivifiedWrapper, so
     * callers receive j$.util.stream.IntStream rather than java.util.stream.IntStream.
     */
    public static IntStream codePoints(CharSequence sequence) {
        return IntStream$VivifiedWrapper.convert(sequence.codePoints());
    }

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int layoutInDisplayCutoutMode) {
        params.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }

    public static IntStream chars(CharSequence sequence) {
        return IntStream$VivifiedWrapper.convert(sequence.chars());
    }

    public static Class topicsManagerClass() {
        return TopicsManager.class;
    }

    /**
     * Uses double-checked creation: ie.c_2.E is read once without the lock and again inside it, so
     * two threads that both pass the first null check still create only one ie.c_2.
     */
    @Override // dd.e_2
    public Object e(x_2 container) {
        Set typedSet = container.y(ie.a_2.class);
        ie.c_2 instance = ie.c_2.E;
        if (instance == null) {
            synchronized (ie.c_2.class) {
                instance = ie.c_2.E;
                if (instance == null) {
                    instance = new ie.c_2(0);
                    ie.c_2.E = instance;
                }
            }
        }
        return new ie.b_2(typedSet, instance);
    }

    /**
     * Returns true only when task.i() is true, and a failed file delete is logged but still counts
     * as true. The else branch passes task.f() to Log.w as the Throwable and returns false.
     */
    @Override // db.a_2
    public Object j(n_2 task) {
        boolean enqueued;
        if (task.i()) {
            jd.b_2 report = (jd.b_2) task.g();
            StringBuilder sb = new StringBuilder("Crashlytics report successfully enqueued to DataTransport: ");
            sb.append(report.b);
            gd.e_2 logger = gd.e_2.a;
            logger.b(sb.toString());
            File file = report.c;
            enqueued = true;
            if (file.delete()) {
                logger.b("Deleted report file: " + file.getPath());
            } else {
                logger.d("Crashlytics could not delete report file: " + file.getPath(), null);
            }
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.f());
            enqueued = false;
        }
        return Boolean.valueOf(enqueued);
    }

    @Override // db.g_2
    public n_2 l(Object obj) {
        f_2 it = (f_2) obj;
        return o1_2.k(null);
    }

    /**
     * Only the bottom padding changes: left, top and right keep the view's current values, and
     * bottom becomes the d field of the insets that insets.a.f returns for type mask 16.
     */
    @Override // x0.r_2
    public v1_2 p(View view, v1_2 insets) {
        j_2.e(view, "view");
        k0.b_2 typeInsets = insets.a.f(16);
        j_2.d(typeInsets, "getInsets(...)");
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), typeInsets.d);
        return v1_2.b;
    }

    /**
     * This overload always sets kind to 4.
     */
    public ReportInsetsHandler(g3_2 source) {
        this.kind = 4;
    }
}
