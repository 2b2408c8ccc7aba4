/*
 * Turns a set of language tags into a list of locales whose first slot is null, giving callers a
 * position for the system-default choice ahead of one Locale per tag.
 */
package app.language;

import android.os.Build;


import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class LanguageRepository {
  public Set languageTags;
  public final List getLocales() {
    List mutableList = CollectionsKt.createListBuilder();
    mutableList.add(null);
    // The list order follows the set's iteration order, and callers use positions in this list as
    // choice indices.
    Iterable<String> iterable = CollectionsKt.toList(languageTags);
    ArrayList arrayList = new ArrayList(
        CollectionsKt.collectionSizeOrDefault(iterable, 10));
    for (String str : iterable) {
      Locale locale;
      // From API 36 tags such as "pt-BR" are parsed as full language tags; on older releases the
      // whole string becomes the language of a new Locale.
      if (Build.VERSION.SDK_INT >= 36) {
        locale = Locale.forLanguageTag(str);
        Intrinsics.checkNotNull(locale);
      } else {
        locale = new Locale(str);
      }
      arrayList.add(locale);
    }
    mutableList.addAll(arrayList);
    return CollectionsKt.build(mutableList);
  }
}
