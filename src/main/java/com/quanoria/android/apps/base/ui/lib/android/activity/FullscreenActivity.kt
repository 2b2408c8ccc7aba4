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
import app.crash.ReportInsetsHandler
import kotlinx.coroutines.launch
import qa.n0_2
import s1.a_2
import app.view2.a2_2
import app.view2.w1
import app.view2.x1_2
import app.view2.y1_2

class FullscreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Make sure the decor view exists before the content is set up.
        window.decorView
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_fullscreen_activity)
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.rootContainer),
            ReportInsetsHandler(0)
        )
        // Runs only on first creation; after recreation the framework restores fragment state, so
        // setup is not repeated.
        if (savedInstanceState == null) {
            // Missing extras or wrongly typed entries are reported as non-fatal instead of
            // crashing; the activity stays open with just the close button.
            runCatching {
                with(requireNotNull(intent.extras) { "Intent.extras is null" }) {
                    @Suppress("UNCHECKED_CAST")
                    val fragmentClass = get("fragmentClass") as Class<Fragment>
                    val args = get("arguments") as Bundle
                    a_2(supportFragmentManager).apply {
                        m(args, fragmentClass)
                        f()
                    }
                }
            }.onFailure { lifecycleScope.launch { reportNonFatalError(it) } }
        }
        findViewById<View>(R.id.closeButton).setOnClickListener { finish() }
        val activityTracker = requireNotNull(AppLifecycleTracker.instance).activityTracker
        // The observer is registered only when this activity was newly added, so it is never
        // attached twice.
        if (activityTracker.activities.add(this)) {
            lifecycle.addObserver(activityTracker)
        }
    }

    @Suppress("DEPRECATION")
    override fun onStart() {
        super.onStart()
        val controller = n0_2(findViewById(R.id.rootContainer))
        // Checks run from the highest API level down, so each device takes the newest matching
        // branch.
        when {
            SDK_INT >= 35 -> a2_2(window, controller)
            SDK_INT >= 30 -> y1_2(window, controller)
            SDK_INT >= 26 -> x1_2(window, controller)
            else -> w1(window, controller)
        }.h()
    }

    @Suppress("DEPRECATION")
    override fun onStop() {
        super.onStop()
        // Same selection as in onStart, so start and stop use the same controller type.
        val controller = n0_2(findViewById(R.id.rootContainer))
        when {
            SDK_INT >= 35 -> a2_2(window, controller)
            SDK_INT >= 30 -> y1_2(window, controller)
            SDK_INT >= 26 -> x1_2(window, controller)
            else -> w1(window, controller)
        }.p(1)
    }
}
