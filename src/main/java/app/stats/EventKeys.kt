/*
 * Collects string keys for event parameters, the string values those keys take, and a few Int
 * constants, with no logic, shared state or call order. A value constant follows its key and
 * repeats the key's name with a number word, so PERMISSION_STATUS_ONE is the text "1", not the
 * number 1. Several names share one string: GAME_ID_ALT, STAY_TIME_ALT, RESULT_ALT and RESULT_MAIN
 * each equal another key here, so each pair counts as one key wherever the text is compared or
 * stored.
 */
package app.stats

/**
 * Value constants are plain strings linked to their key only by name, so the compiler cannot stop
 * a value meant for one key from being paired with another.
 */
object EventKeys {
    const val SDK_INIT_TYPE = "sdk_init_type"
    const val SDK_INIT_TYPE_ZERO = "0"
    const val SDK_INIT_TYPE_ONE = "1"

    const val STORAGE_STATUS = "storage_status"
    /**
     * STORAGE_STATUS, AUDIO_STATUS and OVERLAY_STATUS have no value constants of their own here.
     */
    const val AUDIO_STATUS = "audio_status"
    const val OVERLAY_STATUS = "overlay_status"

    const val PERMISSION_STATUS = "permission_status"
    const val PERMISSION_STATUS_ZERO = "0"
    const val PERMISSION_STATUS_ONE = "1"

    const val UPDATE_TYPE = "update_type"
    const val UPDATE_TYPE_ZERO = "0"
    const val UPDATE_TYPE_ONE = "1"
    const val UPDATE_TYPE_TWO = "2"

    const val LOGIN_TYPE = "login_type"
    const val TYPE = "type"
    const val TAB = "tab"
    const val STAY_TIME: String = "stay_time"
    const val DIALOG_ID = "dialog_id"
    const val INDEX = "index"
    const val SCENE = "scene"
    const val GAME_ID = "game_id"
    const val POPUP_TYPE = "popup_type"
    /**
     * GAME_ID_ALT is the same text as GAME_ID, so in one map both names address a single entry,
     * and a later put replaces the earlier value.
     */
    const val GAME_ID_ALT = GAME_ID
    const val ZONE_ID = "zone_id"
    const val SCENE_ID = "scene_id"
    const val RESULT = "result"

    const val OPEN_ACTION: String = "open"
    const val ACTIVITY_ID: String = "activity_id"
    /**
     * STAY_TIME_ALT copies STAY_TIME, giving a second name for the same key text stay_time.
     */
    const val STAY_TIME_ALT = STAY_TIME

    const val LOGIN_STATE = "login_state"
    const val LOGIN_STATE_ZERO: String = "0"
    const val LOGIN_STATE_ONE: String = "1"

    const val CONNECT_STATE = "connect_state"
    const val CONNECT_STATE_ZERO = "0"
    const val CONNECT_STATE_ONE = "1"
    const val CONNECT_STATE_TWO = "2"

    const val LAUNCH_STATE = "launch_state"
    const val LAUNCH_STATE_ZERO = "0"
    const val LAUNCH_STATE_ONE = "1"
    const val LAUNCH_STATE_TWO = "2"

    const val REAL_LAUNCH_TIME = "real_launch_time"
    const val LAUNCH_TIME = "launch_time"
    const val COIN_STATE = "coin_state"

    const val DISK_STATE = "disk_state"
    const val DISK_STATE_ZERO = "0"
    const val DISK_STATE_ONE = "1"

    const val GAME_SCENE_ID = "game_scene_id"

    const val MOVED = "moved"
    const val RESIZED = "resized"
    const val MOVED_VIEWS = "moved_views"
    const val RESIZED_VIEWS = "resized_views"
    const val ADDED_VIEWS = "added_views"
    const val REMOVED_VIEWS = "removed_views"

    const val SHOW = "show"
    const val SHOW_ZERO = "0"
    const val SHOW_ONE = "1"
    const val SHOW_FREQUENCY = "show_frequency"

