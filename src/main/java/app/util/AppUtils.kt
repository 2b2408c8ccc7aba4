@file:JvmName("AppUtils")

package app.util

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Build
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.os.Process
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.dalleza.GpsConnectionGuideFragment
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import androidx.core.os.bundleOf

const val zero = 0

/** Scrambles the bits of a hash code. */
fun Int.murmurMix(): Int {
    var k = this

    // Int multiplication wraps on overflow and the mixing depends on it. The first constant is
    // written negative because its 32-bit pattern exceeds Int.MAX_VALUE.
    k *= -0x3361d2af
    k = k.rotateLeft(15)
    k *= 0x1b873593

    return k
}

infix fun IntRange.step(step: Int): IntProgression {
    require(step > 0) { "Step must be positive, was: $step." }
    // For example, 1..10 step 3 gives 1, 4, 7, 10; fromClosedRange trims the end to the last
    // reachable value, so 1..9 step 3 ends at 7.
    return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}

public fun String.toUIntOrNull(): UInt? {
    val length = this.length
    if (length == 0) return null

    val start: Int
    val firstChar = this[0]
    // A first character below '0' must be '+' followed by at least one digit, so "-1", "+" and "
    // 1" all yield null.
    if (firstChar < '0') {
        if (length == 1 || firstChar != '+') return null
        start = 1
    } else {
        start = 0
    }

    // Limit that is safe for any radix; replaced by the exact one for radix 10 once exceeded.
    val initialLimit = 119304647u
    var limitBeforeMultiply = initialLimit
    var result = 0u
    for (i in start until length) {
        // Character.digit also accepts non-ASCII Unicode decimal digits.
        val digit = Character.digit(this[i].code, 10)
        if (digit < 0) return null
        // 119304647 is UInt.MAX_VALUE / 36, so multiplying by 10 cannot overflow below it. Once
        // result passes it, the limit becomes UInt.MAX_VALUE / 10 = 429496729, and passing that
        // one too returns null.
        if (result > limitBeforeMultiply) {
            if (limitBeforeMultiply != initialLimit) return null
            limitBeforeMultiply = UInt.MAX_VALUE / 10u
            if (result > limitBeforeMultiply) return null
        }
        val multiplied = result * 10u
        result = multiplied + digit.toUInt()
        // The added digit can still wrap. For "4294967296", multiplied is 4294967290 and adding 6
        // wraps to 0, which is below multiplied, so null is returned; "4294967295" parses.
        if (result < multiplied) return null
    }
    return result
}

public fun String.toULongOrNull(): ULong? {
    val length = this.length
    if (length == 0) return null

    val start: Int
    val firstChar = this[0]
    if (firstChar < '0') {
        if (length == 1 || firstChar != '+') return null
        start = 1
    } else {
        start = 0
    }

    // Limit that is safe for any radix; replaced by the exact one for radix 10 once exceeded.
    val initialLimit = 512409557603043100uL
    val radix = 10uL
    var limitBeforeMultiply = initialLimit
    var result = 0uL
    for (i in start until length) {
        val digit = Character.digit(this[i].code, 10)
        if (digit < 0) return null
        // 512409557603043100 is ULong.MAX_VALUE / 36; the exact limit that replaces it is
        // 1844674407370955161.
        if (result > limitBeforeMultiply) {
            if (limitBeforeMultiply != initialLimit) return null
            limitBeforeMultiply = ULong.MAX_VALUE / radix
            if (result > limitBeforeMultiply) return null
        }
        val multiplied = result * radix
        result = multiplied + digit.toUInt()
        // A wrapped sum is smaller than multiplied, which is how overflow from the last digit is
        // caught.
        if (result < multiplied) return null
    }
    return result
}

public infix fun Int.until(to: Int): IntRange {
    // Without this check, Int.MIN_VALUE - 1 would wrap to Int.MAX_VALUE and give a nearly full
    // range instead of an empty one.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return this..(to - 1)
}


fun <T : Parcelable?> Parcel.readNullableParcelable(creator: Parcelable.Creator<T>): T? {
    // A leading int of 0 means null, so the writer must put that flag before the object.
    return if (readInt() != 0) {
        creator.createFromParcel(this)
    } else null
}


fun Context.checkPermissionOp(permission: String): Int {
    val myPid: Int = Process.myPid()
    val myUid: Int = Process.myUid()
    var packageName: String? = this.packageName

    if (this.checkPermission(permission, myPid, myUid) == PackageManager.PERMISSION_DENIED) {
        return PackageManager.PERMISSION_DENIED
    }

    // A permission without an app op is granted on the plain check alone.
    val op = AppOpsManager.permissionToOp(permission) ?: return PackageManager.PERMISSION_GRANTED

    if (packageName == null) {
        // Falls back to the first package of the own uid; no package at all means denied.
        val packages = this.packageManager.getPackagesForUid(myUid)
        if (packages == null || packages.isEmpty()) {
            return PackageManager.PERMISSION_DENIED
        }
        packageName = packages[0]
    }

    val callingUid = Process.myUid()
    val callingPackage = this.packageName
    val isOwnPackage = (callingUid == myUid) && callingPackage == packageName

    val mode: Int = if (isOwnPackage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val appOpsManager = this.getSystemService(AppOpsManager::class.java)

        // If AppOpsManager is unavailable, the mode counts as MODE_IGNORED and the result is -2.
        var opMode = appOpsManager?.checkOpNoThrow(op, Binder.getCallingUid(), packageName)
            ?: AppOpsManager.MODE_IGNORED

        if (opMode == AppOpsManager.MODE_ALLOWED) {
            opMode = appOpsManager?.checkOpNoThrow(op, myUid, opPackageName)
                ?: AppOpsManager.MODE_IGNORED
        }
        opMode
    } else {
        // noteProxyOpNoThrow records the access as well as checking it. A missing service throws
        // here.
        this.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, packageName)
    }

    // -2 means the permission is granted but its app op is not allowed.
    return if (mode == AppOpsManager.MODE_ALLOWED) PackageManager.PERMISSION_GRANTED else -2
}

