/*
 * Holds three untyped slots whose contents are fixed by the integer kind. Each constructor sets
 * kind and fills the slots, and each method casts the slots to the types that one constructor, or
 * a caller of the four-argument constructor, put there. Calling a method on an instance built for
 * another kind fails with a ClassCastException or a null error. The uses include waiting on a
 * purchase client connection, reading and writing SystemIdInfo rows, stepping through regex
 * matches, building and scheduling upload jobs, and printing a named list of values.
 */
package app.transport.scheduling

import app.browser.q2
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ClipDescription
import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.os.RemoteException
import android.util.Base64
import android.util.Log
import android.view.View
import androidx.work.impl.WorkDatabase_Impl
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.internal.ads.bt
import com.google.android.gms.internal.ads.gd_2
import com.google.android.gms.maps.MapView
import da.y_2
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.regex.Matcher
import java.util.zip.Adler32
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import o.g3_2
import p2.v_2
import p2.w_2
import qa.i0
import qa.j0_2
import qa.l0_2
import qa.o0_2

/**
 * Multi-purpose holder: what [first], [second] and [third] contain depends on [kind].
 */
@Suppress("UNCHECKED_CAST")
class TransportWorker : j0_2, z0.f_2, z3.a_2 {
    /**
     * Set once by each constructor and never changed. a_4 and toString choose their behaviour from
     * it.
     */
    @JvmField
    val kind: Int

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    companion object {
        /** Completes every pending connection request with the client or with the failure. */
        @JvmStatic
        fun completeConnection(worker: TransportWorker, result: s4.d_2?) {
            // Locks the same monitor as connect, so a listener added there is either notified in
            // this pass or added after the set is cleared. Success needs a non-null result with
            // code a equal to 0 and a client that reports p() as true. For example, code 0 with
            // p() false still fails, with s5.a_2(0, text).
            synchronized(worker) {
                val outcome: Result<s4.a_2>
                if (result != null && result.a == 0 && (worker.second as s4.a_2).p()) {
                    outcome = Result.success(worker.second as s4.a_2)
                } else {
                    val error: Throwable
                    if (result != null) {
                        val message = result.toString()
                        error = s5.a_2(result.a, message)
                    } else {
                        error = Error("BillingServiceDisconnected")
                    }
                    outcome = Result.failure(error)
                }
                // Listeners run in the order they were added, and the set is then emptied, so each
                // waiting caller is resumed only once.
                val iterator = (worker.first as LinkedHashSet<(Result<s4.a_2>) -> Unit>).iterator()
                while (iterator.hasNext()) {
                    iterator.next().invoke(outcome)
                }
                (worker.first as LinkedHashSet<(Result<s4.a_2>) -> Unit>).clear()
            }
        }
    }

    /**
     * Kind 2 returns a new factory. Every other kind resolves the three providers in the slots and
     * builds an o0_2 from them.
     */
    override fun a_4(): Any? {
        when (kind) {
            2 -> return createTransportContextFactory()
            else -> {
                val store = (first as i0).a_4() as qa.e_2
                val base: qa.b_2 = (second as g3_2).a_4()
                val keys = (third as i0).a_4() as qa.k_2
                return o0_2(store, base, keys)
            }
        }
    }

    /**
     * b, d and getDescription only cast and return the first, third and second slot. e returns
     * null and c does nothing.
     */
    override fun b(): Uri? {
        return first as Uri?
    }

    override fun c() {
    }

    override fun d(): Uri? {
        return third as Uri?
    }

    override fun e(): Any? {
        return null
    }