    const val HISTORY_FLAG = "history_flag"
    const val USER_SELECT = "user_select"

    const val MAINTAIN_STATE = "maintain_state"
    const val MAINTAIN_STATE_ZERO = "0"
    const val MAINTAIN_STATE_ONE = "1"
    const val MAINTAIN_STATE_TWO = "2"

    const val VIP_FLAG = "vip_flag"

    const val REGION_LIMIT = "region_limit"
    const val REGION_LIMIT_ZERO = "0"
    const val REGION_LIMIT_ONE = "1"
    const val REGION_LIMIT_TWO = "2"
    const val REGION_LIMIT_THREE = "3"

    const val INSTRUCTION_ID = "instruction_id"
    const val INSTRUCTION_ZERO = "0"

    const val START_USER_PAY_TYPE = "start_user_pay_type"
    const val START_USER_PAY_ZERO = "0"
    const val START_USER_PAY_ONE = "1"

    const val MBA_SIG = "mba_sig"
    const val KEY_STATUS = "key_status"
    /**
     * RESULT_MAIN is its own literal but holds the same text as RESULT, so RESULT, RESULT_MAIN and
     * RESULT_ALT all name one key.
     */
    const val RESULT_MAIN = "result"
    /**
     * ERROR_CODE_KEY and SUB_CODE are camelCase text, errorCode and subCode, while the other keys
     * here are snake_case, and string keys match only when spelled exactly alike.
     */
    const val ERROR_CODE_KEY = "errorCode"
    const val SUB_CODE: String = "subCode"

    const val PAY_TYPE: String = "pay_type"
    const val PAY_TYPE_ZERO: String = "0"
    const val PAY_TYPE_ONE: String = "1"
    const val PAY_TYPE_TWO: String = "2"

    const val NORMAL_TIME_TYPE = "normal_time_type"
    /**
     * NORMAL_TIME_TYPE and BUYOUT_TIME_TYPE are two separate keys, and the TIME_TYPE_ values below
     * carry neither key's name.
     */
    const val BUYOUT_TIME_TYPE = "buyout_time_type"
    const val TIME_TYPE_ZERO = "0"
    const val TIME_TYPE_ONE = "1"
    const val TIME_TYPE_TWO = "2"

    const val RECOVERABLE = "recoverable"
    const val RECOVERABLE_ZERO = "0"
    const val RECOVERABLE_ONE = "1"

    const val DECODER_TYPE = "decoder_type"
    const val HARDWARE_TYPE = "hardware_type"
    const val HARDWARE_ALERT_IGNORE = "hardware_alert_ignore"
    const val HARDWARE_ZERO = "0"
    const val HARDWARE_ONE = "1"

    const val CHECK = "check"
    const val CHECK_ZERO = "0"
    const val CHECK_ONE = "1"
    /**
     * CHECK_ONE_ALT holds the same "1" as CHECK_ONE, so a test against either matches the same
     * value.
     */
    const val CHECK_ONE_ALT = "1"
    const val CHECK_TWO = "2"

    const val STATUS = "status"
    const val STATUS_ZERO = "0"
    const val STATUS_ONE = "1"

    /**
     * VALUE_ONE to VALUE_THREE carry no key name, and their texts "1" to "3" equal the
     * like-numbered values of the other keys.
     */
    const val VALUE_ONE = "1"
    const val VALUE_TWO = "2"
    const val VALUE_THREE = "3"

    const val NETWORK_TYPE = "network_type"
    const val NETWORK_TYPE_ZERO = "0"
    const val NETWORK_TYPE_ONE = "1"
    const val NETWORK_TYPE_TWO = "2"

    /**
     * RESULT_ALT reuses RESULT, and RESULT_ZERO and RESULT_ONE give that key's values as text.
     */
    const val RESULT_ALT = RESULT
    const val RESULT_ZERO = "0"
    const val RESULT_ONE = "1"

