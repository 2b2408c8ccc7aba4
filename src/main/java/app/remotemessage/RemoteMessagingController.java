/*
 * On each remote config update, decides whether the foreground activity should show a
 * forced-update screen or an important message, and records the ids of shown messages in a
 * preferences store. The constructor registers with Analytics as a config listener and as a
 * special-message provider, then launches a coroutine on the process lifecycle scope.
 * showRemoteMessage first compares the app's version code with RM_RequiredAppVersionCode and opens
 * UpdateRequiredFragment when the app is older. Otherwise it asks the AdController for a
 * MessageResult, and on MessageAvailable it opens ImportantMessageFragment and adds the message id
 * to the saved set. Both screens go through openFullscreen, which marks the intent with
 * rmActivity.
 */
package app.remotemessage;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.datastore.preferences.core.Preferences;
import androidx.lifecycle.ProcessLifecycleOwner;

import analytics.Analytics;
import app.analytics.RemoteConfigListener;
import app.analytics.SpecialMessageProvider;
import app.datastore.PreferencesFactory;
import app.delay.DispatchingSuspendLambda;
import app.importantmessage.ImportantMessageFragment;
import app.lambda.SwitchLambda;
import app.lifecycle.AppLifecycleTracker;
import logging.ElevationLogger;
import app.messages.MessageAvailable;
import app.messages.MessageConfig;
import app.messages.MessageResult;
import support.BundleBuilder;
import app.repository.AdController;
import app.updaterequired.UpdateRequiredFragment;

import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;


import java.util.Map;
import java.util.Set;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function2;
import androidx.core.os.BundleKt;

/**
 * Показывает экран обязательного обновления или важное сообщение
 * из удалённой конфигурации и сохраняет идентификаторы показанных сообщений.
 */
public final class RemoteMessagingController implements RemoteConfigListener, SpecialMessageProvider
{
    public static RemoteMessagingController instance;

    public final AdController repository = new AdController(4);

