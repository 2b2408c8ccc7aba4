package com.google.android.play.core.splitinstall;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Play Feature Delivery's SplitInstallManager (no Play Store here). A language install
 * runs a session through pending, downloading, downloaded, installing and installed, one state per
 * main-looper message, telling every registered listener; at the end the languages count as
 * installed for the process. A test may set {@link #nextErrorCode}: the next session then fails
 * with that code after downloading starts.
 */
public final class SplitInstallManager {
    private static final Set<String> installedLanguages = Collections.synchronizedSet(new LinkedHashSet<>());
    private static final Set<SplitInstallStateUpdatedListener> listeners = new CopyOnWriteArraySet<>();
    private static final AtomicInteger lastSessionId = new AtomicInteger();
    /** Error code for the next session to fail with; NO_ERROR lets it install. */
    public static volatile int nextErrorCode = SplitInstallErrorCode.NO_ERROR;

    private final Handler handler = new Handler(Looper.getMainLooper());

    SplitInstallManager(Context context) {
    }

    public void registerListener(SplitInstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(SplitInstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    public Set<String> getInstalledLanguages() {
        synchronized (installedLanguages) {
            return new LinkedHashSet<>(installedLanguages);
        }
    }

    public Task<Integer> startInstall(SplitInstallRequest request) {
        int sessionId = lastSessionId.incrementAndGet();
        List<String> languages = new ArrayList<>();
        for (Locale locale : request.getLanguages()) {
            languages.add(locale.toLanguageTag());
        }
        int errorCode = nextErrorCode;
        nextErrorCode = SplitInstallErrorCode.NO_ERROR;
        int[] steps = errorCode == SplitInstallErrorCode.NO_ERROR
                ? new int[]{SplitInstallSessionStatus.PENDING, SplitInstallSessionStatus.DOWNLOADING,
                        SplitInstallSessionStatus.DOWNLOADED, SplitInstallSessionStatus.INSTALLING,
                        SplitInstallSessionStatus.INSTALLED}
                : new int[]{SplitInstallSessionStatus.PENDING, SplitInstallSessionStatus.DOWNLOADING,
                        SplitInstallSessionStatus.FAILED};
        // Any number of sessions may run at once here; the Play library refuses sessions past its
        // active-session limit.
        post(sessionId, languages, steps, 0, errorCode);
        // The task always succeeds here, even for a session set to fail; the Play library fails
        // the task itself for errors found when the request is made.
        return Tasks.forResult(sessionId);
    }

    /** No session of this stand-in asks for confirmation, so no dialog is started. */
    public boolean startConfirmationDialogForResult(SplitInstallSessionState state, Activity activity, int requestCode) {
        return false;
    }

    private void post(int sessionId, List<String> languages, int[] steps, int index, int errorCode) {
        handler.post(() -> {
            int status = steps[index];
            if (status == SplitInstallSessionStatus.INSTALLED) {
                installedLanguages.addAll(languages);
            }
            SplitInstallSessionState state = new SplitInstallSessionState(sessionId, status,
                    status == SplitInstallSessionStatus.FAILED ? errorCode : SplitInstallErrorCode.NO_ERROR, languages);
            for (SplitInstallStateUpdatedListener listener : listeners) {
                listener.onStateUpdate(state);
            }
            if (index + 1 < steps.length) {
                post(sessionId, languages, steps, index + 1, errorCode);
            }
        });
    }
}
