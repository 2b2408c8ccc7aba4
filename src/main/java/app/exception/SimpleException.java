/*
 * Exception subtype that only forwards a message to BaseException.
 */
package app.exception;

public final class SimpleException extends BaseException {
    public SimpleException(String str) {
        super(str);
    }
}
