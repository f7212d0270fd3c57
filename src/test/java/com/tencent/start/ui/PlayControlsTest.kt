package com.tencent.start.ui

import app.codes.map.PlayTestSupport
import com.tencent.start.common.view.VoiceButton
import com.tencent.start.sdk.jni.ShadowStartNativeManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * In the session, the side menu's quality option switches the picture (the engine
 * answers 307, the choice is kept), the voice button opens and closes the microphone and the
 * quit tab ends the game.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "land")
class PlayControlsTest {
    @Test
    fun qualityAndMicrophone() {
        val activity = PlayScreen().activity
        val binding = activity._binding
        assertTrue(PlayTestSupport.waitFor { binding.voiceButton.voiceStatus == VoiceButton.STATUS_CLOSED })

        binding.sideMenu.normalSettingItem.layoutQuality.autoQualityOption.performClick()
        assertTrue(PlayTestSupport.waitFor { activity.playViewModel.qualityObservable.get() == 1 })
        assertEquals(1, activity.getHangupLocalStore().getInt("key_quality_type", 0))

        val calls = ShadowStartNativeManager.inputCalls()
        binding.voiceButton.performClick()
        assertEquals(VoiceButton.STATUS_OPEN, binding.voiceButton.voiceStatus)
        binding.voiceButton.performClick()
        assertEquals(VoiceButton.STATUS_CLOSED, binding.voiceButton.voiceStatus)
        assertEquals(listOf("nativeEnableAudioEncoderAndRecorder true false", "nativeEnableAudioEncoderAndRecorder false false"),
                calls.filter { it.startsWith("nativeEnableAudio") })

        // the quit tab ends the game: the session stops as a normal quit (EXIT_GAME_QUIT, ordinal 1)
        binding.sideMenu.quitGameTab.performClick()
        assertTrue(activity.isFinishing)
        assertTrue(calls.contains("nativeStopGame 1 true"))
    }
}
