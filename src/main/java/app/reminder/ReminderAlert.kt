package app.reminder

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Vibrator
import java.io.IOException

/**
 * The reminder's sound and vibration. The player lives in the process that plays it (":work"),
 * where NotificationCancelReceiver stops it when the notification is swiped away.
 */
object ReminderAlert {
    @JvmField
    var player: MediaPlayer? = null

    /** Plays the sound once on the notification stream, replacing a sound still playing. */
    @JvmStatic
    fun play(context: Context, soundUri: Uri) {
        // The previous player is released first, so a new reminder cuts off a sound still playing
        // instead of overlapping it.
        player?.release()
        player = null
        try {
            val mediaPlayer = MediaPlayer()
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION)
            mediaPlayer.setDataSource(context, soundUri)
            mediaPlayer.prepare()
            // A finished player is released and dropped, so the cancel receiver finds none.
            mediaPlayer.setOnCompletionListener {
                it.release()
                // A later play() may already have put a newer player in the field; only this
                // player's own entry is cleared.
                if (player === it) {
                    player = null
                }
            }
            mediaPlayer.start()
            // The field is set only after start() has run, so on an IOException or
            // SecurityException it stays null.
            player = mediaPlayer
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun vibrate(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // No delay, 400 ms on, 200 ms off, 400 ms on; repeat index -1 plays the pattern once.
        vibrator.vibrate(longArrayOf(0, 400, 200, 400), -1)
    }
}
