package com.tencent.start.ui

import android.media.AudioManager

// This is a dummy Audio'Focus Listener. Do nothing in the event callback functions.
object SilentAudioFocusListener : AudioManager.OnAudioFocusChangeListener {
    /**
     * Every focus change, gain or loss, is ignored, and nothing is paused here.
     */
    override fun onAudioFocusChange(focusChange: Int) {}
}
