package com.tencent.start.ui

import android.media.AudioManager

// This is a dummy Audio'Focus Listener. Do nothing in the event callback functions.
object SilentAudioFocusListenerB : AudioManager.OnAudioFocusChangeListener {
    /**
     * All focus changes are ignored, so playback is never paused or ducked here.
     */
    override fun onAudioFocusChange(focusChange: Int) {}
}
