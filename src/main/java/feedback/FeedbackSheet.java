/*
 * A sheet that asks the user for feedback. onCreateView inflates the layout. onViewCreated fills
 * the title and description with the app name and sets this sheet as the button's click listener.
 * onButtonClick then logs an analytics event and builds a numbered list of feature and fixed
 * questions, which it shows in a dialog. Each step reads AppLifecycleTracker.instance and throws
 * IllegalArgumentException when it is null.
 */
package feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melralor.terrain.radar.R;

import analytics.Analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.appset.MultiHolder;

import app.billing.ui.MultiStepAction;

import kotlin.jvm.functions.Function1;

import app.text.LifecycleHook;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LifecycleOwner;

import dialogs.AdsDialogs;

import app.lifecycle.AppLifecycleTracker;


import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import sheet.BaseSheet;

public final class FeedbackSheet extends BaseSheet {
    /**
     * Created when the sheet is constructed, so the tracker must already be set at that point or
     * construction fails.
     */
    public final FeedbackSettings feedbackSettings = new FeedbackSettings();
    /**
     * Returned by getSheetTag.
     */
    public final String sheetTag = "FeedbackSheet";

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the returned view is attached to the container by the
        // fragment, not here.
        View inflate = layoutInflater.inflate(R.layout.recommendation_fragment_feedback, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        AppLifecycleTracker appLifecycleTracker = AppLifecycleTracker.instance;
        if (appLifecycleTracker != null) {
            LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
            LifecycleHook lifecycleHook = appLifecycleTracker.cancelledLifecycles;
            // Register the hook only once per view lifecycle owner
            if (((Set) lifecycleHook.target).add(viewLifecycleOwner)) {
                // The hook observes this view lifecycle, and the set membership check above keeps
                // it from being added twice.
                viewLifecycleOwner.getLifecycle().addObserver(lifecycleHook);
            }
            AppLifecycleTracker appLifecycleTracker2 = AppLifecycleTracker.instance;
            if (appLifecycleTracker2 != null) {
                // The app name fills one placeholder in the title format and two placeholders in
                // the description format.
                String appName = appLifecycleTracker2.getAppName();
                ((TextView) view.findViewById(R.id.title)).setText(view.getContext().getString(R.string.feedbackTitle, appName));
                ((TextView) view.findViewById(R.id.description)).setText(view.getContext().getString(R.string.feedbackDesc, appName, appName));
                ((TextView) view.findViewById(R.id.button)).setOnClickListener(this);
                return;
            }
            throw new IllegalArgumentException("Required value was null.");
        }
        throw new IllegalArgumentException("Required value was null.");
    }

    @Override
    public final String getSheetTag() {
        return this.sheetTag;
    }

    @Override
    public final void onButtonClick(int viewId) {
        List features;
        // Clicks on any other view id are ignored.
        if (viewId == R.id.button) {
            app.analytics.Analytics analytics = Analytics.tracker;
            analytics.log("FeedbackSendClick", MapsKt.emptyMap());
            this.feedbackSettings.getClass();
            AppLifecycleTracker appLifecycleTracker = AppLifecycleTracker.instance;
            if (appLifecycleTracker != null) {
                Context localizedContext = appLifecycleTracker.getLocalizedContext();
                // Nine fixed question strings, resolved with the localized context so they match
                // the app's chosen locale.
                List questions = CollectionsKt.listOf(localizedContext.getString(R.string.questionFeature1), localizedContext.getString(R.string.questionFeature2), localizedContext.getString(R.string.questionFeature3), localizedContext.getString(R.string.questionFeature4), localizedContext.getString(R.string.questionFeature5), localizedContext.getString(R.string.questionFeature6), localizedContext.getString(R.string.questionFeature7), localizedContext.getString(R.string.questionFeature8), localizedContext.getString(R.string.questionFeature9));
                MultiHolder multiHolder = MultiHolder.instance;
                // Features come from invoking a function with the localized context. An empty list
                // is used when MultiHolder has no instance or the function returns null.
                if (multiHolder == null || (features = (List) ((Function1) multiHolder.features).invoke(localizedContext)) == null) {
                    features = CollectionsKt.emptyList();
                }
                // Features are added before the fixed questions, so they are numbered first. For
                // example, with two features, those become 1 and 2 and the fixed questions become
                // 3 through 11.
                List builder = CollectionsKt.createListBuilder();
                builder.addAll(features);
                builder.addAll(questions);
                List allQuestions = CollectionsKt.build(builder);
                // The size hint uses the list's own size, and 10 applies only if the iterable is
                // not a collection.
                ArrayList numberedQuestions = new ArrayList(CollectionsKt.collectionSizeOrDefault(allQuestions, 10));
                int index = 0;
                for (Object obj : allQuestions) {
                    int nextIndex = index + 1;
                    // The index turns negative only if the int counter overflows, and that case
                    // throws.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    // Numbering is one-based, giving lines such as "1. text".
                    numberedQuestions.add(index + 1 + ". " + obj);
                    index = nextIndex;
                }
                // Items are separated by three newlines and the text ends with two, so ["1. A",
                // "2. B"] becomes "1. A\n\n\n2. B\n\n".
                AdsDialogs.showDialog(this, String.join("\n\n\n", numberedQuestions) + "\n\n", new MultiStepAction(14, this), 1);
                return;
            }
            // Reached when the tracker is null at click time.
            throw new IllegalArgumentException("Required value was null.");
        }
    }
}