    const val SPEED_TYPE = "speed_type"
    const val SPEED_TYPE_ZERO = "0"
    const val SPEED_TYPE_ONE = "1"
    const val SPEED_TYPE_TWO = "2"

    const val SCHEDULE_TYPE = "schedule_type"
    const val SCHEDULE_TYPE_ZERO = "0"
    const val SCHEDULE_TYPE_ONE = "1"
    const val SCHEDULE_TYPE_TWO = "2"

    const val GAME_TAG_BIT = "game_tag_bit"

    /**
     * IS_VIP's key text is vip_user, which differs from VIP_FLAG's vip_flag, so the two are
     * separate keys.
     */
    const val IS_VIP = "vip_user"
    const val IS_VIP_ZERO = "0"
    const val IS_VIP_ONE = "1"

    const val EXIT_TYPE = "exit_type"
    const val EXIT_TYPE_ZERO = "0"
    const val EXIT_TYPE_ONE = "1"
    const val EXIT_TYPE_TWO = "2"
    const val EXIT_TYPE_THREE: String = "3"
    const val EXIT_TYPE_FOUR: String = "4"

    const val EXIT_CODE = "exit_code"

    const val GAME_TIME = "game_time"
    const val GAME_TIME_ZERO = "0"
    const val GAME_TIME_ONE = "1"
    const val GAME_TIME_TWO = "2"
    const val GAME_TIME_THREE = "3"
    const val GAME_TIME_FOUR = "4"

    /**
     * FLAG_ZERO through LEVEL_TWO are Int, not String. Kotlin rejects == between a String and an
     * Int at compile time, so comparing one of these with a text value such as "0" needs toString
     * or toInt first.
     */
    const val FLAG_ZERO = 0
    const val FLAG_ONE = 1
    const val LEVEL_ONE = 1
    const val LEVEL_TWO = 2

    const val NETWORK_OPT = "network_opt"
    const val NETWORK_OPT_ZERO = "0"
    const val NETWORK_OPT_ONE = "1"
    /**
     * NETWORK_OPT_INT_ZERO and NETWORK_OPT_INT_ONE are the Int twins of NETWORK_OPT_ZERO and
     * NETWORK_OPT_ONE, and converting one with toString gives the matching text, as 1.toString()
     * is "1".
     */
    const val NETWORK_OPT_INT_ZERO = 0
    const val NETWORK_OPT_INT_ONE = 1

    /**
     * STATE_INT_ZERO and STATE_INT_ONE are the Int values 0 and 1 and carry no key name.
     */
    const val STATE_INT_ZERO = 0
    const val STATE_INT_ONE = 1

    const val POPUP_SIZE = "popup_size"
    const val RESULT_STATE = "result_state"

    const val GAME_STATE = "game_state"
    const val GAME_STATE_ZERO = "0"
    const val GAME_STATE_ONE = "1"

    /**
     * No key from here to the end of the object has value constants in this object.
     */
    const val TASK_ID = "task_id"
    const val SCORE = "score"
    const val PERMISSION_TYPE = "permission_type"
    const val PERMISSION_VALUE = "permission_value"
    const val TRY_TIME = "try_time"
    const val JUMP_URL = "jump_url"
    const val CAN_TRY = "can_try"
    const val CLICK_IDX = "click_idx"
    const val CHANNEL = "channel"
    const val CLICK = "click"
    const val SWITCH_TYPE = "switch_type"
    const val SOLUTION_ID = "solution_id"
    const val SOLUTION_TYPE = "solution_type"
    const val TARGET_SOLUTION_ID = "target_solution_id"
    const val TARGET_SOLUTION_TYPE = "target_solution_type"
    const val PROCESS_NAME = "process_name"
    const val PRODUCT_NAME = "product_name"
    const val ACTION_TYPE = "action_type"
    const val SOURCE = "source"
    const val MODE = "mode"
    const val FACTOR = "factor"
    const val ALPHA = "alpha"
    const val SHOW_STATE = "show_state"
}
