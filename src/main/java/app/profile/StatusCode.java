/*
 * Holds a numeric code with an optional message; the string constructor sets code 0, and the
 * byte-array constructor requires a non-null array and sets code 1 with no message.
 */
package app.profile;

import java.util.Objects;

public final class StatusCode {
    public final int code;
    public final String message;

    public StatusCode(int code, String str) {
        this.code = code;
        this.message = str;
    }

    public StatusCode(String str) {
        this.message = str;
        this.code = 0;
    }

    public StatusCode(byte[] bArr) {
        Objects.requireNonNull(bArr);
        this.message = null;
        this.code = 1;
    }
}
