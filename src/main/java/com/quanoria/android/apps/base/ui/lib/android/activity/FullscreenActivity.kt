/*
 * Shows one fragment in a full-screen activity, taking the fragment class and its arguments from
 * the intent extras on first creation and reporting any failure as a non-fatal error. The close
 * button finishes the activity. The activity adds itself to the tracker's target set so the
 * tracker observes its lifecycle, and it hides the system bars in onStart.
 */
package com.quanoria.android.apps.base.ui.lib.android.activity

import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.lifecycle.AppLifecycleTracker
import com.melralor.terrain.radar.R
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import kotlinx.coroutines.launch

class FullscreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Make sure the decor view exists before the content is set up.
        window.decorView
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_fullscreen_activity)
        // Pads the bottom by the system-gesture insets and consumes them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rootContainer)) { view, insets ->
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, insets.getInsets(WindowInsetsCompat.Type.systemGestures()).bottom)
            // Consuming the insets keeps them from reaching child views, so the hosted fragment
            // receives none.
            WindowInsetsCompat.CONSUMED
        }
        // After recreation the fragment manager restores the fragment itself, so replacing it
        // again would rebuild it needlessly.
        if (savedInstanceState == null) {
            // Missing extras, a wrong extra type or a failed transaction all end in onFailure
            // instead of crashing the activity.
            runCatching {
                with(requireNotNull(intent.extras) { "Intent.extras is null" }) {
                    @Suppress("UNCHECKED_CAST")
                    val fragmentClass = get("fragmentClass") as Class<Fragment>
                    val args = get("arguments") as Bundle
                    supportFragmentManager.beginTransaction().apply {
                        replace(R.id.fragmentContainer, fragmentClass, args)
                        commit()
                    }
                }
            }.onFailure { lifecycleScope.launch { reportNonFatalError(it) } }
        }
        findViewById<View>(R.id.closeButton).setOnClickListener { finish() }
        val activityTracker = requireNotNull(AppLifecycleTracker.instance).activityTracker
        @Suppress("UNCHECKED_CAST")
        if ((activityTracker.target as MutableSet<Any>).add(this)) {
            lifecycle.addObserver(activityTracker)
        }
    }

    @Suppress("DEPRECATION")
    override fun onStart() {
        super.onStart()
        // Hides the system bars while the screen shows.
        WindowInsetsControllerCompat(window, findViewById(R.id.rootContainer)).hide(WindowInsetsCompat.Type.systemBars())
    }

    @Suppress("DEPRECATION")
    override fun onStop() {
        super.onStop()
        // Shows the status bar again.
        WindowInsetsControllerCompat(window, findViewById(R.id.rootContainer)).show(WindowInsetsCompat.Type.statusBars())
    }
}
