package app.language;

import android.os.Build;

import com.google.android.gms.internal.measurement.d5_2;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import intrinsics.Intrinsics;

import collections.CollectionUtils;
import collections.ListUtils2;

import builders.LocaleList;

public final class LanguageRepository {
  public Set languageTags;
  /**
   * The first entry is always null, meaning the system default; the tags follow in the set's
   * iteration order.
   */
  public final LocaleList getLocales() {
    LocaleList mutableList = d5_2.l();
    mutableList.add(null);
    Iterable<String> iterable = ListUtils2.toList(languageTags);
    ArrayList arrayList = new ArrayList(
        CollectionUtils.sizeOrDefault(iterable, 10));
    for (String str : iterable) {
      Locale locale;
      // Locale.of is used only from API 36; older releases use the constructor, which also gives a
      // language-only locale.
      if (Build.VERSION.SDK_INT >= 36) {
        locale = Locale.of(str);
        Intrinsics.checkNotNull(locale);
      } else {
        locale = new Locale(str);
      }
      arrayList.add(locale);
    }
    mutableList.addAll(arrayList);
    return d5_2.c(mutableList);
  }
}
