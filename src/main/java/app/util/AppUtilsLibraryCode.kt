/*
 * Gathers independent top-level helpers: coroutine wrappers around callback-based consent calls, a
 * cached class loader read from a dedicated thread, a compare-and-set retry loop, conversion
 * between two HTTP request and response types, HTTP date parsing, format-builder helpers, and file
 * creation and recursive deletion. The consent functions suspend in suspendCoroutine until a
 * callback fires, and createCodedError turns callback errors into an Error, which the runCatching
 * wrappers turn into Result.failure. retryConsentRequest reuses the parameters that
 * requestConsentUpdate stores in h. The two class-loader fields are shared state that
 * getDynamiteClassLoader updates under its lock.
 */
@file:JvmName("AppUtilsLibraryCode")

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
import androidx.lifecycle.LifecycleOwner
import app.dalleza.GpsConnectionGuideFragment
import com.google.android.gms.internal.measurement.d5_2
import com.google.android.gms.internal.play_billing.m0_2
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
import qa.i0
import qa.n0_2
import qa.o0_2


// Library code that R8 merged into AppUtils, kept apart unchanged: UMP consent internals (the consent steps
// stand in app.consent.ConsentSteps), the Play services Dynamite class loader, a play_billing CAS loop,
// Coil/OkHttp network request and date parsing, kotlinx-datetime format builders and okio file helpers;
// they need those libraries' internals.

@JvmField
var sharedInstance: sa.i? = null

/** Runs [retryConsentRequest], returning its outcome as a [Result]. */
suspend fun h.i.runCatchingRetryRequest(): Result<Unit> =
    runCatching { retryConsentRequest() }


/**
 * Holds the loader once a non-null one is found; after that, getDynamiteClassLoader returns it
 * without searching threads again.
 */
@JvmField
var dynamiteClassLoader: ClassLoader? = null

/**
 * Once it holds a found or started thread, later calls skip the thread-group search and only read
 * that thread's context class loader.
 */
@JvmField
var dynamiteLoaderThread: Thread? = null

@Synchronized
fun getDynamiteClassLoader(): ClassLoader? {
    // Only a non-null loader is cached. A null result makes the next call try again, while the
    // thread already found or started stays in dynamiteLoaderThread.
    if (dynamiteClassLoader == null) {
        var loaderThread = dynamiteLoaderThread
        var classLoader: ClassLoader? = null
        if (loaderThread == null) {
            // The search starts from the main looper thread's group. If that thread has ended,
            // getThreadGroup gives null, and nothing is searched or started.
            val currentThreadGroup = Looper.getMainLooper().thread.threadGroup
            if (currentThreadGroup != null) {
                synchronized(Void::class.java) {
                    try {
                        val groupCount = currentThreadGroup.activeGroupCount()
                        val groups = arrayOfNulls<ThreadGroup>(groupCount)
                        // enumerate also descends into nested groups, so a matching group anywhere
                        // below the main thread's group is found.
                        currentThreadGroup.enumerate(groups)
                        var dynamiteLoaderThreadGroup: ThreadGroup? = null
                        for (i in 0 until groupCount) {
                            val group = groups[i]!!
                            if ("dynamiteLoader" == group.name) {
                                dynamiteLoaderThreadGroup = group
                                break
                            }
                        }
                        // An existing "dynamiteLoader" group and "GmsDynamite" thread are reused,
                        // so repeated calls don't start more threads.
                        val safeDynamiteLoaderThreadGroup = dynamiteLoaderThreadGroup
                            ?: ThreadGroup(currentThreadGroup, "dynamiteLoader")
                        // activeCount and enumerate include threads of subgroups too, and only the
                        // first thread named GmsDynamite is taken.
                        val threadCount = safeDynamiteLoaderThreadGroup.activeCount()
                        val threads = arrayOfNulls<Thread>(threadCount)
                        safeDynamiteLoaderThreadGroup.enumerate(threads)
                        for (i in 0 until threadCount) {
                            val thread = threads[i]!!
                            if ("GmsDynamite" == thread.name) {
                                loaderThread = thread
                                break
                            }
                        }
                        if (loaderThread == null) {
                            val gmsDynamiteThread = la.f_2(safeDynamiteLoaderThreadGroup, "GmsDynamite")
                            loaderThread = gmsDynamiteThread
                            // The context class loader is cleared before start and read after the
                            // search, so this call returns whatever the thread has set by then, or
                            // null. A null loader isn't cached, so later calls read the thread
                            // again.
                            gmsDynamiteThread.contextClassLoader = null
                            gmsDynamiteThread.start()
                        }
                    } catch (e: SecurityException) {
                        // Logging is all that happens on a SecurityException; loaderThread keeps
                        // what the search reached, which is null if no thread was found yet.
                        Log.w(
                            "DynamiteLoaderV2CL",
                            "Failed to enumerate thread/threadgroup ${e.message}"
                        )
                    }
                }
            }
            dynamiteLoaderThread = loaderThread
        }
        if (loaderThread != null) {
            synchronized(loaderThread) {
                try {
                    classLoader = loaderThread.contextClassLoader
                } catch (e: SecurityException) {
                    Log.w(
                        "DynamiteLoaderV2CL",
                        "Failed to get thread context classloader ${e.message}"
                    )
                }
            }
        }
        dynamiteClassLoader = classLoader
    }
    return dynamiteClassLoader
}


