package app.model;

import strings.Strings;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.internal.PluginExceptionsKt;

import builders.BuilderHelper;

/**
 * Serializable data transfer object for app information.
 * Contains basic app metadata without transformation or validation.
 *
 * @property domain The domain from which the app is recommended.
 * @property imageUrl The URL to the app's icon.
 * @property name The app's name.
 * @property description The app's description.
 * @property rating The app's rating, represented as a string.
 */
public final class ApiAppInfo {

    /**
     * Exposes serializer(), which returns ApiAppInfoSerializer.INSTANCE.
     */
    public static final ApiAppInfoCompanion Companion = new ApiAppInfoCompanion();

    /** The domain from which the app is recommended. */
    public final String domain;

    /** The URL to the app's icon image. */
    public final String imageUrl;

    /** The app's display name. */
    public final String name;

    /** The app's description. */
    public final String description;

    /** The app's rating, represented as a string. */
    public final String rating;

    /**
     * Constructor used by the generated serializer.
     *
     * @param seen Bitmask of which fields were present
     * @param domain The recommendation domain
     * @param imageUrl The icon URL
     * @param name The app name
     * @param description The description
     * @param rating The rating as a string
     */
    public ApiAppInfo(int seen, String domain, String imageUrl, String name, String description, String rating) {
        // All five fields are required, so seen must have its five low bits set (31). For example,
        // seen 15 is missing bit 4, which is rating.
        if (31 != (seen & 31)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 31, ApiAppInfoSerializer.INSTANCE.getDescriptor());
            // The helper always throws, so this line only ends the branch.
            throw null;
        }
        // Values are stored as given, with no blank or range checks, and nulls are kept.
        this.domain = domain;
        this.imageUrl = imageUrl;
        this.name = name;
        this.description = description;
        this.rating = rating;
    }

    /** Structural equality check for data transfer object. */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApiAppInfo)) {
            return false;
        }
        // All five fields are compared with null-safe equality, so matching nulls count as equal.
        ApiAppInfo apiAppInfo = (ApiAppInfo) obj;
        if (!Intrinsics.areEqual(this.domain, apiAppInfo.domain)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imageUrl, apiAppInfo.imageUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, apiAppInfo.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, apiAppInfo.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rating, apiAppInfo.rating)) {
            return false;
        }
        return true;
    }

    /** Generates hash code based on all fields. */
    public final int hashCode() {
        String str = this.domain;
        int hashCode = 0;
        // Each field is multiplied in by 31, and a null field counts as 0. Rating is added last
        // without a multiplier.
        int hashCode2 = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.imageUrl;
        int hashCode3 = (hashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.name;
        int hashCode4 = (hashCode3 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.description;
        int hashCode5 = (hashCode4 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.rating;
        if (str5 != null) {
            hashCode = str5.hashCode();
        }
        return hashCode5 + hashCode;
    }

    /** Returns human-readable string representation of this DTO. */
    public final String toString() {
        StringBuilder sb = Strings.startBuilder("ApiAppInfo(domain=", this.domain, ", imageUrl=", this.imageUrl, ", name=");
        BuilderHelper.append(sb, this.name, ", description=", this.description, ", rating=");
        return Strings.finishBuilder(sb, this.rating, ")");
    }
}
