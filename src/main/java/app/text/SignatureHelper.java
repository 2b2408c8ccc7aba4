/*
 * A subclass whose getSignatures repeats the parent's lookup: flag 64 requests signatures, and an
 * unknown package throws NameNotFoundException.
 */
package app.text;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class SignatureHelper
        extends ConfigHelper {
    public SignatureHelper(int kind) {
        super(kind);
    }

    @Override
    public final Signature[] getSignatures(PackageManager packageManager, String string) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo;
        packageInfo = packageManager.getPackageInfo(string, 64);
        return packageInfo.signatures;
    }
}
