/*
 * Exception that carries an integer error code with its message. Each constructor takes the code
 * from its first argument, except the message-only one, which stores -1 to mean no code.
 */
package app.exception;

public final class CodedException extends BaseException {
    public final int errorCode;

    public CodedException(int i10, String str) {
        super(str);
        this.errorCode = i10;
    }

    public CodedException(int i10, String str, CodedException codedException) {
        super(str, codedException);
        this.errorCode = i10;
    }

    public CodedException(int i10, String str, int i11) {
        super(str);
        this.errorCode = i10;
    }

    /**
     * -1 marks an exception created without a specific code.
     */
    public CodedException(String str) {
        super(str);
        this.errorCode = -1;
    }
}
