/*
 * Wraps a Spannable and forwards each read to it, while setSpan and removeSpan first call
 * copyIfNeeded. That method asks a checker chosen by SDK level whether the wrapped text needs
 * copying: MultiOpHandler below API 28, SpannableCopierApi28 from 28 on. When the checker says
 * yes, the method swaps in a new SpannableString, so later changes touch the copy rather than the
 * caller's object.
 */
package app.text;

import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;

import com.google.android.gms.internal.measurement.j4_2;

import j$.util.stream.IntStream$Wrapper;

import java.util.stream.IntStream;

public final class CopyOnWriteSpannable
        implements Spannable {
    public boolean copied;
    public Spannable spannable;

    public CopyOnWriteSpannable(Spannable spannable) {
        copied = false;
        this.spannable = spannable;
    }

    public final void copyIfNeeded() {
        Spannable spannable;
        spannable = this.spannable;
        // Switch to a private copy before the first change when the wrapped text requires it.
        if (!copied && (Build.VERSION.SDK_INT < 28 ? new MultiOpHandler(1) : new SpannableCopierApi28(1)).isEmojiSpan(spannable)) {
            this.spannable = new SpannableString(spannable);
        }
        // Set even when no copy was made, so the check runs at most once per wrapper and later
        // changes go straight to the current spannable.
        copied = true;
    }

    /**
     * The j$ streams from charStream and codePointStream are converted to java.util.stream types
     * for the platform CharSequence methods.
     */
    public IntStream chars() {
        return IntStream$Wrapper.convert(this.charStream());
    }

    public IntStream codePoints() {
        return IntStream$Wrapper.convert(this.codePointStream());
    }

    public char charAt(int index) {
        return this.spannable.charAt(index);
    }

    public int getSpanEnd(Object object) {
        return this.spannable.getSpanEnd(object);
    }

    public int getSpanFlags(Object object) {
        return this.spannable.getSpanFlags(object);
    }

    public int getSpanStart(Object object) {
        return this.spannable.getSpanStart(object);
    }

    public Object[] getSpans(int start, int end, Class clazz) {
        return this.spannable.getSpans(start, end, clazz);
    }

    public int length() {
        return this.spannable.length();
    }

    public int nextSpanTransition(int start, int limit, Class clazz) {
        return this.spannable.nextSpanTransition(start, limit, clazz);
    }

    public void removeSpan(Object object) {
        this.copyIfNeeded();
        this.spannable.removeSpan(object);
    }

    public void setSpan(Object object, int start, int end, int flags) {
        this.copyIfNeeded();
        this.spannable.setSpan(object, start, end, flags);
    }

    public CharSequence subSequence(int start, int end) {
        return this.spannable.subSequence(start, end);
    }

    public String toString() {
        return this.spannable.toString();
    }

    public j$.util.stream.IntStream charStream() {
        return j4_2.c(this.spannable);
    }

    public j$.util.stream.IntStream codePointStream() {
        return j4_2.d(this.spannable);
    }

    /**
     * Leaves spannable null and copied false, so spannable must be assigned before any other
     * method is used.
     */
    public CopyOnWriteSpannable() {}
}