    /**
     * AppLifecycleTracker.instance must be set before construction; otherwise this throws
     * IllegalArgumentException after both Analytics registrations have already been made.
     */
    public RemoteMessagingController()
    {
        Analytics.tracker.addRemoteConfigListener(this);
        Analytics.tracker.addSpecialMessageProvider(this);

        AppLifecycleTracker tracker = AppLifecycleTracker.instance;

        if (tracker == null)
        {
            throw new IllegalArgumentException("Required value was null.");
        }

        ProcessLifecycleOwner processLifecycle = tracker.lifecycleOwner;

        // The coroutine body is a DispatchingSuspendLambda given the process lifecycle owner and
        // this controller, and it runs in that owner's lifecycle scope.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(processLifecycle),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                (Function2) new DispatchingSuspendLambda(processLifecycle, this, null, 14)
        );
    }

    /**
     * Changes the caller's bundle by adding rmActivity=true, then starts FullscreenActivity with
     * those extras and with no transition animation.
     */
    public static void openFullscreen(AppCompatActivity activity, Bundle bundle)
    {
        // помечаем экран, чтобы не открывать сообщение поверх него повторно
        bundle.putAll(BundleKt.bundleOf(new Pair("rmActivity", Boolean.TRUE)));
        Intent intent = new Intent(activity, FullscreenActivity.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    @Override
    public final void onRemoteConfigUpdated(Map remoteConfig)
    {
        this.showRemoteMessage();
    }

    public final void showRemoteMessage()
    {
        AppLifecycleTracker tracker = AppLifecycleTracker.instance;

        if (tracker == null)
        {
            throw new IllegalArgumentException("Required value was null.");
        }

        AppCompatActivity activity = tracker.getCurrentActivity();
        // Without a current activity nothing is shown. An activity whose intent carries rmActivity
        // was itself started by openFullscreen, so no second screen is stacked on it.
        if (activity != null && !activity.getIntent().getBooleanExtra("rmActivity", false))
        {
            AdController repo = this.repository;
            String minAppVersion = (String) Analytics.tracker.getRemoteConfig().get("RM_RequiredAppVersionCode");

            Number requiredAppVersionCode;
            // A missing or non-numeric value such as "abc" gives null from toLongOrNull, and the
            // version check is skipped; "120" becomes 120L.
            if (minAppVersion != null)
            {
                requiredAppVersionCode = StringsKt.toLongOrNull(minAppVersion);
            }
            else
            {
                requiredAppVersionCode = null;
            }

            // This same empty map is the parameter map for both analytics events.
            Map map = MapsKt.emptyMap();

            if (requiredAppVersionCode != null)
            {
                long minAppVersionValue = requiredAppVersionCode.longValue();
                AppLifecycleTracker lifecycleTracker = AppLifecycleTracker.instance;

                if (lifecycleTracker == null)
                {
                    throw new IllegalArgumentException("Required value was null.");
                }

                // Example: an installed version code of 110 against a required 120 opens the
                // update screen and returns, so no important message is considered; 120 or higher
                // falls through.
                if (lifecycleTracker.getVersionCode() < minAppVersionValue)
                {
                    Analytics.tracker.logEvent("OpenUpdateAppScreen", map);
                    openFullscreen(activity, BundleBuilder.forFragment(Reflection.getOrCreateKotlinClass(UpdateRequiredFragment.class), BundleKt.bundleOf()));

                    return;
                }
            }

            // The result is logged before the branch, whether or not a message is available.
            MessageResult message = repo.getMessageResult();
            String logMessage = "Remote messaging config result " + message;
            ((ElevationLogger) ElevationLogger.lazyInstance.getValue()).log("halo_remote_mess_ib", logMessage);

            if (message instanceof MessageAvailable)
            {
                MessageConfig messageConfig = ((MessageAvailable) message).config;
                Analytics.tracker.logEvent("ShowImportantMessageScreen", map);

                Bundle bundle = BundleKt.bundleOf(new Pair("messageConfig", messageConfig));
                openFullscreen(activity, BundleBuilder.forFragment(Reflection.getOrCreateKotlinClass(ImportantMessageFragment.class), bundle));

                // The id is recorded only after the screen has been started.
                String id = messageConfig.id;

                AppLifecycleTracker lifecycleTracker = AppLifecycleTracker.instance;

                if (lifecycleTracker == null)
                {
                    throw new IllegalArgumentException("Required value was null.");
                }

                // Reads the stored set of shown ids under the repository's shownIdsKey; an absent
                // entry is treated as an empty set below.
                Set savedIds = (Set) PreferencesFactory.open(lifecycleTracker.getLocalizedContext(), "remote-messaging-lib-android").read().get((Preferences.Key) repo.shownIdsKey);

                // запоминаем показанное сообщение
                Set updated = CollectionsKt.toMutableSet(savedIds == null ? SetsKt.emptySet() : savedIds);
                // Because this is a set, showing the same message again leaves a single entry for
                // its id.
                updated.add(id);

                AppLifecycleTracker currentTracker = AppLifecycleTracker.instance;

                if (currentTracker == null)
                {
                    throw new IllegalArgumentException("Required value was null.");
                }

                // The updated set is passed to edit inside a SwitchLambda together with the
                // repository; the read above and this edit are separate store calls.
                PreferencesFactory.open(currentTracker.getLocalizedContext(), "remote-messaging-lib-android").edit(new SwitchLambda(8, repo, updated));
            }
        }
    }

    /**
     * Ignores the continuation and returns at once a one-element list that pairs the key
     * RemoteMessagingSpecialMessage with the current MessageResult.
     */
    @Override
    public final Object getSpecialMessage(kotlin.coroutines.Continuation continuation)
    {
        MessageResult message = this.repository.getMessageResult();
        return CollectionsKt.listOf(new Pair("RemoteMessagingSpecialMessage", message));
    }
}
