package app.ui

import androidx.fragment.app.Fragment

/** The string [resId] in the fragment's (localized) resources. */
fun resString(resId: Int, fragment: Fragment): String = fragment.getString(resId)
