/*
 * Drives the GPS connection guide dialog from a real MainActivity start. The map tab's location
 * state button opens the dialog, its RecyclerView rows mirror the location checks, and each row's
 * fix button triggers the matching step: a permission request, the location settings screen, or
 * the internet dialog. Robolectric does not answer permission requests by itself, so
 * answerPermissions replies with the current grants, and the tests grant permissions or switch
 * providers in between to move the checks on. Hosts.SETTING points network checks at a local
 * server, and stopping it makes the internet check fail.
 */
package app.dalleza

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.net.Hosts
import app.problem.LocationProblem
import app.problem.LocationProblemView
import app.problem.ProblemState
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.melralor.terrain.radar.App
import com.melralor.terrain.radar.R
import com.melralor.terrain.radar.ui.MainActivity
import com.melralor.terrain.radar.ui.map.MapFragment
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The GPS connection guide dialog: its rows follow the checks, and a row's fix button asks for what is missing. */
/** The GPS connection guide from the app's start (the map tab's location state button): its rows follow the checks, and a row's fix button asks for what is missing (approximate, then precise location, GPS, internet). */
@RunWith(RobolectricTestRunner::class)
class GpsConnectionGuideFragmentTest {

    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start(0)
        System.setProperty(Hosts.SETTING, server.baseUrl())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(Hosts.SETTING)
    }

    private fun idle() {
        // A hundred rounds of idling with 5 ms sleeps give background work, such as the internet
        // check, about half a second to post back to the main thread.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun rows(guide: GpsConnectionGuideFragment): List<Pair<LocationProblem, ProblemState>> {
        idle()
        // The adapter's items are the LocationProblemView list behind the dialog, so rows reads
        // each row's problem and state rather than its views.
        val adapter = (guide.requireView() as RecyclerView).adapter as GuideItemViewHolderFactory
        @Suppress("UNCHECKED_CAST")
        return (adapter.items as List<LocationProblemView>).map { it.source to it.state }
    }

    private lateinit var controller: ActivityController<MainActivity>

    /**
     * The controller is kept so a test can pause, stop and restart the activity later.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get().also { idle() }

    private fun openGuide(activity: MainActivity): GpsConnectionGuideFragment {
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.mapFragment
        idle()
        val map = (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment).childFragmentManager.primaryNavigationFragment as MapFragment
        // The click opens the guide, logs MLocationStateClick and adds the dialog to the map's
        // parent fragment manager under its tag.
        map.binding.locationStateButton.performClick()
        idle()
        assertTrue(FirebaseAnalytics.getInstance(activity).events.any { it.key == "MLocationStateClick" })
        return map.parentFragmentManager.findFragmentByTag("GpsConnectionGuideDialog") as GpsConnectionGuideFragment
    }

    /** Answers the latest permission request with the app's grants, as the system does (which also ends the activity's request in progress). */
    private fun answerPermissions(activity: MainActivity): Array<String> {
        // Reads the names from the last request; the reply goes back as the result of the
        // permission activity that request started.
        val asked = shadowOf(activity).lastRequestedPermission.requestedPermissions
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(asked.size) { activity.checkSelfPermission(asked[it]) }))
        idle()
        return asked
    }

    private fun tapFix(guide: GpsConnectionGuideFragment, row: Int) {
        val list = guide.requireView() as RecyclerView
        // A detached RecyclerView creates no child views until it is measured and laid out, and
        // the 1000 by 1000 box has room for every row the tests tap.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.getChildAt(row).findViewById<Button>(R.id.fixButton).performClick()
        idle()
    }

    @Test
    fun rowsFollowTheChecksAndTheFixButtonsAskForWhatIsMissing() {
        val location = shadowOf(ApplicationProvider.getApplicationContext<App>().getSystemService(LocationManager::class.java))
        // The location switch and all providers start off, so the checks stop at the first open
        // problem.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        location.setLocationEnabled(false)
        val activity = start()
        // The start asks for location at once; the answer, with nothing granted, is a denial, and
        // the neutral button closes the dialog shown after it.
        answerPermissions(activity)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        val guide = openGuide(activity)

        // With coarse location denied, the guide shows only the first row.
        assertEquals(listOf(LocationProblem.CoarseLocation to ProblemState.Bad), rows(guide))
        val row = (guide.requireView() as RecyclerView).also { it.measure(0, 0); it.layout(0, 0, 1000, 1000) }.getChildAt(0)
        val shown = ((guide.requireView() as RecyclerView).adapter as GuideItemViewHolderFactory).items[0] as LocationProblemView
        // The row's title text comes from the item's description.
        assertEquals(shown.description, row.findViewById<TextView>(R.id.titleText).text.toString())
        tapFix(guide, 0)
        // Tapping fix marks the row Fixing while its permission request is open.
        assertEquals(LocationProblem.CoarseLocation to ProblemState.Fixing, rows(guide).last())

        shadowOf(activity.application).grantPermissions(ACCESS_COARSE_LOCATION)
        // The coarse fix asked for coarse and fine location together, and only coarse comes back
        // granted.
        assertArrayEquals(arrayOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION), answerPermissions(activity))
        assertEquals(listOf(LocationProblem.CoarseLocation to ProblemState.Good, LocationProblem.FineLocation to ProblemState.Bad), rows(guide))
        tapFix(guide, 1)
        shadowOf(activity.application).grantPermissions(ACCESS_FINE_LOCATION)
        // The fine location fix asks only for what is still missing.
        assertArrayEquals(arrayOf(ACCESS_FINE_LOCATION), answerPermissions(activity))
        assertEquals(
            listOf(LocationProblem.CoarseLocation to ProblemState.Good, LocationProblem.FineLocation to ProblemState.Good, LocationProblem.GpsLocation to ProblemState.Bad),
            rows(guide),
        )

        // Row 2 is GPS, and its fix starts the system location source settings for a result.
        tapFix(guide, 2)
        val turnOn = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, turnOn.intent.action)
        // The settings page covers the app: the activity stops, and the guide's fix waits on through it.
        controller.pause().stop()
        location.setLocationEnabled(true)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Location and GPS are switched on before the result arrives, so the checks see them on
        // once the activity resumes.
        shadowOf(activity).receiveResult(turnOn.intent, Activity.RESULT_OK, null)
        controller.restart().resume()
        // Rows 2 to 4 are compared: GPS and internet now pass, and NoLocation stays Bad because no
        // location has been reported.
        assertEquals(
            listOf(LocationProblem.GpsLocation to ProblemState.Good, LocationProblem.NoInternetConnection to ProblemState.Good, LocationProblem.NoLocation to ProblemState.Bad),
            rows(guide).subList(2, 5),
        )

        (guide.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button dismisses the guide and removes its fragment.
        idle()
        assertFalse(guide.isAdded)
    }

    @Test
    fun withoutInternetTheFixShowsTheConnectionDialogWhoseSkipSkipsTheRow() {
        // Stopping the server before start makes the internet check fail from the beginning.
        server.stop()
        // Both permissions are granted up front so the rows pass the permission checks straight
        // away.
        shadowOf(ApplicationProvider.getApplicationContext<App>()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
        val activity = start()
        val guide = openGuide(activity)
        assertEquals(LocationProblem.NoInternetConnection to ProblemState.Bad, rows(guide).last())

        // Row 3 is the internet row, the last one shown.
        tapFix(guide, 3)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.establishInternetConnection), shadowOf(dialog).title.toString())
        // The neutral button is the skip: the row becomes Skipped and the checks go on to
        // NoLocation.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        assertEquals(listOf(LocationProblem.NoInternetConnection to ProblemState.Skipped, LocationProblem.NoLocation to ProblemState.Bad), rows(guide).subList(3, 5))
        // The server is started again so that tearDown has one to stop.
        server = LocalServer.start(0)
    }
}
