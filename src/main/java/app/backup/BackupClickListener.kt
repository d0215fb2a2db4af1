/*
 * Handles a tap on the backup button. It logs two analytics events and checks for an available
 * active network. With no network it shows a toast and logs a failure event. Otherwise it runs
 * BackupStore.backup on the shared BackgroundExecutor and passes the boolean result to the
 * activity's onBackupFinished on the UI thread.
 */
package app.backup

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.Toast
import com.torbedor.waterhelper.R
import com.torbedor.waterhelper.modules.backupandrestore.BackupAndRestoreActivity
import com.umeng.analytics.MobclickAgent

class BackupClickListener(private val activity: BackupAndRestoreActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        MobclickAgent.onEvent(activity, "backup_restore_page_button_clicked", hashMapOf("type" to "backup"))


        // This click event is logged before the network check, so taps that end in the no-network
        // branch are counted as clicks too.
        MobclickAgent.onEvent(activity, "backup_restore_clicked", hashMapOf("from" to "setting"))
        // 网络不可用时提示并记录失败
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Any exception from getActiveNetworkInfo is printed and leaves this null, which the check
        // below treats the same as having no network.
        var activeNetworkInfo: NetworkInfo? = null
        try {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()
        ) {
            Toast.makeText(activity, activity.getString(R.string.no_network), Toast.LENGTH_SHORT).show()
            MobclickAgent.onEvent(activity, "backup_restore_failed", hashMapOf("from" to "setting"))
            return
        }
        // The copy runs on the background thread; the screen shows the result.
        val context = activity.applicationContext
        // BackupStore gets the application context rather than the activity, and runOnUiThread is
        // what brings the result back to the main thread.
        BackgroundExecutor.instance.execute {
            val succeeded = BackupStore.backup(context)
            activity.runOnUiThread { activity.onBackupFinished(succeeded) }
        }

    }

}