/**
 * Returns true only when this call replaced expect with update in holder's field; false means
 * another value was there when the loop stopped.
 */
fun compareAndSetLoop(
    updater: AtomicReferenceFieldUpdater<m0_2, Any?>,
    holder: m0_2,
    expect: Any?,
    update: Any?
): Boolean {
    do {
        // compareAndSet compares by identity. The loop repeats only while the field still holds
        // expect, and it returns false once another value is there.
        if (updater.compareAndSet(holder, expect, update)) {
            return true
        }
    } while (updater.get(holder) === expect || updater.get(holder) === expect)
    return false
}


fun l3.c_2.createCodedError(): Error {
    // All consent callback errors pass through here, so callers see an Error whose message is
    // "Code: 2 ; Message: x" when a is 2 and b is x.
    return Error("Code: $a ; Message: $b")
}

fun yh.r_2.toHttpResponse(): j4.r_2 {
    // Group the header values by their lower-cased names.
    val headers = LinkedHashMap<String, MutableList<String>>()
    // For example, headers "Accept: a" and "accept: b" end up under one key, "accept", as [a, b].
    for ((name, value) in H) {
        // Lower-casing with Locale.ROOT keeps keys independent of the device locale. Repeated
        // headers keep their values in arrival order.
        headers.getOrPut(name.lowercase(Locale.ROOT)) { ArrayList() }.add(value)
    }
    val responseBody = I?.U()?.let { j4.s_2(it) }
    return j4.r_2(F, M, N, j4.p_2(headers.toMap()), responseBody, this)
}

/**
 * Converts this request for sending in three steps, in this order: the scheme-mapped URL, then b
 * passed to builder.v, then the validated headers.
 */
suspend fun j4.q_2.buildHttpRequest(): yh.p_2 {
    val builder = a2.x_2()

    // Map the WebSocket schemes onto their HTTP equivalents.
    var url = a
    if (url.startsWith("ws:", ignoreCase = true)) {
        url = "http:${url.substring(3)}"
    } else if (url.startsWith("wss:", ignoreCase = true)) {
        url = "https:${url.substring(4)}"
    }

    val urlBuilder = ec.a0_2(1)
    urlBuilder.e(null, url)
    builder.D = urlBuilder.b()
    builder.v(b, null)

    // The list alternates name and value.
    val namesAndValues = ArrayList<String>(20)
    // Each value adds its own name/value pair, so a header with three values adds six list
    // entries.
    for ((name, values) in c.a) {
        for (value in values) {
            // Validation runs once per value, so a header with an empty value list is dropped
            // without its name being checked.
            require(name.isNotEmpty()) { "name is empty" }
            for (i in 0 until name.length) {
                val ch = name[i]
                // Names must be visible ASCII, 0x21 to 0x7E; a space or control character throws
                // IllegalArgumentException. Values are only trimmed.
                require(ch in '\u0021'..'\u007e') {
                    // For example, a tab at index 3 is reported as 0x09 at 3 before the call
                    // fails.
                    zh.b_2.f("Unexpected char %#04x at %d in header name: %s", ch.code, i, name)
                }
            }
            namesAndValues.add(name)
            namesAndValues.add(value.trim())
        }
    }
    val headersBuilder = ng.v_2(1)
    headersBuilder.a.addAll(namesAndValues.toTypedArray().asList())
    builder.F = headersBuilder
    return builder.p()
}

