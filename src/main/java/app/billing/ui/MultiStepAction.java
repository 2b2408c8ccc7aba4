/*
 * Single function object whose behavior is fixed by kind at construction: state holds the object
 * each branch casts and works on, and p1 is that branch's input. Kind 0 turns premium features
 * into list rows, 3 acts on a paywall choice, 5 builds the price texts, 6 forwards a location
 * text, 14 handles a feedback result and 20 reads the feature catalog. Every other kind finishes
 * app start tracking. A state or p1 of another type than the branch expects fails with
 * ClassCastException.
 */
package app.billing.ui;

import admodel.AdOutcome;

import android.content.Context;
import android.util.Log;

import app.delay.BaseViewModel;

import billing.model.FeatureItem;
import billing.model.LabelViewModel;
import billing.model.PricesState;

import catalog.CatalogEntry;
import catalog.FeatureCatalog;


import com.melralor.terrain.radar.R;

import currency.CurrencyFormatter;

import errors.UnmatchedBranchException;

import events.EventSink;

import app.address.LatLngText;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.ResultKt;
import offers.SubscriptionOffers;
import app.ads2.RewardedAdsManager;
import app.ads.dialog.PaywallChoice;
import admodel.AdFormat;
import androidx.appcompat.app.AppCompatActivity;
import app.ads.diagnostics.PaywallViewModel;
import androidx.fragment.app.DialogFragment;
import feedback.FeedbackSettings;
import purchase.PurchaseConfig;
import logging.ElevationLogger;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import premium.FeatureIcon;
import premium.FeatureList;
import premium.PremiumFeature;

import premiumflow.PremiumLauncher;

import pricetext.PriceTextFormatter;

import app.lifecycle.AppLifecycleTracker;
import kotlin.math.MathKt;
import kotlin.collections.CollectionsKt;

public final class MultiStepAction implements Function1 {

    public final int kind;
    public final Object state;

    public MultiStepAction(int i, Object obj) {
        this.kind = i;
        this.state = obj;
    }

