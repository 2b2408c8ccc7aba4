package app.lifecycle;

import com.google.android.gms.internal.ads.ef0;

import base.Unit;
import functions.PremiumHandler;
import internal.Intrinsics;
import app.prefs.PreferenceEditor;
import app.prefs.PreferenceKey;

public final class PreferenceEditAction implements PremiumHandler {
    public final int kind;
    public final Object captured;
    public final int index;

    /**
     * The parameter order is index, kind, captured, which differs from the field order; index and
     * kind are both ints, so swapping them at a call site is not caught by the compiler.
     */
    public PreferenceEditAction(int index, int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
        this.index = index;
    }

    @Override // functions.PremiumHandler
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ef0 holder = (ef0) this.captured;
                PreferenceEditor preferenceEditor = (PreferenceEditor) obj;
                // Throws if the editor passed in is null.
                Intrinsics.checkNotNullParameter(preferenceEditor, "$this$edit");
                preferenceEditor.put((PreferenceKey) holder.I, this.index);
                break;
            default:
                PreferenceKey preferenceKey = (PreferenceKey) this.captured;
                PreferenceEditor preferenceEditor2 = (PreferenceEditor) obj;
                Intrinsics.checkNotNullParameter(preferenceEditor2, "$this$edit");
                preferenceEditor2.put(preferenceKey, this.index);
                break;
        }
        return Unit.INSTANCE;
    }
}
