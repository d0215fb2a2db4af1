package com.torbedor.waterhelper

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mmkv.MMKV
import com.torbedor.waterhelper.main.MainActivity
import com.torbedor.waterhelper.modules.guide.SettingGuideActivity

/**
 * The launcher. Asks once for the policy consent that WaterHelperApplication reads before it starts the SDKs,
 * opens the first-run guide on the first start, and the main screen after that.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        // Consent from an earlier start skips the dialog; the application reads the same flag when
        // it starts.
        if (mmkv.getBoolean("MMKV_HAS_AGREED_POLICY", false)) {
            openNext(mmkv)
            return
        }
        // Not cancelable: only Agree or Disagree closes it. Disagree stores nothing, so the dialog
        // comes back on the next start.
        AlertDialog.Builder(this)
            .setTitle(R.string.splash_policy_title)
            .setMessage(R.string.splash_policy_message)
            .setCancelable(false)
            .setPositiveButton(R.string.splash_policy_agree) { _, _ ->
                mmkv.putBoolean("MMKV_HAS_AGREED_POLICY", true)
                // At this first consent the application had already started without the flag, so
                // the SDKs are started here. With no instance, nothing starts.
                WaterHelperApplication.instance?.initSdks()
                openNext(mmkv)
            }
            .setNegativeButton(R.string.splash_policy_disagree) { _, _ -> finish() }
            .show()
    }

    private fun openNext(mmkv: MMKV) {
        if (!mmkv.getBoolean("MMKV_HAS_STARTED_GUIDE", false)) {
            // The guide ends in InstructionGuideActivity, which opens MainActivity.
            mmkv.putBoolean("MMKV_HAS_STARTED_GUIDE", true)
            startActivity(Intent(this, SettingGuideActivity::class.java))
        } else {
            val main = Intent(this, MainActivity::class.java)
            // A caller's EXTRA_KEY_START_FROM is passed on; without one, MainActivity is told it
            // was opened from the splash.
            main.putExtra("EXTRA_KEY_START_FROM",
                intent.getStringExtra("EXTRA_KEY_START_FROM") ?: "EXTRA_VALUE_START_FROM_SPLASH")
            startActivity(main)
        }
        // Finished on both paths, so Back from the next screen does not return here.
        finish()
    }
}
