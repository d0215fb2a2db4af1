package app.waterhelper

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.torbedor.waterhelper.WaterHelperApplication

/**
 * Keeps the application's list of live activities (created, not yet destroyed) and its count of
 * started ones (activeCount > 0 while the app is in the foreground).
 */
class ActivityLifecycleTracker(private val app: WaterHelperApplication) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        app.activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // Android starts the next activity before stopping the previous one, so switching between
        // the app's own screens never drops the count to 0.
        app.activeCount++
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        app.activeCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // A stopped activity stays in the list; only destruction removes it.
        app.activities.remove(activity)
    }
}