/**
 * Each alternative is built by running its lambda on an ih.i wrapping a fresh ie.c_2(19), and the
 * body is built the same way. Both results go into one kh.a_2 passed to a.o.
 */
fun ih.i.writeFormats(vararg formats: ih.i.() -> Unit, body: ih.i.() -> Unit) {
    check(this is ih.i) { "impossible" }
    // Alternatives are built in the order given, each in a fresh builder.
    val formatsCopy = formats.copyOf()
    val alternatives = ArrayList<kh.e_2>(formatsCopy.size)
    for (format in formatsCopy) {
        val formatBuilder = ie.c_2(19)
        ih.i(formatBuilder).format()
        alternatives.add(formatBuilder.p())
    }
    val bodyBuilder = ie.c_2(19)
    ih.i(bodyBuilder).body()
    a.o(kh.a_2(bodyBuilder.p(), alternatives))
}


/** Creates [file] if it doesn't exist yet. */
fun li.k_2.closeQuietly(file: li.s_2) {
    // Returns without touching file when m(file) holds.
    if (m(file)) return
    // The sink is closed at once, without writing anything through it.
    val sink = G(file, false)
    try {
        sink.close()
    } catch (ignored: RuntimeException) {
        throw ignored
    } catch (ignored: Exception) {
    }
}


/**
 * Walks the paths that s(file) returns; a FileNotFoundException from that call ends the walk
 * without error.
 */
fun li.k_2.deleteRecursively(file: li.s_2) {
    val paths = try {
        s(file)
    } catch (_: FileNotFoundException) {
        return
    }

    var exception: IOException? = null

    // Delete children before their parents.
    for (path in paths) {
        try {
            if (u(path).c) {
                // A failure thrown by the recursive call is also caught by the catch below, so the
                // remaining siblings are still tried.
                deleteRecursively(path)
            }
            j(path)
        } catch (e: IOException) {
            // Only the first IOException is kept. The remaining entries are still tried, then that
            // exception is thrown.
            if (exception == null) exception = e
        }
    }

    if (exception != null) throw exception
}


/** Loads the consent form and shows it once the activity is at least started. */
suspend fun h.i.loadAndShowConsentForm(): Result<Unit> = runCatching {
    // The first suspension resumes with the loaded form, or with the load callback's error as an
    // Error, which runCatching turns into Result.failure.
    val consentForm = suspendCoroutine<qa.i> { continuation ->
        ((qa.b_2.b(this).G as i0).a_4() as qa.k_2).a(
            { form: qa.i -> continuation.resume(form) },
            { error: l3.c_2 -> continuation.resumeWithException(error.createCodedError()) }
        )
    }
    // Checked after loading, since the load suspends. A failure here becomes Result.failure
    // through runCatching.
    require(C.d >= Lifecycle.State.STARTED) { "Activity has to be in started state" }
    // The second suspension lasts until the form's callback reports; a null error resumes with
    // Unit.
    suspendCoroutine<Unit> { continuation ->
        consentForm.a(this) { error: l3.c_2? ->
            if (error == null) {
                continuation.resume(Unit)
            } else {
                continuation.resumeWithException(error.createCodedError())
            }
        }
    }
}

/**
 * runCatching catches Throwable, so the Error from createCodedError becomes Result.failure instead
 * of reaching the caller.
 */
suspend fun h.i.runCatchingRequest(): Result<Unit> = runCatching { checkAndRequestConsent() }

/**
 * Resumes through onDismissed: directly when a() holds, otherwise when formLoader calls one of the
 * two callbacks built around onDismissed.
 */
