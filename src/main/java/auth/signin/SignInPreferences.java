/*
 * Reads string entries from the SharedPreferences file com.google.android.gms.signin, opened in
 * private mode (0), holding the per-instance lock around each read.
 */
package auth.signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInPreferences {
    public static final ReentrantLock instanceLock = new ReentrantLock();

    public static SignInPreferences instance;

    public final ReentrantLock lock = new ReentrantLock();
    public final SharedPreferences preferences;

    public SignInPreferences(Context context) {
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public final String readString(String key) {
        this.lock.lock();
        try {
            // A missing key yields the null default rather than throwing.
            return this.preferences.getString(key, null);
        } finally {
            this.lock.unlock();
        }
    }
}
