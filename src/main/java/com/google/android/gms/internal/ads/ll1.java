/*
 * Exception that carries an on1 details value in C and is built from either a message or an ow
 * cause.
 */
package com.google.android.gms.internal.ads;

public final class ll1 extends Exception {
    public final on1 C;

    public ll1(String str, on1 details) {
        super(str);
        this.C = details;
    }

    public ll1(ow cause, on1 details) {
        super(cause);
        this.C = details;
    }
}
