/*
 * Gathers push settings as constants: a start action name, credential strings, numbered event
 * types and channels, and two key names.
 */
package app.push.event.model

object PushConfig {
    const val startPushAction = "StartPush"
    /**
     * Credential strings are const vals inlined at compile time, so changing one needs every user
     * recompiled.
     */
    const val appId = "YOUR_APP_ID"
    const val appKey = "YOUR_APP_KEY"
    const val appCode = "YOUR_APP_CODE"
    const val secretKeyOne = "YOUR_SECRET_KEY_ONE"
    const val secretKeyTwo = "YOUR_SECRET_KEY_TWO"
    const val secretKeyThree = "YOUR_SECRET_KEY_THREE"

    /** 推送事件类型1 */
    const val eventTypeOne = 1

    /** 推送事件类型2 */
    const val eventTypeTwo = 2

    /** 推送事件类型3 */
    const val eventTypeThree = 3

    /** 推送事件类型4 */
    const val eventTypeFour = 4

    /** 推送主通道 */
    const val channelPrimary = 1

    /** 推送副通道 */
    const val channelSecondary = 2

    const val nicknameKey = "nickname"
    const val lastPlayGameNameKey = "lastPlayGameName"
}
