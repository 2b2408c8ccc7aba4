/*
 * Dialog for picking the app language. getDialogData builds one label per entry of the
 * supported-locale list, showing the leading null entry as the system-default label. buildResult
 * maps the tapped button's index back into a fresh copy of that list. It then either applies the
 * locale at once or launches a background task on the activity's lifecycle scope. Labels and
 * indices line up only while getLocales returns the same order on both calls.
 */
package app.language;

import android.os.Bundle;


import app.ads.BackgroundTask;
import app.dialog.BaseDialog;
import app.dialog.DialogAction;
import app.dialog.DialogData;
import app.dialog.ButtonAction;

import app.locale.LocaleResolver;

import com.melralor.terrain.radar.R;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import dialogs.AdsDialogs;


import kotlin.collections.CollectionsKt;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function2;

public final class LanguageSettingsFragment extends BaseDialog {
  @Override // app.dialog.BaseDialog
  public final DialogData getDialogData() {
    String string = AdsDialogs.getString(R.string.appLanguage,
            this);
    String string2 = AdsDialogs.getString(R.string.cancel,
            this);
    List locales =
            ((LocaleResolver) LocaleResolver.codec.getValue()).supportedLanguages.getLocales();
    ArrayList arrayList = new ArrayList(
            CollectionsKt.collectionSizeOrDefault(
                    locales, 10));
    ListIterator listIterator = locales.listIterator(0);
    while (true) {
      ListIterator localeListIterator = listIterator;
      if (!localeListIterator.hasNext()) {
        // Once every locale has a label, the dialog is built from the title, the cancel text and
        // the label list.
        return new DialogData(string, null, null, string2, null, arrayList, null, 429);
      }
      Locale locale = (Locale) localeListIterator.next();
      arrayList.add(
              locale == null ? AdsDialogs.getString(R.string.systemDefault, this) :
                      locale.getDisplayLanguage(locale));
    }
  }
  @Override // app.dialog.BaseDialog
  public final Bundle buildResult(DialogAction dialogAction) {
    Intrinsics.checkNotNullParameter(dialogAction, "action");
    FragmentActivity activityHost =
            getActivity();
    // Any action other than a button press, or a fragment no longer attached to an activity,
    // changes nothing.
    if (dialogAction instanceof ButtonAction && activityHost != null) {
      LocaleStore repository =
              ((LocaleResolver) LocaleResolver.codec.getValue()).store;
      List locales = ((LocaleResolver) LocaleResolver.codec.getValue()).supportedLanguages.getLocales();
      // An index outside the list gives null, which then takes the same path as the system-default
      // entry.
      Locale locale = (Locale) CollectionsKt.getOrNull(locales,
              ((ButtonAction) dialogAction).getIndex());
      repository.getClass();
      boolean z = true;
      // Debuggable builds and English need no language split
      if (locale == null
              || (repository.app.application.getApplicationInfo().flags & 2) != 0
              || Intrinsics.areEqual(
              locale.getLanguage(),
              Locale.ENGLISH.getLanguage())) {
        repository.applyLocale(locale);
      } else {
        Object installedLanguages =
                repository.installManager.getInstalledLanguages();
        Intrinsics.checkNotNullExpressionValue(installedLanguages,
                "getInstalledLanguages(...)");
        Iterable<String> iterable =
                (Iterable) installedLanguages;
        ArrayList arrayList = new ArrayList(
                CollectionsKt.collectionSizeOrDefault(
                        iterable, 10));
        // Installed tags are reduced to bare language codes, so an installed "fr-FR" matches a
        // chosen "fr".
        for (String str : iterable) {
          arrayList.add(Locale.forLanguageTag(str).getLanguage());
        }
        Set set = CollectionsKt.toSet(arrayList);
        if (!set.contains(locale.getLanguage())) {
          z = false;
        }
        // The locale is applied directly only when its language is already installed; otherwise
        // installation work runs in the coroutine below.
        if (z) {
          repository.applyLocale(locale);
        } else {
          // The lifecycle scope cancels the task if the activity is destroyed before it completes.
          BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activityHost),
                  EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new BackgroundTask(repository, activityHost, locale,
                          24));
        }
      }
    }
    // An empty Bundle is returned on every path; the language change happens through the side
    // effects above.
    return new Bundle();
  }
}
