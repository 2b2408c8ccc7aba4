/*
 * Serves two roles. As an init callback, it starts background loading on a one-thread pool. As an
 * open-helper factory, it builds database helpers that use the no-backup directory. Both paths
 * rely on the stored context: one constructor narrows it to the application context and the other
 * keeps it as given.
 */
package app.text;

import app.browser.CustomTabsHelper;

import android.content.Context;

import com.google.android.gms.internal.ads.w81;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import checks.Intrinsics;
import database.OpenHelper;
import database.OpenHelperFactory;
import loader.AdLoader;
import sqlite.SupportOpenHelper;
import workers.LoadTask;

public final class ConnectivityHelper implements InitCallback, OpenHelperFactory {
    public final Context context;

    public ConnectivityHelper(Context context, boolean z) {
        this.context = context;
    }

    @Override
    public void onInitialized(AdLoader adData) {
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer");
        // Zero core threads and at most one worker. An idle worker exits after 15 seconds, and the
        // unbounded deque queues any extra tasks.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The executor is passed along with the loader so the task can reach the pool that runs
        // it.
        threadPoolExecutor.execute(new LoadTask(this, adData, threadPoolExecutor, 4));
    }

    @Override
    public OpenHelper create(CustomTabsHelper configuration) {
        String str = (String) configuration.delegate;
        w81 callback = (w81) configuration.source;
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Null or empty names fail early, because a no-backup database needs a file name.
        if (str == null || str.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        // The rebuilt configuration carries the same name and callback plus the true flag, and its
        // fields then feed the helper.
        CustomTabsHelper noBackupConfiguration = new CustomTabsHelper(this.context, str, callback, true);
        return new SupportOpenHelper((Context) noBackupConfiguration.holder, (String) noBackupConfiguration.delegate, (w81) noBackupConfiguration.source, noBackupConfiguration.closed);
    }

    public ConnectivityHelper(Context context) {
        this.context = context.getApplicationContext();
    }
}
