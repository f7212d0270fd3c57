package com.tencent.start.ui

import android.media.AudioManager

// This is a dummy Audio'Focus Listener. Do nothing in the event callback functions.
object SilentAudioFocusListenerC : AudioManager.OnAudioFocusChangeListener {
    /**
     * Every focus change is deliberately ignored, whether gain, loss or transient loss.
     */
    override fun onAudioFocusChange(focusChange: Int) {}
}
