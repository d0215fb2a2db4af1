/*
 * Reads process and task information for the current app through ActivityManager. One method
 * matches this process's pid against the running processes to get its name. The other checks
 * whether an activity class is the root activity of any running task.
 */
package app.data

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import androidx.annotation.RequiresApi
import app.common.CommonUtils

object ProcessUtils {
    @JvmStatic
    fun getCurrentProcessName(context: Context): String? {
        val pid = Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // A missing manager or process list yields null, the same result as finding no process
        // with this pid.
        val runningAppProcesses = manager?.runningAppProcesses ?: return null
        for (processInfo in runningAppProcesses) {
            if (processInfo.pid == pid) {
                return processInfo.processName
            }
        }
        return null
    }

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun isActivityRunning(context: Context, activityClass: Class<*>): Boolean {
        val intent = Intent(context, activityClass)
        // An activity that does not resolve through the package manager cannot be in any task, so
        // false is returned without querying the tasks.
        val resolveInfo = intent.resolveActivity(context.packageManager)
        if (resolveInfo == null) {
            return false
        }
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        try {
            // Int.MAX_VALUE asks for every running task without a cap.
            val list = am.getRunningTasks(Int.MAX_VALUE)
            if (list == null) {
                return false
            }
            for (taskInfo in list) {
                // resolveInfo is the ComponentName of the resolved activity, so a task matches
                // only when its base activity is that exact component.
                if (resolveInfo == taskInfo.baseActivity) {
                    return true
                }
            }
        } catch (e: Exception) {
            // A failure while reading tasks is reported and the method falls through to false.
            CommonUtils.ErrorUtilsHelper.reportError(e)
        }

        return false
    }
}