suspend fun h.i.checkAndRequestConsent() = suspendCoroutine<Unit> { continuation ->
    val onDismissed: (l3.c_2?) -> Unit = { error ->
        if (error == null) {
            continuation.resume(Unit)
        } else {
            continuation.resumeWithException(error.createCodedError())
        }
    }
    // When a() is true, the call resumes at once without loading a form.
    if (((qa.b_2.b(this).I as i0).a_4() as o0_2).a()) {
        onDismissed(null)
    } else {
        val formLoader = (qa.b_2.b(this).G as i0).a_4() as qa.k_2
        qa.v_2.a()
        formLoader.a(p1.a_2(this, onDismissed, 26, false), ie.c_2(26, onDismissed))
    }
}

/**
 * The coroutine stays suspended while the request runs on requester.E's executor. It resumes from
 * onSuccess or onFailure, on whichever thread calls them.
 */
suspend fun h.i.requestConsentUpdate(parameters: n1.h_2) = suspendCoroutine<Unit> { continuation ->
    val consentInformation = (qa.b_2.b(this).I as i0).a_4() as o0_2
    val onSuccess: () -> Unit = { continuation.resume(Unit) }
    val onFailure: (l3.c_2) -> Unit = { error ->
        continuation.resumeWithException(error.createCodedError())
    }
    synchronized(consentInformation.d) {
        consentInformation.f = true
    }
    // Stored in h so that retryConsentRequest can reuse the same parameters.
    consentInformation.h = parameters
    val requester = consentInformation.b
    (requester.E as Executor).execute(
        ab.c2_2(requester, this, parameters, onSuccess, onFailure, 6)
    )
}

// Shows the already loaded consent form; otherwise reports why it can't and, when allowed,
// starts a new consent info request in the background.
suspend fun h.i.retryConsentRequest() = suspendCoroutine<Unit> { continuation ->
    val onDismissed: (l3.c_2?) -> Unit = { error ->
        if (error == null) {
            continuation.resume(Unit)
        } else {
            continuation.resumeWithException(error.createCodedError())
        }
    }
    val formLoader = (qa.b_2.b(this).G as i0).a_4() as qa.k_2
    qa.v_2.a()
    val consentHolder = (qa.b_2.b(this).I as i0).a_4() as o0_2?
    if (consentHolder == null) {
        // The branches post onDismissed with 0 when there is no holder, 2 when b() returns 2, 3
        // when no form is loaded, and 1 in the last branch.
        qa.v_2.a.post(qa.j_2(onDismissed, 0))
    } else if (consentHolder.c.c.get() != null || consentHolder.b() == 2) {
        // When b() returns 2, that branch is taken even if a form was loaded.
        if (consentHolder.b() == 2) {
            qa.v_2.a.post(qa.j_2(onDismissed, 2))
        } else {
            val consentForm = formLoader.d.get() as qa.i?
            if (consentForm == null) {
                qa.v_2.a.post(qa.j_2(onDismissed, 3))
            } else {
                consentForm.a(this, onDismissed)
                formLoader.b.execute(k9.i0(11, formLoader))
            }
        }
    } else {
        // onDismissed is posted with code 1 before any retry, so the caller fails either way; the
        // retry reports to n0_2 and oc.g_2 instead.
        qa.v_2.a.post(qa.j_2(onDismissed, 1))
        // A new request is queued only when d() holds and g, read under the lock on e, is false;
        // c(true) is called before the request is queued.
        if (consentHolder.d()) {
            val retryRequestIsInProgress: Boolean
            synchronized(consentHolder.e) {
                retryRequestIsInProgress = consentHolder.g
            }
            if (!retryRequestIsInProgress) {
                consentHolder.c(true)
                val requester = consentHolder.b
                // These are the parameters that requestConsentUpdate last stored in h, if it has
                // run.
                val parameters = consentHolder.h
                (requester.E as Executor).execute(
                    ab.c2_2(
                        requester,
                        this,
                        parameters,
                        n0_2(consentHolder),
                        oc.g_2(5, consentHolder),
                        6
                    )
                )
                // Skips the warning when a retry was started.
                return@suspendCoroutine
            }
        }
        Log.w(
            "UserMessagingPlatform",
            "Retry request is not executed." +
                    " consentInfoUpdateHasBeenCalled=" + consentHolder.d() +
                    ", retryRequestIsInProgress=" + consentHolder.e()
        )
    }
}


