/*
 * Exception base that hands a message, or a message and cause, to zb1.
 */
package app.exception;

import com.google.android.gms.internal.ads.zb1;

public class BaseException extends zb1 {
    public BaseException(String str) {
        super(str);
    }

    public BaseException(String str, Throwable th2) {
        super(str, th2);
    }
}
