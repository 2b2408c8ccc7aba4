/*
 * An AdsState value holding a Duration-backed long and an ad count, with value equality over both
 * fields. Durations are compared, hashed and printed through the Durations helpers rather than as
 * raw numbers.
 */
package app.ads2;

import durations.Durations;
import advert.AdsState;

public final class NotActive implements AdsState {
    public final long duration;
    public final int numberOfAds;

    public NotActive(long duration, int numberOfAds) {
        this.duration = duration;
        this.numberOfAds = numberOfAds;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof NotActive)) {
            return false;
        }
        if (!Durations.equal(this.duration, ((NotActive) object).duration)) {
            return false;
        }
        return this.numberOfAds == ((NotActive) object).numberOfAds;
    }

    @Override
    public int hashCode() {
        // For example, a duration hashing to 7 with numberOfAds 2 gives 7 * 31 + 2 = 219.
        return (Durations.hash(this.duration) * 31) + this.numberOfAds;
    }

    @Override
    public String toString() {
        String string = Durations.text(this.duration);
        return "NotActive(duration=" + string + ", numberOfAds=" + this.numberOfAds + ')';
    }
}
