package com.torbedor.waterhelper.modules.settings

import android.media.MediaPlayer

/**
 * Frees the player of a bundled-sound preview once it has played.
 */
class ReminderCompletionListener(val mediaPlayer: MediaPlayer) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer?) {
        // Only a preview that plays to its end is released here.
        mediaPlayer.release()
    }
}
