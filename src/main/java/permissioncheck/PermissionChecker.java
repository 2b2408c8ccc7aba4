/*
 * Asks the platform whether every listed permission is granted, using the context held by the app
 * lifecycle tracker.
 */
package permissioncheck;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.List;

import app.lifecycle.AppLifecycleTracker;

/** Whether the app holds permissions. */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    /**
     * Returns true for an empty list, and false at the first permission that is not granted.
     */
    public static boolean allGranted(List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(AppLifecycleTracker.instance.getLocalizedContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
