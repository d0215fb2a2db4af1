package com.torbedor.waterhelper.modules.settings

import android.media.MediaPlayer

/**
 * Frees the player of a system-sound preview once it has played.
 */
class SystemCompletionListener(val mediaPlayer: MediaPlayer) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer?) {
        // Runs only when the preview plays to its end; stopping it early skips this release.
        mediaPlayer.release()
    }
}
