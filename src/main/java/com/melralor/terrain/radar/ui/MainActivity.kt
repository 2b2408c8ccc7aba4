/*
 * Sets up the app's navigation shell. Dependencies are injected once a context exists. The layout
 * is inflated, and the toolbar and bottom navigation are wired to the NavController held in the
 * fragment container. An ad is shown in its container. During onCreate one coroutine asks for
 * location permission and, only if it is granted, for GPS; a second watches the stored signal
 * count and saves a flag once it passes 5. Every resume asks the location reader to refresh.
 */
package com.melralor.terrain.radar.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import app.ads2.AdvertViewer
import binding.AppShellBinding
import com.melralor.terrain.radar.R
import dagger.hilt.android.AndroidEntryPoint
import constraint.tracker.Dispatcher
import kotlinx.coroutines.launch
import locationreader.LocationReader
import app.permission.PermissionRequest
import app.permission.requestPermission
import componentapi.ComponentProvider
import di.AppComponent
import di.MainActivityInjector
import kotlinx.coroutines.Job
import screens.ActivityComponent as MainScreen
import location.AppState
import store.SettingsStore
import androidx.lifecycle.ViewModelProvider.Factory as ViewModelFactory
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : AppCompatActivity(), MainScreen {

    @Inject
    lateinit var locationReader: LocationReader

    @Inject
    lateinit var gpsEnabledHandler: Dispatcher

    @Inject
    lateinit var locationPermissionHandler: PermissionRequest

    @Inject lateinit var appStateHolder: AppState

    @Inject lateinit var advertViewer: AdvertViewer

    @Inject lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var dataStore: SettingsStore

    private lateinit var viewDB: AppShellBinding

    var locationReady: Job? = null

    init {
        // Injection runs when super.onCreate dispatches context availability, so every injected
        // field is set before onCreate reaches the binding and ad code. The application must
        // implement ComponentProvider and return an AppComponent, or the casts throw.
        addOnContextAvailableListener {
            MainActivityInjector.injectMainActivity(this, (application as ComponentProvider).getComponent() as AppComponent)
        }
    }

    /**
     * Suspends until the user answers. A denial ends here without any GPS prompt.
     */
    private suspend fun ensureLocationReady() {

        // Request the permission (or show the rationale dialog) and wait for the user's answer
        val granted = locationPermissionHandler.requestPermission()

        if (granted) {
            // If granted, try to enable GPS
            gpsEnabledHandler.ensureGpsEnabled()
        }
    }

    /**
     * The NavHostFragment is looked up on each call. This only works after setContentView has
     * inflated the container, or the cast fails.
     */
    fun getNavController(): NavController {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        return navHostFragment.navController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // install splash screen
        val splashScreen =
            if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.S
            )
                installSplashScreen()
            else
                installSplashScreen()
        val content: View = window.decorView

        // The splash screen is installed before super.onCreate, as the SplashScreen library
        // requires.
        super.onCreate(savedInstanceState)

        viewDB = AppShellBinding.inflate(layoutInflater)
        setContentView(viewDB.root)

        setSupportActionBar(viewDB.toolbar)
        advertViewer.showAd(viewDB.adContainer)
        // These three destinations count as top-level, so the action bar shows no Up arrow on
        // them.
        val appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.frontFragment,
                R.id.mapFragment,
                R.id.settingsFragment
            )
        )
        setupActionBarWithNavController(getNavController(), appBarConfiguration)

        viewDB.apply {
            bottomNavigationView.setupWithNavController(getNavController())
            // This listener replaces the one setupWithNavController set: the screen items navigate
            // as there; actionHelp asks the current screen's help menu item (the radar's), unselected.
            bottomNavigationView.setOnItemSelectedListener {
                when (it.itemId) {
                    R.id.actionHelp -> viewDB.toolbar.menu.performIdentifierAction(R.id.elevationMenuHelp, 0) && false
                    else -> NavigationUI.onNavDestinationSelected(it, getNavController())
                }
            }
        }

        // The Job is kept so other code can wait on or cancel the permission and GPS flow.
        // lifecycleScope cancels it when the activity is destroyed.
        locationReady = lifecycleScope.launch { ensureLocationReady() }

        lifecycleScope.launch {
            // Collection lasts as long as the activity's scope. A count of 6 saves the flag, and
            // it is saved again on each later emission above 5. Null or 5 leaves it untouched.
            dataStore.signalCountFlow.collect { signalCount->

                if(signalCount!= null && signalCount.toString().toInt() > 5)
                    dataStore.save("haveComplained",true)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = getNavController()
        // navigateUp returns false when the NavController has nothing to pop.
        return navController.navigateUp()
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, including the first one after onCreate.
        locationReader.refresh()
    }
}
