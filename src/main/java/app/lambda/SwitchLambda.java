/*
 * A preferences edit block whose action is chosen by kind, with two untyped slots carrying its
 * inputs.
 */
package app.lambda;

import androidx.datastore.preferences.core.MutablePreferences;

import app.repository.AdController;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Merged preference-edit lambdas; kind 8 stores the remote message ids shown (first: the message repository, second: the ids). */
public final class SwitchLambda implements Function1<MutablePreferences, Unit> {
    public final int kind;
    public final Object first;
    public final Object second;

    public SwitchLambda(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Unit invoke(MutablePreferences preferences) {
        // Any kind other than 8 leaves the preferences unchanged and still returns Unit.
        switch (kind) {
            case 8:
                // first must be an AdController and second a Set; the cast does not check the
                // set's element type.
                preferences.set(((AdController) first).shownIdsKey, (Set<String>) second);
                break;
        }
        return Unit.INSTANCE;
    }
}