/**
 * The description lambda runs on an ih.i wrapping a fresh ie.c_2(19). Its result and name go to
 * a.o as one kh.j_2.
 */
fun ih.i.writeNamedFormat(
    name: String,
    description: ih.i.() -> Unit,
) {
    check(this is ih.i) { "impossible" }
    val actualBuilder = a
    val descriptionBuilder = ie.c_2(19)
    ih.i(descriptionBuilder).description()
    actualBuilder.o(kh.j_2(name, descriptionBuilder.p()))
}


/**
 * Returns the milliseconds for the date found in the first limit characters. A missing or
 * out-of-range field, or a day the month doesn't have, throws IllegalArgumentException.
 */
fun parseHttpDate(
    limit: Int,
    date: String,
): Long {
    var year = -1
    var month = -1
    var dayOfMonth = -1
    var hour = -1
    var minute = -1
    var second = -1

    // Only characters before limit are scanned.
    var position = date.indexOfAllowedChar(0, limit, false)
    val matcher = yh.i.m.matcher(date)
    // Each token is offered to the still-unset fields in the order time, day, month, year. The
    // first token fitting the day pattern becomes the day, and later matches for a field already
    // set are ignored.
    while (position < limit) {
        // The token spans position to end, and the next token is searched for from end + 1.
        val end = date.indexOfAllowedChar(position + 1, limit, true)
        // With the region set, matches() requires the whole token to fit.
        matcher.region(position, end)

        if (hour == -1 && matcher.usePattern(yh.i.m).matches()) {
            hour = matcher.group(1).toInt()
            minute = matcher.group(2).toInt()
            second = matcher.group(3).toInt()
        } else if (dayOfMonth == -1 && matcher.usePattern(yh.i.l).matches()) {
            dayOfMonth = matcher.group(1).toInt()
        } else if (month == -1 && matcher.usePattern(yh.i.k).matches()) {
            val monthString = matcher.group(1).lowercase(Locale.US)
            // The month comes from the matched name's index in pattern k divided by 4.
            month = yh.i.k.pattern().indexOf(monthString) / 4
        } else if (
            year == -1 &&
            matcher.usePattern(yh.i.j).matches()
        ) {
            year = matcher.group(1).toInt()
        }
        position = date.indexOfAllowedChar(end + 1, limit, false)
    }

    // Expand two-digit years.
    if (70 <= year && year < 100) year += 1900
    // Year 95 becomes 1995 and 5 becomes 2005; three- and four-digit years stay as they are, and a
    // missing year stays -1.
    if (0 <= year && year < 70) year += 2000

    // All fields are required.
    require(value = year >= 1601)
    require(value = month != -1)
    require(value = 1 <= dayOfMonth && dayOfMonth < 32)
    require(value = hour in 0..<24)
    require(value = minute in 0..<60)
    require(value = second in 0..<60)

    val result = GregorianCalendar(zh.b_2.d)
    // A non-lenient calendar rejects a date such as day 31 of a 30-day month when timeInMillis is
    // read, instead of rolling it over.
    result.isLenient = false
    result.set(Calendar.YEAR, year)
    // Calendar.MONTH counts from 0, so month 1 is set as 0.
    result.set(Calendar.MONTH, month - 1)
    result.set(Calendar.DAY_OF_MONTH, dayOfMonth)
    result.set(Calendar.HOUR_OF_DAY, hour)
    result.set(Calendar.MINUTE, minute)
    result.set(Calendar.SECOND, second)
    // Without this, the milliseconds of the calendar's current time would remain in the result.
    result.set(Calendar.MILLISECOND, 0)
    return result.timeInMillis
}


/**
 * Starts a consent update with parameters n1.h_2(23); its Error comes back as Result.failure
 * rather than being thrown.
 */
suspend fun h.i.requestConsentInfo(): Result<Unit> =
    runCatching { requestConsentUpdate(n1.h_2(23)) }

