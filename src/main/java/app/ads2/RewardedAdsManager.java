/*
 * Owns four full-screen ad units and a banner manager, and passes the AdvertViewer calls on to
 * helper objects built from those units. The constructor registers this object with the app
 * lifecycle tracker, the analytics tracker and the consent manager, then starts observing
 * purchases. AppLifecycleTracker.instance must therefore already exist when this object is built.
 * When an activity is reported ready, it registers result listeners for the rewarded, success and
 * countdown dialogs. Remote-config updates rebuild the shared ad settings, and collectDiagnostics
 * gathers unit, banner, consent, SDK and current-ad state into one map.
 */
package app.ads2;

import com.google.android.gms.ads.VersionInfo;
import ads.AdManager;
import android.text.TextUtils;
import dialogs.AdsDialogs;
import app.ads.AdLoaderByKind;
import app.ads.ManagedAd;
import app.ads.controller.AdController;
import admodel.AdFormat;
import admodel.AdFailure;
import app.ads.open.OpenAdController;
import app.ads3.RewardedAdCoroutine;
import analytics.Analytics;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.ads.MobileAds;
import events.EventSink;
import java.util.List;
import java.util.Collections;
import app.analytics.DiagnosticsProvider;
import app.analytics.RemoteConfigListener;
import app.appset.MultiHolder;
import app.appset.RewardedInterstitialLoader;
import app.banner.BannerAd;
import app.banner.BannerContainer;
import app.banner.BannerManager;
import app.billing.ui.MultiStepAction;
import app.blocker.UserActionBlockerHolder;
import app.blocker.UserActionBlockerProvider;
import app.config.StartupConfig;
import app.consent2.AdsConsentHolder;
import app.consent2.AdsConsentProvider;
import app.consent.ConsentManager;
import app.dialog.DialogHelper;
import app.lifecycle.ActivityReadyListener;
import app.lifecycle.AppLifecycleTracker;
import app.lifecycle.CallIfNoMoreImportantPriority;
import app.rewarded.ClientKey;
import app.tasks.CoroutineStep;
import app.ui.handlers.MultiActionHandler;
import app.util.StringUtils;
import kotlin.coroutines.Continuation;
import app.ads.InterstitialCoordinator;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import ng.SpreadBuilder;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class RewardedAdsManager implements AdvertViewer, ActivityReadyListener, RemoteConfigListener, DiagnosticsProvider {

    /**
     * The constructor builds each unit with its own AdLoaderByKind argument, and the helper fields
     * below take these same instances.
     */
    public final AdManager interstitialAdUnit;
    public final AdManager rewardedInterstitialAdUnit;
    public final AdManager rewardedAdUnit;
    public final AdManager openAdUnit;
    /**
     * Although it is named activityRegistry, this is the BannerManager. showAd attaches banners
     * through it, and collectDiagnostics reads its per-host ads and its pending and bound
     * containers.
     */
    public final BannerManager activityRegistry;
    public final RewardedInterstitialLoader rewardedInterstitialLoader;
    /**
     * Serves showInterstitialAdIfNeeded and is built from both the rewarded-interstitial loader
     * and the plain interstitial unit.
     */
    public final InterstitialCoordinator adLoadCoordinator;
    /**
     * Serves unlockFeatureIfNeeded and is built on the rewarded unit, which it shares with
     * rewardedAdStarter.
     */
    public final MultiHolder rewardedAdPolicy;
    public final ClientKey rewardedAdStarter;
    public final OpenAdController rewardedAdRequester;
    /**
     * Receives this manager at construction; hideAdsForDurationIfNeeded offers the rewarded-ad
     * flow through it.
     */
    public final EventSink events = new EventSink(this);

    @Override
    public final void showAd(RelativeLayout container) {
        activityRegistry.attachBanner(container);
    }

    @Override
    public final void showInterstitialAdIfNeeded(String featureName, Integer requiredClicks, Function1 callback) {
        adLoadCoordinator.showInterstitialAdIfNeeded(featureName, requiredClicks, callback);
    }

    /**
     * Offers a rewarded ad that removes the ads for the configured period (RewardedAdDialog: watch
     * ad, go premium, cancel); the callback gets whether ads still show afterwards.
     */
    @Override
    public final void hideAdsForDurationIfNeeded(boolean showInfo, Function1 callback) {
        events.offer(AdFormat.RewardedAd, showInfo, callback);
    }

    @Override
    public final void unlockFeatureIfNeeded(String featureName, int numberOfAds, boolean showInfo, boolean showFeature, Function1 callback) {
        rewardedAdPolicy.unlockFeature(featureName, numberOfAds, showInfo, callback);
    }

    public final void refreshRemoteConfig() {
        // onRemoteConfigUpdated does not read the map's contents and only rebuilds the settings,
        // so calling it with an empty map forces a rebuild.
        onRemoteConfigUpdated(Collections.emptyMap());
    }

    public final void showRewardedAd(boolean force, Function1 callback) {
        AdController adController = AdController.INSTANCE;
        // The handler is created before any check and captures the current canShowAds value, so
        // both the early failure below and the coroutine report through this one object.
        ConsentChangeHandler abstractRewardedAd = new ConsentChangeHandler(AdController.getAdConfig().canShowAds(), this, callback);
        ClientKey clientKey = this.rewardedAdStarter;
        clientKey.getClass();
        String noAdsReason = AdController.getAdConfig().getNoAdsReason();
        // A non-null no-ads reason ends the flow at once. The handler gets an AdFailure for the
        // rewarded format carrying an IllegalStateException with that reason, and no coroutine is
        // launched.
        if (noAdsReason != null) {
            abstractRewardedAd.invoke(new AdFailure(AdFormat.RewardedAd, new IllegalStateException(noAdsReason)));
            return;
        }
        AppLifecycleTracker appLifecycleTracker = AppLifecycleTracker.instance;
        // Without a lifecycle tracker the call throws IllegalArgumentException before any ad work
        // is started.
        if (appLifecycleTracker == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // The load-and-show coroutine runs in the scope of the tracker's processLifecycle owner
        // rather than an activity's scope, and force is passed to it unchanged.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(appLifecycleTracker.processLifecycle), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RewardedAdCoroutine(clientKey, force, abstractRewardedAd));
    }

    @Override
    public final Object collectDiagnostics(Continuation continuation) {
        // Pairs are added in a fixed order: four unit statuses, numbered banner ads, numbered
        // banner containers, consent, SDK init status, SDK version, current ad and blocker state.
        SpreadBuilder pairList = new SpreadBuilder(0);
        String statusString = this.interstitialAdUnit.getStatusString();
        pairList.a(new Pair("AdManagerInterstitial", statusString));
        String statusString2 = this.openAdUnit.getStatusString();
        pairList.a(new Pair("AdManagerOpen", statusString2));
        String statusString3 = this.rewardedInterstitialAdUnit.getStatusString();
        pairList.a(new Pair("AdManagerRewardedInterstitial", statusString3));
        String statusString4 = this.rewardedAdUnit.getStatusString();
        pairList.a(new Pair("AdManagerRewarded", statusString4));
        BannerManager bannerManager = this.activityRegistry;
        Set<Map.Entry> entrySet = (Set) bannerManager.adsByHost.entrySet();
        ArrayList arrayList = new ArrayList();
        // Each ad becomes a string prefixed by its key's simple class name. For example, a key of
        // class MainActivity gives "MainActivity=" followed by the ad's describe() text.
        for (Map.Entry entry : entrySet) {
            Iterable iterable = (Iterable) entry.getValue();
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            Iterator it = iterable.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                BannerAd bannerAd = (BannerAd) it.next();
                arrayList2.add(entry.getKey().getClass().getSimpleName() + "=" + bannerAd.describe());
            }
            CollectionsKt.addAll(arrayList, arrayList2);
        }
        ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it2 = arrayList.iterator();
        int index = 0;
        while (it2.hasNext()) {
            String str = (String) it2.next();
            int nextIndex = index + 1;
            // The index only goes negative if the counter wraps past Integer.MAX_VALUE, and
            // throwIndexOverflow then throws.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // The index runs across all hosts rather than restarting for each one, so labels are
            // numbered from 0 over the flattened list.
            arrayList3.add(new Pair(StringUtils.withIndex(index, "AdManagerBanner"), str));
            index = nextIndex;
        }
        pairList.c((Pair[]) arrayList3.toArray(new Pair[0]));
        bannerManager.getClass();
        // Pending containers first, then the ones bound to an ad
        List containerBuilder = CollectionsKt.createListBuilder();
        containerBuilder.addAll(bannerManager.pendingContainers.values());
        containerBuilder.addAll(bannerManager.containers);
        List activeContainers = CollectionsKt.build(containerBuilder);
        ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(activeContainers, 10));
        ListIterator listIterator = activeContainers.listIterator(0);
        while (true) {
            ListIterator builderIterator = listIterator;
            if (!builderIterator.hasNext()) {
                break;
            }
            BannerContainer bannerContainer = (BannerContainer) builderIterator.next();
            StringBuilder append = new StringBuilder("(").append("Id=" + bannerContainer.containerId + ", ");
            // A container with no matching ad prints AdCompatId=null. The result looks like
            // "(Id=<id>, AdCompatId=null, IsAttached=false, Activity=MainActivity)".
            BannerAd findBannerAd = bannerManager.findBannerAd(bannerContainer);
            arrayList4.add(append.append("AdCompatId=" + (findBannerAd != null ? findBannerAd.adId : null) + ", ").append("IsAttached=" + bannerContainer.container.isAttachedToWindow() + ", ").append("Activity=" + bannerContainer.activity.getClass().getSimpleName()).append(")").toString());
        }
        ArrayList arrayList5 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList4, 10));
        Iterator it3 = arrayList4.iterator();
        // Containers get their own counter starting again at 0 under the AdManagerBannerContainer
        // label.
        int containerIndex = 0;
        while (it3.hasNext()) {
            String str2 = (String) it3.next();
            int nextContainerIndex = containerIndex + 1;
            if (containerIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            arrayList5.add(new Pair(StringUtils.withIndex(containerIndex, "AdManagerBannerContainer"), str2));
            containerIndex = nextContainerIndex;
        }
        pairList.c((Pair[]) arrayList5.toArray(new Pair[0]));
        AdsConsentProvider.instance.getClass();
        Boolean canRequestAds = AdsConsentHolder.instance.canRequestAds();
        pairList.a(new Pair("CanRequestAds", canRequestAds));
        // The adapter status is queried only after AdController.initDone is set. Before that the
        // entry is still added, with a null value.
        if (AdController.initDone.get()) {
            pairList.a(new Pair("AdmobInitializationStatus", AdsDialogs.formatAdapterStatus(MobileAds.getInitializationStatus())));
        } else {
            pairList.a(new Pair("AdmobInitializationStatus", null));
        }
        // The string is split on literal dots, so "24.6.0" gives VersionInfo(24, 6, 0). A string
        // without exactly three parts, or with a non-numeric part, gives 0.0.0.
        String[] strArr = TextUtils.split("24.6.0", "\\.");
        VersionInfo version;
        if (strArr.length != 3) {
            version = new VersionInfo(0, 0, 0);
        } else {
            try {
                version = new VersionInfo(Integer.parseInt(strArr[0]), Integer.parseInt(strArr[1]), Integer.parseInt(strArr[2]));
            } catch (NumberFormatException e) {
                version = new VersionInfo(0, 0, 0);
            }
        }
        pairList.a(new Pair("AdmobVersion", version));
        AdController adController = AdController.INSTANCE;
        Reference reference = AdController.shownAdRef;
        // shownAdRef is a Reference, so its ad may already be cleared. A missing reference or a
        // cleared referent records CurrentAd as null.
        ManagedAd shownAdCopy = reference != null ? (ManagedAd) reference.get() : null;
        String describe = shownAdCopy != null ? shownAdCopy.describe() : null;
        pairList.a(new Pair("CurrentAd", describe));
        UserActionBlockerProvider.instance.getClass();
        Boolean shouldBlock = UserActionBlockerHolder.instance.shouldBlock();
        pairList.a(new Pair("UserActionBlockerShouldBlock", shouldBlock));
        ArrayList arrayList6 = pairList.list;
        // Kotlin's mapOf keeps insertion order, so the map iterates in the order the pairs were
        // added. A later pair with a duplicate key replaces the earlier value.
        return MapsKt.mapOf((Pair[]) arrayList6.toArray(new Pair[arrayList6.size()]));
    }

    @Override
    public final void onActivityReady(AppCompatActivity activity) {
        // Both coroutines use the activity's lifecycle scope, so they are cancelled when that
        // activity's lifecycle is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadDataTask(activity, null, 1));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineStep(activity, activity, null, 7));
        MultiStepAction multiStepAction = new MultiStepAction(3, this);
        MultiActionHandler rewardedDialogHandler = new MultiActionHandler(18, multiStepAction);
        // The RewardedAdDialog result goes to a MultiStepAction bound to this manager, wrapped
        // twice. The activity is the lifecycle owner, so the listener lives only as long as that
        // activity.
        activity.getSupportFragmentManager().setFragmentResultListener("RewardedAdDialog", activity, new StartupConfig(9, rewardedDialogHandler));
        // Each success dialog gets its own RewardedAdTrigger on this manager, distinguished by the
        // second argument 0, 1 or 2. The countdown dialog below uses 3.
        DialogHelper.setResultListener(activity, "FeatureRewardedSuccessDialog", new RewardedAdTrigger(this, 0));
        DialogHelper.setResultListener(activity, "RewardedInterstitialAdSuccessDialog", new RewardedAdTrigger(this, 1));
        DialogHelper.setResultListener(activity, "RemoveAdsRewardedSuccessDialog", new RewardedAdTrigger(this, 2));
        RewardedAdTrigger rewardedAdTrigger = new RewardedAdTrigger(this, 3);
        MultiActionHandler countdownDialogHandler = new MultiActionHandler(17, rewardedAdTrigger);
        activity.getSupportFragmentManager().setFragmentResultListener("AdCountdownDialog", activity, new StartupConfig(9, countdownDialogHandler));
    }

    public RewardedAdsManager() {
        // All four units are created before the helpers, because each helper takes a unit or the
        // loader as a constructor argument.
        this.interstitialAdUnit = new AdManager(new AdLoaderByKind(0));
        this.rewardedInterstitialAdUnit = new AdManager(new AdLoaderByKind(1));
        this.rewardedAdUnit = new AdManager(new AdLoaderByKind(3));
        this.openAdUnit = new AdManager(new AdLoaderByKind(2));
        this.activityRegistry = new BannerManager();
        this.rewardedInterstitialLoader = new RewardedInterstitialLoader(this.rewardedInterstitialAdUnit);
        this.adLoadCoordinator = new InterstitialCoordinator(this.rewardedInterstitialLoader, this.interstitialAdUnit);
        this.rewardedAdPolicy = new MultiHolder(this.rewardedAdUnit);
        this.rewardedAdStarter = new ClientKey(this.rewardedAdUnit);
        this.rewardedAdRequester = new OpenAdController(this.openAdUnit);
        // AppLifecycleTracker.instance is read and checked again before each use. A null at any of
        // these points aborts construction with IllegalArgumentException.
        AppLifecycleTracker appLifecycleTracker = AppLifecycleTracker.instance;
        if (appLifecycleTracker == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        appLifecycleTracker.activityReadyListeners.add(this);
        Analytics.tracker.getClass();
        Analytics.tracker.addRemoteConfigListener(this);
        AdsConsentProvider.instance.getClass();
        ConsentManager consentManager = AdsConsentHolder.instance;
        consentManager.getClass();
        AppLifecycleTracker appLifecycleTracker2 = AppLifecycleTracker.instance;
        if (appLifecycleTracker2 == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // The consent manager is registered for app start with a CallIfNoMoreImportantPriority of
        // 0.99, then added as an activity-ready listener, and this manager is added to its
        // listener list.
        appLifecycleTracker2.registerAppStartListener(consentManager, new CallIfNoMoreImportantPriority(0.99d));
        AppLifecycleTracker appLifecycleTracker3 = AppLifecycleTracker.instance;
        if (appLifecycleTracker3 == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        appLifecycleTracker3.activityReadyListeners.add(consentManager);
        consentManager.getClass();
        consentManager.listeners.add(this);
        // This makes collectDiagnostics available to the analytics tracker as a diagnostics
        // provider.
        Analytics.tracker.addDiagnosticsProvider(this);
        AppLifecycleTracker appLifecycleTracker4 = AppLifecycleTracker.instance;
        if (appLifecycleTracker4 == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // Purchase observation starts here with argument 0, while observePurchases launches the
        // same task with 1, both in the process lifecycle scope.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(appLifecycleTracker4.processLifecycle), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObservePurchasesTask(this, null, 0));
    }

    @Override
    public final void onRemoteConfigUpdated(Map remoteConfig) {
        Intrinsics.checkNotNullParameter(remoteConfig, "remoteConfig");
        AdController adController = AdController.INSTANCE;
        AdsSettings adConfig = AdController.getAdConfig();
        // The config is rebuilt from its own internalBuilder, not from remoteConfig. It must be
        // replaced before validateConfig runs so that validation sees the rebuilt values.
        adConfig.config = ((config.AdsConfigBuilder) adConfig.config.internalBuilder).build();
        adConfig.validateConfig();
    }

    public final void observePurchases() {
        AppLifecycleTracker appLifecycleTracker = AppLifecycleTracker.instance;
        if (appLifecycleTracker == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // Like the constructor's launch, this throws IllegalArgumentException if the lifecycle
        // tracker is missing, and otherwise starts ObservePurchasesTask with argument 1.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(appLifecycleTracker.processLifecycle), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObservePurchasesTask(this, null, 1));
    }
}
