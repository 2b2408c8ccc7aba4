/*
 * Chooses the display locale: the constructor fills a LanguageRepository with fourteen language
 * codes, and resolveLocale checks the JVM default locale against that set. A static codec is built
 * lazily from a ServiceFactory when it is first used.
 */
package app.locale;

import app.coroutines.support.ServiceFactory;
import app.language.LanguageRepository;
import app.language.LocaleStore;

import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.ArraysKt;

public final class LocaleResolver {
    public static final Lazy codec;
    public final LanguageRepository supportedLanguages;
    public final LocaleStore store;

    public LocaleResolver() {
        LanguageRepository repository = new LanguageRepository();
        repository.languageTags = ArraysKt.toSet(new String[]{"en", "de", "es", "fr", "hi", "id", "it", "ja", "ko", "pt", "ru", "tr", "ar", "vi"});
        this.supportedLanguages = repository;
        this.store = new LocaleStore();
    }

    // Falls back to English when the device language is not among the supported ones.
    public final Locale resolveLocale() {
        LanguageRepository supportedLanguages = this.supportedLanguages;
        Locale locale = Locale.getDefault();

        // Only the language part is compared. A default of pt_BR matches "pt" and is returned
        // whole, country included, while an unlisted language such as nl gives null here.
        Locale filterLocale = supportedLanguages.languageTags.contains(locale.getLanguage()) ? locale : null;

        if (filterLocale == null) {
            Locale ENGLISH = Locale.ENGLISH;
            return ENGLISH;
        }

        return filterLocale;
    }

    static {
        Lazy lazy = LazyKt.lazy(new ServiceFactory(27));
        codec = lazy;
    }
}