    @Override
    public final Object invoke(Object p1) {
        Unit unit = Unit.INSTANCE;
        int index = 0;
        SubscriptionOffers priceInfo = null;
        Object obj4 = null;

        Object obj = this.state;
        switch (this.kind) {
            case 0: {
                BaseViewModel viewModel = (FeaturesViewModel) obj;
                var features = (List) p1;
                Intrinsics.checkNotNullParameter(features, "features");
                // The header row comes first: a LabelViewModel titled with the app name plus a
                // plus sign and the go-ad-free string. It is followed by one FeatureItem per
                // feature, in order, so an empty list yields only the header.
                List featuresBuilder = CollectionsKt.createListBuilder();
                var runtime = AppLifecycleTracker.instance;
                // Startup tracking must already have set AppLifecycleTracker.instance, or building
                // the rows throws.
                if (runtime == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }

                var value = runtime.getAppName() + "+";
                var mString2 = viewModel.getString(R.string.goAdFree);
                featuresBuilder.add(new LabelViewModel(value, mString2));
                // collectionSizeOrDefault presizes the list to the collection's size, or to 10
                // when the iterable is not a Collection.
                int capacity = CollectionsKt.collectionSizeOrDefault(features, 10);
                var arrayList = new ArrayList<>(capacity);
                for (var feature : (Iterable<PremiumFeature>) features) {
                    arrayList.add(new FeatureItem(feature));
                }
                featuresBuilder.addAll(arrayList);
                var rowTakeBuilder = CollectionsKt.build(featuresBuilder);
                return rowTakeBuilder;
            }
            case 3: {
                var viewModel4 = (RewardedAdsManager) obj;
                var choice = (PaywallChoice) p1;
                Intrinsics.checkNotNullParameter(choice, "result");
                EventSink logger = viewModel4.events;
                // getClass only forces a null check on the event sink before any branch uses it.
                logger.getClass();

                // Ordinal 0 lets the flow proceed, and 1 opens the premium purchase and logs that
                // choice. Ordinal 2 logs that the rewarded ad was declined, and any other ordinal
                // throws UnmatchedBranchException.
                int choiceOrdinal = choice.ordinal();
                if (choiceOrdinal != 0) {
                    var adType = AdFormat.RewardedAd;
                    if (choiceOrdinal == 1) {
                        PremiumLauncher launcher = PremiumLauncher.INSTANCE;
                        AppCompatActivity purchaseFlow = PremiumLauncher.currentActivity();
                        // With no current activity the purchase screen is skipped, but the choice
                        // is still logged.
                        if (purchaseFlow != null) {
                            PremiumLauncher.launch(purchaseFlow);
                        }

                        var logImpression = new AdOutcome(adType, "User chose go premium");

                        logger.log(logImpression);
                    } else if (choiceOrdinal == 2) {
                        AdOutcome logImpression2 = new AdOutcome(adType, "User chose not to show rewarded");
                        logger.log(logImpression2);
                    } else {
                        throw new UnmatchedBranchException(0, 0);
                    }

                } else {
                    logger.proceed();
                }

                return unit;
            }
            case 5: {
                var viewModel6 = (PaywallViewModel) obj;
                var configResult = p1;
                PriceTextFormatter BillingManager = viewModel6.priceFormatter;
                // A null input, or a Throwable in place of offers, leaves priceInfo null. The
                // state then falls back to a dash in all six text fields, with no offers attached.
                if (configResult != null) {
                    Object result = configResult;
                    if (result instanceof Throwable) {
                        result = null;
                    }
                    priceInfo = (SubscriptionOffers) result;
                }
                Context context = (Context) BillingManager.context;
                var pricesFormatter = (CurrencyFormatter) BillingManager.currencyFormatter;

                if (priceInfo == null) {
                    var a = "-";
                    var isFree = new PricesState(a, a, a, a, a, a, null);
                    return isFree;
                }

                var basePrice = priceInfo.monthly;
                var isFree2 = priceInfo.yearly;
                var mBasePrice = BillingManager.formatPrice(basePrice);
                var formattedPrice = BillingManager.formatPrice(isFree2);

                Currency mCurrency = isFree2.currency;
                double amount = isFree2.amount;
                pricesFormatter.getClass();
                // perYear is the yearly amount formatted in its currency, followed by the currency
                // symbol, a slash and the localized year word.
                var perYearPrice = CurrencyFormatter.format(amount, mCurrency);
                var perYear = perYearPrice + " " + mCurrency.getSymbol() + " / " + context.getString(R.string.yearCap);
                // Saving compares monthly equivalents: a yearly plan at 4.0 per month against a
                // monthly plan at 5.0 gives (1 - 0.8) * 100 = 20. That value is rounded to the
                // nearest integer and put into the savePrice string.
                var saveInPercent = (1.0d - (isFree2.monthlyAmount / basePrice.monthlyAmount)) * 100.0d;
                var saving = MathKt.roundToInt(saveInPercent);
                var savePrice = context.getString(R.string.savePrice, Integer.valueOf(saving));
                Intrinsics.checkNotNullExpressionValue(savePrice, "getString(...)");
                // Each plan's period text comes from its own billing period and trial period.
                var savingsPricePerMonth = BillingManager.formatPeriod(basePrice.billingPeriod, basePrice.trialPeriod);
                var perMonthFormatted = BillingManager.formatPeriod(isFree2.billingPeriod, isFree2.trialPeriod);
                var d = new PricesState(mBasePrice, formattedPrice, perYear, savePrice, savingsPricePerMonth,
                        perMonthFormatted, priceInfo);
                return d;
            }
            case 6: {
                var viewModel7 = (Function1) obj;
                var latLngString = (LatLngText) p1;
                // Hands the location text unchanged to the wrapped function and returns Unit.
                Intrinsics.checkNotNullParameter(latLngString, "latLngString");
                viewModel7.invoke(latLngString);
                return unit;
            }
            case 14: {
                var viewModel12 = (DialogFragment) obj;
                // Only a true result stores that feedback was sent and then dismisses the dialog.
                // A throw from dismiss is caught and does not escape, and false does nothing.
                if ((Boolean) p1) {
                    new FeedbackSettings().logger.edit(preferences -> { preferences.set(FeedbackSettings.didSendFeedbackKey, true); return Unit.INSTANCE; });
                    try {
                        viewModel12.dismiss();
                    } catch (Throwable e2) {
                        ResultKt.createFailure(e2);
                    }
                }
                return unit;
            }
            case 20: {
                var configPropertyDelegate = (PurchaseConfig) obj;
                var context2 = (Context) p1;
                Intrinsics.checkNotNullParameter(context2, "it");
                var configState = (FeatureCatalog) configPropertyDelegate.read(context2);

                // The cast lets only a FeatureCatalog or null through; null fails this check and
                // ends in UnmatchedBranchException.
                if (configState instanceof FeatureCatalog) {
                    Iterable collection = configState.entries;
                    final int capacity = CollectionsKt.collectionSizeOrDefault(collection, 10);
                    var collectionSizeOrDefault = new ArrayList(capacity);
                    // Each catalog entry becomes a PremiumFeature with its title, its description
                    // and the same radar drawable as icon, keeping catalog order.
                    for (CatalogEntry entry : (Iterable<CatalogEntry>) collection) {
                        Intrinsics.checkNotNullParameter(entry, "<this>");
                        var n = entry.title;
                        var image = entry.description;
                        var icon = new FeatureIcon(R.drawable.radar_24px);
                        collectionSizeOrDefault.add(new PremiumFeature(n, image, icon));
                    }
                    return new FeatureList(collectionSizeOrDefault);
                }
                throw new UnmatchedBranchException(0, 0);
            }
            default: {
                var tracker = (AppLifecycleTracker) obj;
                var throwable = (Throwable) p1;
                var log = ElevationLogger.instance;
                // Logs that app start finished and clears startupJob on the tracker.
                log.info("halo_lifecycle_lib", "Finished app start");
                tracker.startupJob = null;
                return unit;
            }
        }
    }

}
