package app.address

import android.location.Address

/** The app's address of a geocoded Android one. */
fun Address.toAddressModel(): PostalAddress = PostalAddress(countryName, adminArea, locality, postalCode, thoroughfare, subThoroughfare, this)
