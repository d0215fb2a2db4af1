/*
 * Lets the user pick the reminder sound from two lists, the bundled raw sounds and the
 * systemSounds list, shown as two ViewPager pages with custom tabs. onCreate builds the bundled
 * list, posts PostedLoadRunnable to a background HandlerThread, wires both RecyclerViews to
 * SoundAdapter, and ends by calling restoreSelection to mark the URI stored in MMKV. Tapping a row
 * previews it through a new MediaPlayer and moves the selection, which is held in two indices that
 * the click handlers keep mutually exclusive. Within this class the chosen URI is written back
 * under MMKV_REMINDER_SOUND_URI only in onBackPressed. Storage permission state decides whether
 * the system page shows its list or a prompt, and a denial can start a main-thread polling loop
 * that restores the list once access is granted.
 */
package com.torbedor.waterhelper.modules.settings

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import core.framework.app.AppHolder
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.torbedor.waterhelper.BaseActivity
import com.torbedor.waterhelper.R
import com.tencent.mmkv.MMKV
import app.system.bars.StatusBarHeight
import app.alarm.animation.AlarmSoundDismissCallback
import app.alarm.animation.AlarmSoundDismissListener
import com.umeng.analytics.MobclickAgent
import java.io.IOException
import java.util.HashMap

/**
 * 提醒铃声设置
 */
class AlarmSoundSettingActivity : BaseActivity() {

    /**
     * Custom tab views keyed by tab index 0 and 1; onPageSelected reads both keys to set title
     * opacity, so both must be stored before the user changes page.
     */
    lateinit var tabViews: SparseArray<View>
    /**
     * Pages in pager order: index 0 is the reminder page and index 1 the system page, which is
     * what restoreSelection's setCurrentItem(0) and setCurrentItem(1) rely on.
     */
    lateinit var pageViews: MutableList<View>

    lateinit var systemSoundPage: View
    lateinit var reminderSoundPage: View
    var pager: ViewPager? = null
    var systemSoundList: RecyclerView? = null
    var reminderSoundList: RecyclerView? = null
    var systemSoundAdapter: SoundAdapter? = null
    var reminderSoundAdapter: SoundAdapter? = null
    /**
     * Bound to workThread's looper, so anything posted here runs off the main thread, one task at
     * a time in posting order.
     */
    var workHandler: Handler? = null
    var workThread: HandlerThread? = null
    /**
     * Passed by reference to systemSoundAdapter, so rows appear once the adapter is notified of
     * additions.
     */
    val systemSounds = arrayListOf<SoundItem>()
    /**
     * Filled in onCreate with 22 android.resource URIs, in the same order as the reminder_sound1
     * to reminder_sound22 resources.
     */
    val reminderSounds = arrayListOf<SoundItem>()
    /**
     * Index into systemSounds of the chosen row, or -1 for none. Each click handler sets the other
     * list's index to -1 when it sets its own, so after a tap only one list holds the selection.
     */
    var selectedSystemSound = -1
    var selectedReminderSound = -1

