package app.guide.animation

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.Toast
import app.backup.BackgroundExecutor
import app.backup.BackupStore
import com.torbedor.waterhelper.R
import com.torbedor.waterhelper.modules.guide.SettingGuideActivity
import com.umeng.analytics.MobclickAgent

/**
 * Dismisses the restore alert and restores the kept backup only when a network is reported;
 * otherwise shows a toast and leaves the alert open.
 */
internal class RestoreBackupClickListener(private val activity: SettingGuideActivity, private val alert: SettingGuideActivity.RestoreBackupAlert) : View.OnClickListener {
    override fun onClick(v: View) {
        val jumpToActivity = activity
        val dismissAlert = alert
        MobclickAgent.onEvent(jumpToActivity, "guide_welcome_page_restore_alert_clicked")

        //Check if there's Internet connection
        //仅仅是有网络，而不管网络数据是否能访问
        var connected = false
        // Any exception reading the active network is printed and treated as offline.
        val connectivityManager = jumpToActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var networkInfo: NetworkInfo? = null
        try {
            networkInfo = connectivityManager.activeNetworkInfo
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        // A null network info means no network, so the result is false.
        connected = networkInfo?.isAvailable ?: false

        if (!connected) {
            Toast.makeText(jumpToActivity, jumpToActivity.getString(R.string.toast_no_network_connection), Toast.LENGTH_SHORT).show()
        } else {
            //移除警告
            dismissAlert.dismiss()
            // The backup screen's restore, on its background thread, behind the guide's spinner.
            jumpToActivity.progressDialog?.show()
            val context = jumpToActivity.applicationContext
            BackgroundExecutor.instance.execute {
                val succeeded = BackupStore.restore(context)
                jumpToActivity.runOnUiThread { jumpToActivity.onRestoreFinished(succeeded) }
            }
        }
    }
}
