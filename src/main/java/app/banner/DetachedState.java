/*
 * Value type for a banner view with no parent: never attached, and expired only when BannerAd
 * found its latest load result older than the refresh interval.
 */
package app.banner;

public final class DetachedState implements VisibilityState {
    public final boolean expired;

    public DetachedState(boolean expired) {
        this.expired = expired;
    }

    @Override
    public final boolean isAttached() {
        return false;
    }

    @Override
    public final boolean isExpired() {
        return expired;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DetachedState)) {
            return false;
        }
        DetachedState that = (DetachedState) other;
        return expired == that.expired;
    }

    public final int hashCode() {
        // 1231 and 1237 are Boolean.hashCode for true and false, so hashing agrees with equals on
        // the single flag.
        return expired ? 1231 : 1237;
    }

    public final String toString() {
        return "Detached(expired=" + expired + ")";
    }
}
