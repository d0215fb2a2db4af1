/*
 * Handles a tap on the restore button in the same way as the backup listener. The difference is
 * that the background task calls BackupStore.restore and reports to onRestoreFinished. Both
 * analytics click events are logged before the network check, so taps that hit the no-network
 * branch still count as clicks.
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

class RestoreClickListener(private val activity: BackupAndRestoreActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        MobclickAgent.onEvent(activity, "backup_restore_page_button_clicked", hashMapOf("type" to "restore"))
        MobclickAgent.onEvent(activity, "backup_restore_clicked", hashMapOf("from" to "setting"))
        // 网络不可用时提示并记录失败
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var activeNetworkInfo: NetworkInfo? = null
        // An exception here is printed and swallowed. The value stays null, so the network check
        // below takes the failure branch.
        try {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A null or unavailable network shows a toast, logs the failure and returns; otherwise
        // the backup copy is restored.
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()
        ) {
            Toast.makeText(activity, activity.getString(R.string.no_network), Toast.LENGTH_SHORT).show()
            MobclickAgent.onEvent(activity, "backup_restore_failed", hashMapOf("from" to "setting"))
            return
        }
        // The copy runs on the background thread; the screen shows the result.
        val context = activity.applicationContext
        BackgroundExecutor.instance.execute {
            val succeeded = BackupStore.restore(context)
            // The boolean from restore reaches the activity only through runOnUiThread, after the
            // background task has finished.
            activity.runOnUiThread { activity.onRestoreFinished(succeeded) }
        }
    }
}