fun Double.coerceInDouble(minimumValue: Double, maximumValue: Double): Double {
    // NaN is returned unchanged, since both comparisons are false for NaN.
    if (minimumValue > maximumValue)
        throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/** Ensures that this value lies between 0 and [maximumValue]. */
fun Int.coerceInInt(maximumValue: Int): Int {
    if (maximumValue < 0)
        throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum 0.")
    // For example, with maximum 10, -5 gives 0 and 15 gives 10.
    if (this < 0) return 0
    if (this > maximumValue) return maximumValue
    return this
}


fun Long.coerceInLong(minimumValue: Long, maximumValue: Long): Long {
    if (minimumValue > maximumValue)
        throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * Ensures that this value lies in the specified range [range].
 *
 * @return this value if it's in the range, or [range.start] if this value is less than the start of this range,
 * or `range.endInclusive` if this value is greater than the end of this range.
 */
fun Long.coerceInLong(range: LongRange): Long {
    val start = range.start
    val endInclusive = range.last
    // A range with last below start, such as 5L..1L, is empty and throws.
    if (range.isEmpty()) {
        throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
    }
    if (this < start) return start
    if (this > endInclusive) return endInclusive
    return this
}

/**
 * Ensures that this value lies in the specified range [range].
 *
 * @return this value if it's in the range, or [range.start] if this value is less than the start of this range,
 * or `range.endInclusive` if this value is greater than the end of this range.
 */
fun <T : Comparable<T>> T.coerceInComparableRange(range: ClosedFloatingPointRange<T>): T {
    val start = range.start
    val endInclusive = range.endInclusive
    if (range.isEmpty()) {
        throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
    }
    // The range's own lessThanOrEquals is used, so a bound is returned only when the value lies
    // strictly outside; for Double ranges NaN passes through.
    if (range.lessThanOrEquals(this, start) && !range.lessThanOrEquals(start, this)) return start
    if (range.lessThanOrEquals(endInclusive, this) && !range.lessThanOrEquals(this, endInclusive)) return endInclusive
    return this
}


fun String.indexOfAllowedChar(
    startIndex: Int,
    endIndex: Int,
    disallowed: Boolean,
): Int {
    for (i in startIndex until endIndex) {
        val c = this[i]
        // Token characters are digits, letters, ':', everything from 0x7F up, and control
        // characters except tab. With disallowed false the first token character is found, with
        // true the first other one. For "Sun, 06 Nov", start 0 with false gives 0; start 1 with
        // true gives 3.
        if (c < ' ' && c != '\t' || c >= '\u007f' || c in '0'..'9' || c in 'a'..'z' || c in 'A'..'Z' || c == ':') {
            if (!disallowed) return i
        } else {
            if (disallowed) return i
        }
    }
    return endIndex
}


/**
 * Returns the continuation wrapped by the context's interceptor, or this one when the context has
 * none.
 */
fun <T> Continuation<T>.interceptedOrSelf(): Continuation<T> = intercepted()


/** Rearranges [str1] and [str2] by taking one letter from each string, with any remaining letters
at the end.
 */
fun interleave(str1: String, str2: String): String {
    // str1 must be as long as str2 or one longer. For example, "abc" and "de" give "adbec".
    require(str1.length - str2.length in 0..1) { "Invalid input received" }
    val chars = CharArray(str1.length + str2.length)
    for (i in str1.indices) {
        chars[i * 2] = str1[i]
        if (str2.length > i) {
            chars[i * 2 + 1] = str2[i]
        }
    }
    return String(chars)
}


/**
 * The comparison is case-sensitive, so "get" counts as having a body.
 */
fun isMethodWithBody(method: String): Boolean = method != "GET" && method != "HEAD"


fun Fragment.showGpsConnectionGuide() {
    val bundle = bundleOf()
    if (isAdded) {
        val fragmentManager = parentFragmentManager
        // Falls back to this as the owner when F() throws.
        val lifecycleOwner = runCatching { viewLifecycleOwner }.getOrElse { this } as LifecycleOwner
        val existingDialog =
            fragmentManager.findFragmentByTag("GpsConnectionGuideDialog") as GpsConnectionGuideFragment?
        if (existingDialog != null) {
            // The bundle from bundleOf() is given only to a newly created fragment.
            existingDialog.showDialog(fragmentManager, lifecycleOwner, "GpsConnectionGuideDialog")
        } else {
            GpsConnectionGuideFragment::class.java.getDeclaredConstructor().newInstance().apply {
                arguments = bundle
                showDialog(fragmentManager, lifecycleOwner, "GpsConnectionGuideDialog")
            }
        }
    }
}
