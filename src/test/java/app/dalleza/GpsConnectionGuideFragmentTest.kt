package app.dalleza

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.DialogInterface
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.LocationManager
import android.app.Activity
import android.provider.Settings
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.util.showGpsConnectionGuide
import app.location3.FusedParams
import app.location3.LocationReaderParams
import app.location3.RequestParams
import app.net.Hosts
import app.problem.LocationProblem
import app.problem.LocationProblemView
import app.problem.ProblemState
import com.melralor.terrain.radar.R
import localserver.LocalServer
import locationreader.LocationReader
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.StartedApplication
import java.lang.reflect.Proxy

/** The GPS connection guide dialog: its rows follow the checks, and a row's fix button asks for what is missing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedApplication::class)
class GpsConnectionGuideFragmentTest {

    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start(0)
        System.setProperty(Hosts.SETTING, server.baseUrl())
        analytics.Analytics.tracker = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(app.analytics.Analytics::class.java)) { _, _, _ -> null } as app.analytics.Analytics
        LocationReader.instance = LocationReader(
            LocationReaderParams(FusedParams(), durations.Durations.rawOf(kotlin.time.Duration.parse("5s"))),
            RequestParams(true, true, true),
        )
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(Hosts.SETTING)
        LocationReader.instance = null
    }

    private fun idle() {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun rows(guide: GpsConnectionGuideFragment): List<Pair<LocationProblem, ProblemState>> {
        idle()
        val adapter = (guide.requireView() as RecyclerView).adapter as GuideItemViewHolderFactory
        @Suppress("UNCHECKED_CAST")
        return (adapter.items as List<LocationProblemView>).map { it.source to it.state }
    }

    private fun openGuide(activity: AppCompatActivity): GpsConnectionGuideFragment {
        val host = Fragment()
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        host.showGpsConnectionGuide()
        idle()
        return activity.supportFragmentManager.findFragmentByTag("GpsConnectionGuideDialog") as GpsConnectionGuideFragment
    }

    private fun tapFix(guide: GpsConnectionGuideFragment, row: Int) {
        val list = guide.requireView() as RecyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.getChildAt(row).findViewById<Button>(R.id.fixButton).performClick()
        idle()
    }

    @Test
    fun rowsFollowTheChecksAndTheFixButtonsAskForWhatIsMissing() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val location = shadowOf(activity.getSystemService(LocationManager::class.java))
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        location.setLocationEnabled(false)
        val guide = openGuide(activity)

        assertEquals(listOf(LocationProblem.CoarseLocation to ProblemState.Bad), rows(guide))
        val row = (guide.requireView() as RecyclerView).also { it.measure(0, 0); it.layout(0, 0, 1000, 1000) }.getChildAt(0)
        val shown = ((guide.requireView() as RecyclerView).adapter as GuideItemViewHolderFactory).items[0] as LocationProblemView
        assertEquals(shown.description, row.findViewById<TextView>(R.id.titleText).text.toString())
        tapFix(guide, 0)
        assertEquals(LocationProblem.CoarseLocation to ProblemState.Fixing, rows(guide).last())

        val asked = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION), asked.requestedPermissions)
        shadowOf(activity.application).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        assertEquals(
            listOf(LocationProblem.CoarseLocation to ProblemState.Good, LocationProblem.FineLocation to ProblemState.Good, LocationProblem.GpsLocation to ProblemState.Bad),
            rows(guide),
        )

        tapFix(guide, 2)
        val turnOn = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, turnOn.intent.action)
        location.setLocationEnabled(true)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(activity).receiveResult(turnOn.intent, Activity.RESULT_OK, null)
        assertEquals(listOf(LocationProblem.GpsLocation to ProblemState.Good, LocationProblem.NoInternetConnection to ProblemState.Good), rows(guide).subList(2, 4))

        (guide.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("GpsConnectionGuideDialog"))
    }

    @Test
    fun withoutInternetTheFixShowsTheConnectionDialogWhoseSkipSkipsTheRow() {
        server.stop()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
        val guide = openGuide(activity)
        assertEquals(LocationProblem.NoInternetConnection to ProblemState.Bad, rows(guide).last())

        tapFix(guide, 3)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.establishInternetConnection), shadowOf(dialog).title.toString())
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        assertEquals(LocationProblem.NoInternetConnection to ProblemState.Skipped, rows(guide)[3])
        server = LocalServer.start(0)
    }
}
