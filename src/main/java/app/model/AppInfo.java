package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import strings.Strings;

import parcels.ParcelableCreator;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import builders.BuilderHelper;

/**
 * Represents validated information about a recommended app.
 * Enforces invariants on domain, imageUrl, name, description, and rating.
 *
 * @property domain The domain from which the app is recommended (non-blank).
 * @property imageUrl The URL to the app's icon (non-blank).
 * @property name The app's name (non-blank).
 * @property description The app's description (non-blank).
 * @property rating The app's rating on a scale from 1 to 5 (nullable).
 *
 * @throws IllegalArgumentException if any string is blank or rating outside [1.0, 5.0].
 */
public final class AppInfo implements Parcelable {

    /**
     * Whatever reads a parcel must follow the field order and rating flag written by
     * writeToParcel.
     */
    public static final Parcelable.Creator<AppInfo> CREATOR = new ParcelableCreator(12);

    public final String domain;
    public final String imageUrl;
    public final String name;
    public final String description;
    public final Double rating;

    public AppInfo(String domain, String imageUrl, String name, String description, Double rating) {
        Intrinsics.checkNotNullParameter(domain, "domain");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(description, "description");
        // The null checks run first. The blank and range checks below throw before the constructor
        // returns, so no invalid instance is handed out.
        this.domain = domain;
        this.imageUrl = imageUrl;
        this.name = name;
        this.description = description;
        this.rating = rating;
        // Whitespace-only strings are rejected as blank, not just empty ones.
        if (StringsKt.isBlank(domain)) {
            throw new IllegalArgumentException("Domain cannot be blank");
        }
        if (StringsKt.isBlank(imageUrl)) {
            throw new IllegalArgumentException("ImageUrl cannot be blank");
        }
        if (StringsKt.isBlank(name)) {
            throw new IllegalArgumentException("Name cannot be blank");
        }
        if (StringsKt.isBlank(description)) {
            throw new IllegalArgumentException("Description cannot be blank");
        }
        // A null rating skips the check. Both bounds are inclusive, so 1.0 and 5.0 pass while 0.9
        // and 5.1 throw. NaN also throws.
        if (rating != null) {
            double doubleValue = rating.doubleValue();
            boolean z = true;
            if (!(1.0d <= doubleValue && doubleValue <= 5.0d)) {
                z = false;
            }
            if (!z) {
                throw new IllegalArgumentException("Rating has to be between 1 and 5");
            }
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /** Structural equality check. */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppInfo)) {
            return false;
        }
        AppInfo appInfo = (AppInfo) obj;
        if (!Intrinsics.areEqual(this.domain, appInfo.domain)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imageUrl, appInfo.imageUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, appInfo.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, appInfo.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rating, appInfo.rating)) {
            return false;
        }
        return true;
    }

    /** Generates hash code based on all fields. */
    public final int hashCode() {
        // Rating is added last without a multiplier, and a null rating contributes 0.
        return (this.rating == null ? 0 : this.rating.hashCode()) + Strings.combineHash(Strings.combineHash(Strings.combineHash(this.domain.hashCode() * 31, this.imageUrl, 31), this.name, 31), this.description, 31);
    }

    /** Returns human-readable string representation. */
    public final String toString() {
        StringBuilder sb = Strings.startBuilder("AppInfo(domain=", this.domain, ", imageUrl=", this.imageUrl, ", name=");
        BuilderHelper.append(sb, this.name, ", description=", this.description, ", rating=");
        return sb.append(this.rating).append(")").toString();
    }

    /** Writes all fields to a parcel for Android IPC. */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        // The write order of domain, imageUrl, name, description, rating is the parcel layout, so
        // reordering breaks reading.
        dest.writeString(this.domain);
        dest.writeString(this.imageUrl);
        dest.writeString(this.name);
        dest.writeString(this.description);
        Double d = this.rating;
        // Rating is written as a flag, 0 for null or 1 followed by the double. A reader must check
        // the flag before reading the value.
        if (d == null) {
            dest.writeInt(0);
            return;
        }
        dest.writeInt(1);
        dest.writeDouble(d.doubleValue());
    }
}
