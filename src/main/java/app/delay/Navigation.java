/*
 * Value type for one screen's navigation entry, holding an analytics key, an optional options menu
 * resource id and the orientation mode; equals and hashCode compare these field by field.
 */
package app.delay;

import kotlin.jvm.internal.Intrinsics;

public final class Navigation implements NavigationKey {
    public final String key;
    public final Integer optionsMenuId;

    public final ScreenOrientation orientationMode;

    public Navigation(String str, Integer num, ScreenOrientation screenOrientation) {
        // Only the orientation is checked for null; key and optionsMenuId may be null, and equals
        // and hashCode handle that.
        Intrinsics.checkNotNullParameter(screenOrientation, "orientationMode");
        this.key = str;
        this.optionsMenuId = num;
        this.orientationMode = screenOrientation;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Navigation)) {
            return false;
        }
        Navigation navigationEntry = (Navigation) obj;
        if (!Intrinsics.areEqual(this.key, navigationEntry.key)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.optionsMenuId, navigationEntry.optionsMenuId)) {
            return false;
        }
        return this.orientationMode == navigationEntry.orientationMode;
    }

    public int hashCode() {
        int hashCode = (this.key == null ? 0 : this.key.hashCode()) * 31;
        Integer num = this.optionsMenuId;
        // Computed as ((key hash, or 0) × 31 + menu id hash, or 0) × 31 + orientation hash.
        return this.orientationMode.hashCode() + ((hashCode + (num == null ? 0 : num.hashCode())) * 31);
    }

    public String toString() {
        return "Navigation(key=" + this.key + ", optionsMenuId=" + this.optionsMenuId + ", orientationMode=" + this.orientationMode + ")";
    }

    /**
     * Bit 4 of defaultMask forces Unlocked and ignores the given orientation, and the menu id is
     * always null. For example, mask 4 gives Unlocked, while mask 0 keeps the passed mode.
     */
    public Navigation(String str, ScreenOrientation screenOrientation, int defaultMask) {
        this(str, null, (defaultMask & 4) != 0 ? ScreenOrientation.Unlocked : screenOrientation);
    }
}
