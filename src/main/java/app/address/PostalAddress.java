/*
 * Postal address made of six optional text parts (country, state, city, postcode, street, house
 * number) and a required android Address. equals, hashCode, toString and writeToParcel all run
 * over the seven fields in declaration order. The parcel layout is what the CREATOR made by
 * CreatorFactory has to read back.
 */
package app.address;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.CreatorFactory;
import text.Strings;
import kotlin.jvm.internal.Intrinsics;

public final class PostalAddress implements Parcelable {

    
    public static final Parcelable.Creator<PostalAddress> CREATOR = new CreatorFactory(13);
    public final String country;
    public final String state;
    public final String city;
    public final String postcode;
    public final String street;
    public final String houseNumber;
    public final Address legacyAddress;

    public PostalAddress(String country, String state, String city, String postcode, String street, String houseNumber, Address legacyAddress) {
        // Only legacyAddress is checked. Any of the six strings may be null, and null then acts as
        // a value in equality, hashing and parcelling.
        Intrinsics.checkNotNullParameter(legacyAddress, "legacyAddress");
        this.country = country;
        this.state = state;
        this.city = city;
        this.postcode = postcode;
        this.street = street;
        this.houseNumber = houseNumber;
        this.legacyAddress = legacyAddress;
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof PostalAddress)) {
                return false;
            }
            PostalAddress postalAddress = (PostalAddress) obj;
            // Two addresses with matching strings but different Address objects are unequal,
            // because legacyAddress is compared through its own equals.
            if (!Intrinsics.areEqual(this.country, postalAddress.country) || !Intrinsics.areEqual(this.state, postalAddress.state) || !Intrinsics.areEqual(this.city, postalAddress.city) || !Intrinsics.areEqual(this.postcode, postalAddress.postcode) || !Intrinsics.areEqual(this.street, postalAddress.street) || !Intrinsics.areEqual(this.houseNumber, postalAddress.houseNumber) || !Intrinsics.areEqual(this.legacyAddress, postalAddress.legacyAddress)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        String country = this.country;
        // Starts at 0 and is set only for a non-null house number, the same rule of null as 0 that
        // the other parts apply inline.
        int houseNumberHash = 0;
        int countryHash = (country == null ? 0 : country.hashCode()) * 31;
        String state = this.state;
        int stateHash = (countryHash + (state == null ? 0 : state.hashCode())) * 31;
        String city = this.city;
        int cityHash = (stateHash + (city == null ? 0 : city.hashCode())) * 31;
        String postcode = this.postcode;
        int postcodeHash = (cityHash + (postcode == null ? 0 : postcode.hashCode())) * 31;
        String street = this.street;
        int streetHash = (postcodeHash + (street == null ? 0 : street.hashCode())) * 31;
        String houseNumber = this.houseNumber;
        if (houseNumber != null) {
            houseNumberHash = houseNumber.hashCode();
        }
        // legacyAddress is added last without another multiply by 31, closing the chain that runs
        // in declaration order.
        return this.legacyAddress.hashCode() + ((streetHash + houseNumberHash) * 31);
    }

    public final String toString() {
        StringBuilder s = Strings.newBuilder("MAddress(country=", this.country, ", state=", this.state, ", city=");
        s.append(this.city).append(", postcode=").append(this.postcode).append(", street=");
        s.append(this.street).append(", houseNumber=").append(this.houseNumber).append(", legacyAddress=");
        s.append(this.legacyAddress);
        s.append(")");
        return s.toString();
    }

    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        // writeString accepts null, so no presence flags are written. The strings go in
        // declaration order, then the Address with its class name.
        parcel.writeString(this.country);
        parcel.writeString(this.state);
        parcel.writeString(this.city);
        parcel.writeString(this.postcode);
        parcel.writeString(this.street);
        parcel.writeString(this.houseNumber);
        parcel.writeParcelable(this.legacyAddress, i);
    }
}
