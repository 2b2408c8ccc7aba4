/*
 * Exception subtype whose message, and optional cause, go to BaseException.
 */
package app.exception;

public final class WrappedException extends BaseException {
    public WrappedException(String str) {
        super(str);
    }

    public WrappedException(String str, Throwable th2) {
        super(str, th2);
    }
}