    /**
     * Gathers the names of all missing required fields before throwing. For example, with first
     * and third both null the message is "Missing required properties: backendName priority". The
     * byte array in second may be null.
     */
    fun build(): j_2 {
        var missing: String
        if ((first as String?) == null) {
            missing = " backendName"
        } else {
            missing = ""
        }
        if ((third as m8.c_2?) == null) {
            missing = missing + " priority"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return j_2(first as String?, second as ByteArray?, third as m8.c_2?)
    }

    override fun getDescription(): ClipDescription? {
        return second as ClipDescription?
    }

    @Throws(IOException::class)
    fun encode(value: s8.a_2, stream: ByteArrayOutputStream) {
        val encoders = first as HashMap<Any?, Any?>
        val encoder = zd.e_2(stream, encoders, second as HashMap<Any?, Any?>, third as wd.d_2)
        val valueEncoder: wd.a_2? = encoders[s8.a_2::class.java] as wd.d_2?
        if (valueEncoder == null) {
            throw wd.b_2("No encoder for " + s8.a_2::class.java.toString())
        }
        valueEncoder.a(value, encoder)
    }

    /**
     * first is the x3.j_2 that the kind 16 constructor wraps around the executor.
     */
    fun runOnTaskThread(runnable: Runnable) {
        (first as x3.j_2).execute(runnable)
    }

    /** Returns the connected client, connecting first when it is not ready yet. */
    suspend fun connect(): Result<s4.a_2> {
        // When the client already reports p() as true, the result is returned without suspending.
        if ((second as s4.a_2).p()) {
            return Result.success(second as s4.a_2)
        }
        return suspendCancellableCoroutine { continuation ->
            val listener: (Result<s4.a_2>) -> Unit = { result -> continuation.resume(result) }
            // The listener is registered before the connection is started, under the lock
            // completeConnection uses, so a completion cannot slip past it. e is called only when
            // b() is not 1, so callers that come in while b() is 1 just wait on the same pending
            // request.
            synchronized(this) {
                (first as LinkedHashSet<(Result<s4.a_2>) -> Unit>).add(listener)
                if ((second as s4.a_2).b() != 1) {
                    (second as s4.a_2).e(third as oc.k_2)
                }
            }
        }
    }

    fun requestMap(callback: bf.c_2) {
        // Writes the wrapped callback into a parcel and sends it through the delegate with code 9.
        // A RemoteException is rethrown as c3.c_2.
        try {
            val delegate: gd_2 = second as wa.g_2
            val wrapper = va.f_2(callback)
            val parcel = delegate.T0()
            sa.f_2.d(parcel, wrapper)
            delegate.V0(parcel, 9)
        } catch (e: RemoteException) {
            throw c3.c_2(e)
        }
    }

    fun getMatchRange(): IntRange {
        val matcher = first as Matcher
        // The range is end-exclusive. For example, start 3 and end 7 give 3..6, and an empty match
        // at 5 gives an empty range.
        return matcher.start() until matcher.end()
    }

    fun findSystemIdInfo(workSpecId: String?): w3.d_2? {
        val database: p2.s_2 = first as WorkDatabase_Impl
        val statement = v_2.b(
            1,
            "SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?"
        )
        // A null id takes the L path at index 1, and any other id is bound with i.
        if (workSpecId == null) {
            statement.L(1)
        } else {
            statement.i(1, workSpecId)
        }
        database.b()
        val cursor = a.a_2.W(database, statement)
        val info: w3.d_2?
        try {
            val workSpecIdColumn = wc.b_2.v(cursor, "work_spec_id")
            val systemIdColumn = wc.b_2.v(cursor, "system_id")
            // Only the first row is read. With no rows the result is null.
            if (cursor.moveToFirst()) {
                val id = cursor.getString(workSpecIdColumn)
                val systemId = cursor.getInt(systemIdColumn)
                info = w3.d_2(systemId, id)
            } else {
                info = null
            }
        } finally {
            // Closing the cursor and releasing the statement happen in finally, so they also run
            // when reading a column throws.
            cursor.close()
            statement.c()
        }
        return info
    }

    fun insertSystemIdInfo(info: w3.d_2) {
        val database: p2.s_2 = first as WorkDatabase_Impl
        database.b()
        // The insert through w3.b_2 runs between c and p, and f is called in finally whether or
        // not the insert throws.
        database.c()
        try {
            (second as w3.b_2).e(info)
            database.p()
        } finally {
            database.f()
        }
    }

    fun nextMatch(): TransportWorker? {
        val input = second as CharSequence
        val matcher = first as Matcher
        // An empty match advances by one so the search does not stall
        val nextIndex = matcher.end() + (if (matcher.end() == matcher.start()) 1 else 0)
        if (nextIndex <= input.length) {
            // A fresh matcher on the same pattern and input is created, so this instance keeps its
            // current match.
            val nextMatcher = matcher.pattern().matcher(input)
            if (!nextMatcher.find(nextIndex)) {
                return null
            }
            // A search start equal to the input length is still allowed, so an empty match at the
            // very end can be found. Any start beyond the length returns null.
            return TransportWorker(nextMatcher, input)
        }
        return null
    }

    /**
     * Removes the provider from both the list and the map. If a registration existed, it passes b
     * to a.f and clears b. The onInvalidate runnable then runs even when the provider was never
     * registered.
     */
    fun removeListener(provider: x0.m_2) {
        (second as CopyOnWriteArrayList<Any?>).remove(provider)
        val registration = (third as HashMap<Any?, Any?>).remove(provider) as x0.l_2?
        if (registration != null) {
            registration.a.f(registration.b)
            registration.b = null
        }
        (first as Runnable).run()
    }

    /**
     * The statement comes from the shared w3.e_2 query and is handed back with query.c in finally,
     * after the transaction is closed.
     */
    fun deleteSystemIdInfo(workSpecId: String?) {
        val database: p2.s_2 = first as WorkDatabase_Impl
        database.b()
        val query: w_2 = third as w3.e_2
        val statement = query.a()
        if (workSpecId == null) {
            statement.L(1)
        } else {
            statement.i(1, workSpecId)
        }
        database.c()
        try {
            statement.b()
            database.p()
        } finally {
            database.f()
            query.c(statement)
        }
    }

    fun schedule(transportContext: j_2, attemptNumber: Int, force: Boolean) {
        val config = third as v8.b_2
        val context = first as Context
        val serviceComponent = ComponentName(context, JobInfoSchedulerService::class.java)
        val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler
        // The job id is a checksum of the package, backend, priority and extras
        val checksum = Adler32()
        checksum.update(context.packageName.toByteArray(Charset.forName("UTF-8")))
        val backendName: String = transportContext.a
        checksum.update(backendName.toByteArray(Charset.forName("UTF-8")))
        val buffer = ByteBuffer.allocate(4)
        val priority = transportContext.c
        // The priority is mapped to an int by z8.a_2.a and written as four big-endian bytes.
        checksum.update(buffer.putInt(z8.a_2.a(priority)).array())
        val extras: ByteArray? = transportContext.b
        if (extras != null) {
            checksum.update(extras)
        }
        // The Adler32 value is an unsigned 32-bit number held in a Long, and toInt keeps its low
        // 32 bits. For example, 0xFFFFFFFF becomes -1.
        val jobId = checksum.value.toInt()
        if (!force) {
            for (jobInfo in jobScheduler.allPendingJobs) {
                // getInt returns 0 when the job has no attemptNumber extra.
                val attempt = jobInfo.extras.getInt("attemptNumber")
                if (jobInfo.id == jobId) {
                    // A pending job with the same id and an equal or higher attempt is left alone.
                    // A lower attempt stops the search and the job is rescheduled below.
                    if (attempt >= attemptNumber) {
                        ni.b_2.j("JobInfoScheduler", "Upload for context %s is already scheduled. Returning...", transportContext)
                        return
                    }
                    break
                }
            }
        }
        val cursor = (second as w8.i).b()
            .rawQuery(
                "SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
                arrayOf(backendName, z8.a_2.a(priority).toString())
            )
        // The backend's next request time is 0 when transport_contexts has no row for this backend
        // and priority.
        val nextRequestMs: Long = try {
            if (cursor.moveToNext()) {
                cursor.getLong(0)
            } else {
                0L
            }
        } finally {
            cursor.close()
        }
        val builder = JobInfo.Builder(jobId, serviceComponent)
        builder.setMinimumLatency(config.a(priority, nextRequestMs, attemptNumber))
        val flags = (config.b.get(priority) as v8.c_2).c
        if (flags.contains(v8.d_2.NETWORK_UNMETERED)) {
            // 2 is JobInfo.NETWORK_TYPE_UNMETERED and 1 is NETWORK_TYPE_ANY.
            builder.setRequiredNetworkType(2)
        } else {
            builder.setRequiredNetworkType(1)
        }
        if (flags.contains(v8.d_2.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true)
        }
        if (flags.contains(v8.d_2.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true)
        }
        val bundle = PersistableBundle()
        bundle.putInt("attemptNumber", attemptNumber)
        bundle.putString("backendName", backendName)
        bundle.putInt("priority", z8.a_2.a(priority))
        if (extras != null) {
            // Base64 flag 0 is DEFAULT, so long extras are wrapped with line breaks in the stored
            // string.
            bundle.putString("extras", Base64.encodeToString(extras, 0))
        }
        builder.setExtras(bundle)
        // The order of these values matches the placeholders of the log format below. The delay is
        // computed again with the same inputs as above.
        val args = arrayOf<Any?>(transportContext, jobId, config.a(priority, nextRequestMs, attemptNumber), nextRequestMs, attemptNumber)
        val tag = ni.b_2.w("JobInfoScheduler")
        // Level 3 is Log.DEBUG, so the message is only formatted when debug logging is enabled for
        // the tag.
        if (Log.isLoggable(tag, 3)) {
            Log.d(
                tag,
                String.format(
                    "Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d",
                    *args
                )
            )
        }
        jobScheduler.schedule(builder.build())
    }

    fun setBackendName(backendName: String?) {
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        first = backendName
    }

    /**
     * Resolves the two i0 providers and the qa.d_2 provider, and returns a new kind 5 instance
     * holding the results.
     */
    fun createTransportContextFactory(): TransportWorker {
        val state = (first as i0).a_4() as l0_2
        val ads: bt = (second as qa.d_2).a_4()
        val store = (third as i0).a_4() as qa.e_2
        return TransportWorker(state, ads, store, 5)
    }

    override fun toString(): String {
        when (kind) {
            7 -> {
                val builder = StringBuilder(32)
                builder.append(first as String?)
                builder.append('{')
                var entry = (second as s4.b_2).E as s4.b_2?
                var separator = ""
                // The walk starts at head.E, so the head entry made by the kind 7 constructor is
                // never printed. For example, a name "Foo" with entries 1 and "x" gives "Foo{1,
                // x}".
                while (entry != null) {
                    val value = entry.D
                    builder.append(separator)
                    if (value != null && value.javaClass.isArray) {
                        // deepToString of a one-element array, without the outer brackets
                        val text = Arrays.deepToString(arrayOf<Any?>(value))
                        // For an IntArray [1, 2], deepToString gives "[[1, 2]]", and cutting one
                        // character from each end leaves "[1, 2]".
                        builder.append(text, 1, text.length - 1)
                    } else {
                        builder.append(value)
                    }
                    entry = entry.E as s4.b_2?
                    separator = ", "
                }
                return builder.append('}').toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Used for the kinds whose slots are filled by callers, such as the scheduler, the encoder and
     * the transport context builder.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(view: MapView, delegate: wa.g_2) {
        kind = 9
        second = delegate
        // The view is passed to y_2.i before it is stored. The delegate in second is the one
        // requestMap sends through.
        y_2.i(view)
        first = view
    }

    constructor(context: Context, listener: u3.g_2) {
        kind = 6
        // Holds the listeners of callers suspended in connect until completeConnection runs.
        first = LinkedHashSet<(Result<s4.a_2>) -> Unit>()
        val builder = ca.h_2(context)
        builder.b = listener
        builder.a = n1.h_2(21)
        if ((builder.b as u3.g_2?) == null) {
            throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
        }
        if ((builder.a as n1.h_2?) == null) {
            throw IllegalArgumentException("Pending purchases for one-time products must be supported.")
        }
        (builder.a as n1.h_2).javaClass
        val client: s4.a_2
        if ((builder.b as u3.g_2?) != null) {
            val pending = builder.a as n1.h_2
            val purchasesListener = builder.b as u3.g_2
            // builder.c() decides whether the client is an s4.q_2 or an s4.a_2. The oc.k_2 in
            // third is what connect passes to e.
            client = if (builder.c()) s4.q_2(pending, context, purchasesListener, builder) else s4.a_2(pending, context, purchasesListener, builder)
        } else {
            val pending = builder.a as n1.h_2
            client = if (builder.c()) s4.q_2(pending, context, builder) else s4.a_2(pending, context, builder)
        }
        second = client
        third = oc.k_2(6, this)
    }

    constructor(database: WorkDatabase_Impl) {
        kind = 11
        first = database
        // second does the inserts for insertSystemIdInfo, and third gives the statements for
        // deleteSystemIdInfo.
        second = w3.b_2(database, 2)
        third = w3.e_2(database, 0)
    }

    constructor(executor: ExecutorService) {
        kind = 16
        second = Handler(Looper.getMainLooper())
        third = q2(4, this)
        first = x3.j_2(executor)
    }

    constructor(callback: xb.b_2, view: View) {
        kind = 14
        val sdk = Build.VERSION.SDK_INT
        // API 34 and above gets xb.e_2, API 33 gets xb.c_2, and older versions leave first null.
        first = if (sdk >= 34) xb.e_2() else if (sdk >= 33) xb.c_2() else null
        second = callback
        third = view
    }

    constructor(onInvalidate: Runnable) {
        kind = 13
        // The list and the map are kept in step by removeListener, and the runnable runs after
        // each removal.
        second = CopyOnWriteArrayList<Any?>()
        third = HashMap<Any?, Any?>()
        first = onInvalidate
    }

    constructor(className: String) {
        kind = 7
        // second and third both start at the same head entry, and toString walks the chain from
        // second.
        val head = s4.b_2(5)
        second = head
        third = head
        first = className
    }

    constructor(matcher: Matcher, input: CharSequence) {
        kind = 10
        first = matcher
        second = input
        // first and second are the matcher and input read by getMatchRange and nextMatch.
        third = vg.i(this)
    }
}