    /**
     * Main-looper handler that drives a permission poll: message 200 checks access and reschedules
     * itself every 2000 ms, and message 201 clears the whole queue, which ends the loop.
     */
    @SuppressLint("HandlerLeak")
    val permissionHandler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            // Once READ_EXTERNAL_STORAGE is granted, the list is shown, this activity is started
            // again with SINGLE_TOP and CLEAR_TOP to bring it back over whatever screen is in
            // front, and every pending message, including the pending 201, is dropped.
            if (msg.what == 200) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        showSoundList()
                        val intent = Intent(this@AlarmSoundSettingActivity, AlarmSoundSettingActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        startActivity(intent)
                        removeCallbacksAndMessages(null)
                    } else {
                        // Not granted yet, so check again in 2000 ms; the 201 queued together with
                        // the first 200 ends this loop after 60 seconds.
                        sendEmptyMessageDelayed(200, 2000)
                    }
                } else {
                    sendEmptyMessageDelayed(200, 2000)
                }
            }
            //停止轮询权限检查
            if (msg.what == 201) {
                removeCallbacksAndMessages(null)
            }
        }
    }

    fun getSelectedSoundUri(): String {
        var uri = ""
        if (selectedSystemSound != -1) {
            uri = systemSounds[selectedSystemSound].uri
        } else if (selectedReminderSound != -1) {
            uri = reminderSounds[selectedReminderSound].uri
        } else {
            uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${AppHolder.context.packageName}/${R.raw.reminder_sound1}"
            val kv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
            uri = kv.getString("MMKV_REMINDER_SOUND_URI", uri) ?: ""
        }
        return uri
    }

    /**
     * 从MMKV中恢复用户上次的选择
     */
    fun restoreSelection() {
        // Searches the bundled list first and returns on the first match, then searches the system
        // list. A stored URI found in neither list leaves both indices at -1, so no row is marked.
        var uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${AppHolder.context.packageName}/${R.raw.reminder_sound1}"
        val kv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        uri = kv.getString("MMKV_REMINDER_SOUND_URI", uri) ?: ""
        for (index in reminderSounds.indices) {
            if (TextUtils.equals(reminderSounds[index].uri, uri)) {
                // Page 0 is the reminder page because it is added to pageViews first.
                pager!!.setCurrentItem(0)
                selectedReminderSound = index
                // The rebind reads getSelectedSoundUri, which now returns this row's URI because
                // the index was just set.
                reminderSoundAdapter!!.notifyItemChanged(selectedReminderSound)
                reminderSoundList!!.scrollToPosition(selectedReminderSound)
                return
            }
        }
        for (index in systemSounds.indices) {
            if (TextUtils.equals(systemSounds[index].uri, uri)) {
                pager!!.setCurrentItem(1)
                selectedSystemSound = index
                systemSoundAdapter!!.notifyItemChanged(selectedSystemSound)
                systemSoundList!!.scrollToPosition(selectedSystemSound)
            }
        }
    }

    /**
     * 保存当前选中的铃声到MMKV中
     */
    fun saveSelectedSound() {
        // Saves whatever getSelectedSoundUri resolves, so when no row was tapped this writes back
        // the stored value, or the default if none was stored.
        val uri = getSelectedSoundUri()
        val write = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        write.putString("MMKV_REMINDER_SOUND_URI", uri)
        // The analytics type is "app" when a bundled sound holds the selection; any other case,
        // including no index set, reports "system".
        if (selectedReminderSound != -1) {
            val eventMap = HashMap<String, String>()
            eventMap["type"] = "app"
            MobclickAgent.onEvent(this, "reminder_sound_changed", eventMap)
        } else {
            val eventMap = HashMap<String, String>()
            eventMap["type"] = "system"
            MobclickAgent.onEvent(this, "reminder_sound_changed", eventMap)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_sound_setting)
        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener(NavigationClickListener(this))

        /**
         * 适配沉浸式状态栏
         */
        val appBarLayout = findViewById<AppBarLayout>(R.id.toolbar_container)
        // Pads the app bar by the status bar height so the toolbar sits below a translucent status
        // bar instead of under it.
        val statusBarHeight = StatusBarHeight(this).height
        appBarLayout.setPadding(0, statusBarHeight, 0, 0)

        // The thread is started before its looper is read, because a HandlerThread's looper exists
        // only after start().
        workThread = HandlerThread("main_process_sounds_work_thread")
        workThread!!.start()
        val workLooper = workThread!!.looper
        workHandler = Handler(workLooper)

        var name: String
        var uri: String
        // Bundled list order is fixed here. Index 0 (reminder_sound1) is also the default URI, and
        // it is the row selected when a system sound cannot be read.
        name = resources.getString(R.string.reminder_sound1)
        uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${R.raw.reminder_sound1}"
        reminderSounds.add(SoundItem(name, uri))

        name = resources.getString(R.string.reminder_sound2)
        uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${R.raw.reminder_sound2}"
        reminderSounds.add(SoundItem(name, uri))

        name = resources.getString(R.string.reminder_sound3)
        uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${R.raw.reminder_sound3}"
        reminderSounds.add(SoundItem(name, uri))

        name = resources.getString(R.string.reminder_sound4)
        uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${R.raw.reminder_sound4}"
        reminderSounds.add(SoundItem(name, uri))

        name = resources.getString(R.string.reminder_sound5)
        uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${R.raw.reminder_sound5}"
        reminderSounds.add(SoundItem(name, uri))

        name = resources.getString(R.string.reminder_sound6)
        uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${R.raw.reminder_sound6}"
        reminderSounds.add(SoundItem(name, uri))

        name = resources.getString(R.string.reminder_sound7)
        uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${R.raw.reminder_sound7}"
        reminderSounds.add(SoundItem(name, uri))

        name = resources.getString(R.string.reminder_sound8)
        uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${R.raw.reminder_sound8}"
        reminderSounds.add(SoundItem(name, uri))

        name = resources.getString(R.string.reminder_sound9)
        uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${R.raw.reminder_sound9}"
        reminderSounds.add(SoundItem(name, uri))

        name = resources.getString(R.string.reminder_sound10)
        uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${R.raw.reminder_sound10}"
        reminderSounds.add(SoundItem(name, uri))

        name = resources.getString(R.string.reminder_sound11)
        uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${R.raw.reminder_sound11}"
        reminderSounds.add(SoundItem(name, uri))

        name = resources.getString(R.string.reminder_sound12)
        uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${R.raw.reminder_sound12}"
        reminderSounds.add(SoundItem(name, uri))

        name = resources.getString(R.string.reminder_sound13)
        uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${R.raw.reminder_sound13}"
        reminderSounds.add(SoundItem(name, uri))

        name = resources.getString(R.string.reminder_sound14)
        uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${R.raw.reminder_sound14}"
        reminderSounds.add(SoundItem(name, uri))

        name = resources.getString(R.string.reminder_sound15)
        uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${R.raw.reminder_sound15}"
        reminderSounds.add(SoundItem(name, uri))

        name = resources.getString(R.string.reminder_sound16)
        uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${R.raw.reminder_sound16}"
        reminderSounds.add(SoundItem(name, uri))

        name = resources.getString(R.string.reminder_sound17)
        uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${R.raw.reminder_sound17}"
        reminderSounds.add(SoundItem(name, uri))

        name = resources.getString(R.string.reminder_sound18)
        uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${R.raw.reminder_sound18}"
        reminderSounds.add(SoundItem(name, uri))

        name = resources.getString(R.string.reminder_sound19)
        uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${R.raw.reminder_sound19}"
        reminderSounds.add(SoundItem(name, uri))

        name = resources.getString(R.string.reminder_sound20)
        uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${R.raw.reminder_sound20}"
        reminderSounds.add(SoundItem(name, uri))

        name = resources.getString(R.string.reminder_sound21)
        uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${R.raw.reminder_sound21}"
        reminderSounds.add(SoundItem(name, uri))

        name = resources.getString(R.string.reminder_sound22)
        uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${R.raw.reminder_sound22}"
        reminderSounds.add(SoundItem(name, uri))

        //在工作线程中执行
        workHandler?.post(PostedLoadRunnable(this))

        pageViews = mutableListOf()
        val layoutInflater = LayoutInflater.from(this)
        // Inflated without a parent because ViewPagerAdapter adds these views to the pager
        // container later.
        reminderSoundPage = layoutInflater.inflate(R.layout.page_sound_reminder, null)
        systemSoundPage = layoutInflater.inflate(R.layout.page_sound_system, null)
        reminderSoundAdapter = SoundAdapter(reminderSounds)
        reminderSoundAdapter!!.itemClickListener = object : OnSoundClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (position >= 0 && position < reminderSounds.size) {
                    // A new player is created for each tap. It is released on the error paths
                    // here; on success it is passed to ReminderCompletionListener.
                    val mediaPlayer = MediaPlayer()
                    try {
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION)
                        mediaPlayer.setDataSource(this@AlarmSoundSettingActivity, Uri.parse(reminderSounds[position].uri))
                        mediaPlayer.prepare()
                        mediaPlayer.setOnCompletionListener(ReminderCompletionListener(mediaPlayer))
                        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)
                        // Volume follows the notification stream's current level as a 0..1
                        // fraction: at level 5 of a maximum of 7, both channels play at about
                        // 0.71.
                        val volume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION).toFloat() / maxVolume
                        mediaPlayer.setVolume(volume, volume)
                        mediaPlayer.start()
                    } catch (ignore: IOException) {
                        ignore.printStackTrace()
                        mediaPlayer.release()
                    } catch (ignore: SecurityException) {
                        ignore.printStackTrace()
                        mediaPlayer.release()
                    }
                    // Both the old and the new row are rebound because onBindViewHolder derives
                    // the check mark from getSelectedSoundUri. The notifications come before the
                    // index changes, but the rebind happens on a later layout pass and reads the
                    // updated index.
                    if (selectedReminderSound != -1) {
                        reminderSoundAdapter!!.notifyItemChanged(selectedReminderSound)
                    }
                    reminderSoundAdapter!!.notifyItemChanged(position)
                    selectedReminderSound = position
                    //处理互斥
                    if (selectedSystemSound != -1) {
                        systemSoundAdapter!!.notifyItemChanged(selectedSystemSound)
                        selectedSystemSound = -1
                    }
                }
            }
        }
        reminderSoundList = reminderSoundPage.findViewById(R.id.list)
        reminderSoundList?.adapter = reminderSoundAdapter
        reminderSoundList?.setHasFixedSize(true)
        reminderSoundList?.layoutManager = LinearLayoutManager(this)
        // Change animations are off so a rebind only toggles the check mark, without cross-fading
        // the row.
        val reminderItemAnimator = reminderSoundList?.itemAnimator as SimpleItemAnimator?
        reminderItemAnimator!!.supportsChangeAnimations = false
        systemSoundAdapter = SoundAdapter(systemSounds)
        systemSoundAdapter!!.itemClickListener = object : OnSoundClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (position >= 0 && position < systemSounds.size) {
                    val mediaPlayer = MediaPlayer()
                    try {
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION)
                        mediaPlayer.setDataSource(this@AlarmSoundSettingActivity, Uri.parse(systemSounds[position].uri))
                        mediaPlayer.prepare()
                        // Same preview path as the reminder list, with SystemCompletionListener
                        // taking the player on success.
                        mediaPlayer.setOnCompletionListener(SystemCompletionListener(mediaPlayer))
                        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)
                        val volume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION).toFloat() / maxVolume
                        mediaPlayer.setVolume(volume, volume)
                        mediaPlayer.start()
                    } catch (ignore: IOException) {
                        ignore.printStackTrace()
                        mediaPlayer.release()
                        if (ignore is SecurityException) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!hasStoragePermission()) {
                                    val kv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                                    kv.putBoolean("MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION", true)
                                    val alert = RequestPermissionAlert(this@AlarmSoundSettingActivity)
                                    alert.setOnDismissListener(AlarmSoundDismissCallback(this@AlarmSoundSettingActivity))
                                    alert.show()
                                    selectedSystemSound = -1
                                    selectedReminderSound = 0
                                    reminderSoundAdapter!!.notifyItemChanged(selectedReminderSound)
                                    return
                                }
                            }
                        }
                    } catch (ignore: SecurityException) {
                        // On API 23 and above, an unreadable system sound without
                        // READ_EXTERNAL_STORAGE records in MMKV that the permission is needed,
                        // shows RequestPermissionAlert, and falls back to the first bundled sound.
                        // The return skips the selection update below.
                        ignore.printStackTrace()
                        mediaPlayer.release()
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!hasStoragePermission()) {
                                val kv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                                kv.putBoolean("MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION", true)
                                val alert = RequestPermissionAlert(this@AlarmSoundSettingActivity)
                                alert.setOnDismissListener(AlarmSoundDismissListener(this@AlarmSoundSettingActivity))
                                alert.show()
                                selectedSystemSound = -1
                                selectedReminderSound = 0
                                reminderSoundAdapter!!.notifyItemChanged(selectedReminderSound)
                                return
                            }
                        }
                    }
                    // Same old-row and new-row rebinding and cross-list clearing as the reminder
                    // handler, with the two lists swapped.
                    if (selectedSystemSound != -1) {
                        systemSoundAdapter!!.notifyItemChanged(selectedSystemSound)
                    }
                    systemSoundAdapter!!.notifyItemChanged(position)
                    selectedSystemSound = position
                    //处理互斥
                    if (selectedReminderSound != -1) {
                        reminderSoundAdapter!!.notifyItemChanged(selectedReminderSound)
                        selectedReminderSound = -1
                    }
                }
            }
        }
        systemSoundList = systemSoundPage.findViewById(R.id.list)
        systemSoundList?.adapter = systemSoundAdapter
        systemSoundList?.setHasFixedSize(true)
        systemSoundList?.layoutManager = LinearLayoutManager(this)
        val systemSoundItemAnimator = systemSoundList?.itemAnimator as SimpleItemAnimator?
        systemSoundItemAnimator!!.supportsChangeAnimations = false

        val applyPermission = systemSoundPage.findViewById<Button>(R.id.apply_permission)
        applyPermission?.setOnClickListener(PermissionButtonClickListener(this))
        val kv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        // The prompt replaces the list only when an earlier read failure recorded the need and
        // access is still missing on API 23 and above; otherwise the list is shown, so a user who
        // never hit that failure does not see the prompt.
        val needPermission = kv.getBoolean("MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION", false)
        if (needPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission()) {
            showPermissionPrompt()
        } else {
            showSoundList()
        }

        pageViews.add(reminderSoundPage)
        pageViews.add(systemSoundPage)
        pager = findViewById(R.id.pager)
        pager?.adapter = ViewPagerAdapter(pageViews)
        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The selected page's tab title is drawn at full opacity and the other at 0.7.
            override fun onPageSelected(position: Int) {
                val reminderTab = tabViews!![0].findViewById<TextView>(R.id.title)
                val systemTab = tabViews[1].findViewById<TextView>(R.id.title)
                if (position == 0) {
                    reminderTab.alpha = 1f
                    systemTab.alpha = 0.7f
                } else if (position == 1) {
                    reminderTab.alpha = 0.7f
                    systemTab.alpha = 1f
                    /**
                     * 在Android M及以上版本，需要存储权限且尚未授权时，
                     * 上报到友盟
                     */
                    val kv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                    // Opening the system page logs phone_permission_page_viewed only under the
                    // same conditions that show the prompt in onCreate.
                    val needPermission = kv.getBoolean("MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION", false)
                    if (needPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission()) {
                        MobclickAgent.onEvent(this@AlarmSoundSettingActivity, "phone_permission_page_viewed")
                    }
                }
            }
        })
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        // setupWithViewPager creates one tab per pager page, here two, so custom views can only be
        // attached after this call.
        tabLayout.setupWithViewPager(pager)
        tabLayout.setTabMode(TabLayout.MODE_FIXED)
        val reminderTab = LayoutInflater.from(this).inflate(R.layout.tab_item_reminder, null)
        val systemTab = LayoutInflater.from(this).inflate(R.layout.tab_item_system, null)
        tabViews = SparseArray()
        tabViews!!.put(0, reminderTab)
        tabViews!!.put(1, systemTab)
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            if (tab != null) {
                // A tab gets a custom view only if one is stored under its index.
                if (tabViews!!.indexOfKey(i) >= 0) {
                    tab.customView = tabViews!![i]
                }
            }
        }
        //恢复用户上次的选择
        restoreSelection()
    }

    /**
     * The request code is not checked. On grant the list is shown. On a denial where no rationale
     * is offered, the poll runs for 60 seconds, and every denial after the first opens the app's
     * details settings so access can be granted there; the poll then notices the grant.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showSoundList()
                    MobclickAgent.onEvent(this, "permission_granted")
                } else {
                    // After a denial, false here means the system will not show the request dialog
                    // again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        //延迟检测权限，一分钟后停止检测
                        permissionHandler.sendEmptyMessageDelayed(200, 2000)
                        // 2000 × 30 = 60000 ms, so the poll stops one minute after the denial.
                        permissionHandler.sendEmptyMessageDelayed(201, 2000 * 30)
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            //首次被拒绝时只做记录，之后跳转到应用详情设置页
                            val isFirst = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                                .getBoolean("MMKV_IS_FIRST_DENIED_EXTERNAL_STORAGE_PERMISSION", true)
                            // The first denial only switches the flag to false; only later denials
                            // reach the settings screen.
                            if (isFirst) {
                                MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                                    .putBoolean("MMKV_IS_FIRST_DENIED_EXTERNAL_STORAGE_PERMISSION", false)
                            }
                            if (!isFirst) {
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
                                startActivity(intent)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Exact inverse of showSoundList; both toggle the same two views on the system page.
     */
    fun showPermissionPrompt() {
        systemSoundList!!.visibility = View.GONE
        val prompt = systemSoundPage.findViewById<View>(R.id.permission_prompt)
        prompt.visibility = View.VISIBLE
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun hasStoragePermission(): Boolean {
        // Only READ_EXTERNAL_STORAGE is checked; the result decides between the prompt and the
        // list, and whether the poll continues.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasStoragePermission()) {
                // Request code 100; the result arrives in onRequestPermissionsResult, which does
                // not filter on it.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 100)
            }
        }
    }

    fun showSoundList() {
        val prompt = systemSoundPage.findViewById<View>(R.id.permission_prompt)
        prompt.visibility = View.GONE
        systemSoundList!!.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed has already started finishing the activity, but it still
        // completes within this call.
        saveSelectedSound()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending poll messages so no 200 runs against a destroyed activity.
        permissionHandler.removeCallbacksAndMessages(null)
        // quitSafely lets messages that are already due finish and then ends the looper.
        workThread?.quitSafely()
    }

    /**
     * A name and URI pair; rows are matched only by comparing URI strings.
     */
    inner class SoundItem(val name: String, val uri: String)

    /**
     * The checked state is not stored on items; each bind recomputes it, so callers must notify
     * any row whose state may have changed.
     */
    inner class SoundAdapter(val sounds: List<SoundItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var itemClickListener: OnSoundClickListener? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(this@AlarmSoundSettingActivity)
            val itemView = layoutInflater.inflate(R.layout.item_alarm_sound, parent, false)
            return SoundViewHolder(itemView)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = viewHolder as SoundViewHolder
            // A row is checked when its URI equals getSelectedSoundUri(). With no index set this
            // compares against the stored MMKV value, so the saved sound can appear checked even
            // before restoreSelection runs.
            holder.checkedView.visibility = if (TextUtils.equals(sounds[position].uri,
                            getSelectedSoundUri())) View.VISIBLE else View.GONE
            holder.nameView.text = sounds[position].name
        }

        override fun getItemCount(): Int {
            return sounds.size
        }

        inner class SoundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

            init {
                // Only the title container takes clicks. This init block runs before the property
                // initializers below, but it only needs the constructor's itemView.
                itemView.findViewById<View>(R.id.title_container).setOnClickListener(this)
            }

            var nameView: TextView = itemView.findViewById(R.id.reminder_sound_name)
            var checkedView: ImageView = itemView.findViewById(R.id.checked_image)

            override fun onClick(v: View) {
                if (itemClickListener != null) {
                    // layoutPosition is NO_POSITION while a row is being removed or laid out, and
                    // taps in that state are dropped.
                    val layoutPosition = layoutPosition
                    if (layoutPosition != RecyclerView.NO_POSITION) {
                        this@SoundAdapter.itemClickListener!!.onItemClick(itemView, layoutPosition)
                    }
                }
            }
        }
    }

    /**
     * Receives the row view and its layout position; both handlers in onCreate bounds-check the
     * position against their list.
     */
    interface OnSoundClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Serves the two prebuilt page views. Each page's key object is the view itself, which is why
     * isViewFromObject compares by identity.
     */
    inner class ViewPagerAdapter(private val views: List<View>) : PagerAdapter() {

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getCount(): Int {
            return views.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position])
            return views[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Views are only detached, never recreated, so when a page comes back it reuses the
            // same instance with its list and visibility state.
            container.removeView(views[position])
        }
    }

    /**
     * Permission dialog with its own layout. Its button is wired to GrantPermissionClickListener,
     * and each time it is created the event permission_alert_viewed is logged.
     */
    inner class RequestPermissionAlert(context: Context) : AlertDialog(context) {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_permission_request)
            val grant = findViewById<Button>(R.id.apply_permission)!!
            grant.setOnClickListener(GrantPermissionClickListener(this@AlarmSoundSettingActivity))
            // Replaces the default window background with an empty BitmapDrawable so only the
            // layout's own background shows.
            window?.setBackgroundDrawable(BitmapDrawable())
            MobclickAgent.onEvent(this@AlarmSoundSettingActivity, "permission_alert_viewed")
        }
    }
}
