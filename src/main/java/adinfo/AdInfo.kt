package adinfo

import com.google.android.gms.ads.ResponseInfo

/** The ad source that filled a response, or null when none did. */
fun ResponseInfo?.adNetworkName(): String? = this?.loadedAdapterResponseInfo?.adSourceName
