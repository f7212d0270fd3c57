/*
 * Collects device, network and launch diagnostics and opens a web feedback page filled with them,
 * plus helpers that prepare a picture path and compress a chosen image. openFeedbackActivity
 * builds the user JSON, merges caller data into the shared map and turns it into custom JSON
 * through getCustomData. It then asks the view model's api for a feedback URL on an IO coroutine
 * and, on success, opens AiSeeFeedbackActivity on the UI thread. The object is a singleton, so
 * every call shares baseCustomData.
 */
package app.debug.settings

import android.app.Activity
import android.net.Uri
import android.os.Environment
import com.tencent.start.base.common.utils.NetworkUtils
import com.tencent.start.manager.UserAuthManager
import com.tencent.start.sdk.listener.CGStartFeedbackUrlListener
import com.tencent.start.ui.StartBaseActivity
import com.tencent.start.web.AiSeeFeedbackActivity
import app.account.LoginSession
import app.bootstrap.TokenHelper
import app.codes.map.VmStateManager
import app.common.utils.DeviceMatrix
import app.common.utils.FileUtil
import app.common.utils.ProcessUtil
import app.game.popup.safeSubSequence
import app.prefs.PreferenceStore
import app.util.device.isAuthError
import app.util.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import java.io.File

object FeedbackHelper : KoinComponent {

    private const val TAG = "FeedbackHelper"

    private const val PROPERTY_CLIENT_NETWORK_TYPE = "networkType"
    private const val PROPERTY_CLIENT_NETWORK_FREQUENCY = "networkFrequency"
    private const val PROPERTY_SUPPLY_ID = "supplyId"
    /**
     * The public keys are open to callers building activityCustomData; the private keys here are
     * written by getCustomData itself.
     */
    const val PROPERTY_PROCESS_ID = "processId"
    const val PROPERTY_INSTANCE_ID = "instanceId"
    const val PROPERTY_ERROR_CODE = "errorCode"
    const val PROPERTY_BLACKLIST_TYPE = "blackListType"
    const val PROPERTY_DECODER_TYPE = "decoderType"
    const val PROPERTY_LAUNCH_STEP = "launchStep"
    const val PROPERTY_LAUNCH_TIMEOUT = "launchTimeout"
    const val PROPERTY_ACTIVITY = "activity"
    const val PROPERTY_ACTIVITY_TIME = "activityTime"
    private const val PROPERTY_LAUNCH_TIME = "cloudPC_Launch_Time"
    private const val PROPERTY_LAUNCH_CGS_INFO = "cloudPC_CgsInfo"
    private const val PROPERTY_LAUNCH_VM_INFO = "cloudPC_VmInfo"
    /**
     * Shared by every call. openFeedbackActivity clears it before putAll, so each report
     * carries only the data passed to that call.
     */
    private val baseCustomData: MutableMap<String, String> = mutableMapOf()

    /**
     * Passed unchanged as the active-time argument of both requestFeedbackUrl calls.
     */
    private val qrCodeActiveTime = 120

    /**
     * Starts from the caller's entries and then puts the network, launch-time, CGS, VM and supply
     * fields. Any caller key with one of those names is overwritten, and the result is returned as
     * a JSON string.
     */
    private fun getCustomData(activity: Activity, customData: Map<String, String>? = null): String {
        val customJson = if (customData == null) {
            JSONObject()
        } else {
            JSONObject(customData)
        }
        val networkType = NetworkUtils.getNetworkType(activity)

        val networkFrequency = NetworkUtils.getNetworkAddressInfo(activity, networkType)

        customJson.run {
            put(PROPERTY_CLIENT_NETWORK_TYPE, networkType.toString())
            // The frequency is added only when address info is non-null, and it uses the pair's
            // second value.
            networkFrequency?.let { put(PROPERTY_CLIENT_NETWORK_FREQUENCY, it.second) }
        }
        val prefs: PreferenceStore = get()
        // A missing preference reads as -1, so a device with no stored launch times reports
        // "[-1][-1][-1]".
        val cpStartTime: Long? = prefs.getLong("cloud_pc_launch_time", -1)
        val vrStartTime: Long? = prefs.getLong("vm_real_launch_time", -1)
        val nbStartTime: Long? = prefs.getLong("not_black_frame_time", -1)
        customJson.put(
            PROPERTY_LAUNCH_TIME,
            "[$cpStartTime][$vrStartTime][$nbStartTime]"
        )
        val cgsRegion: String = prefs.getString("last_launch_cgs_region", "")
        val cgsIp: String = prefs.getString("last_launch_cgs_ip", "")
        // Left out only when both values are empty; a region "r1" with no IP still gives "[r1.]".
        if (cgsRegion.isNotEmpty() || cgsIp.isNotEmpty()) {
            customJson.put(PROPERTY_LAUNCH_CGS_INFO, "[$cgsRegion.$cgsIp]")
        }
        val vmStateManager: VmStateManager = get()
        // Added only when VM data exists; a null field prints as "null" inside its brackets.
        vmStateManager.getVmData()?.let {
            val vmZone: String? = it.zone
            val vmGameId: String? = it.gameId
            val vmType: String? = it.vmType
            val vmName: String? = it.vmName
            customJson.put(PROPERTY_LAUNCH_VM_INFO, "[$vmZone][$vmGameId][$vmType][$vmName]")
        }

        // The supply id is only available through a StartBaseActivity's view model, so other
        // activities get none.
        if (activity is StartBaseActivity) {
            customJson.put(PROPERTY_SUPPLY_ID, activity._viewModel.instance.startConfig.getSupplyId())
        }

        return customJson.toString()
    }

    /**
     * Ensures the QWB/temp folder exists under the app's pictures directory and deletes any old
     * compress.png there. It returns that path without creating the file, so it can serve as the
     * target for afterChosePic.
     */
    fun selectImage(context: StartBaseActivity): String {
        val path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.path + "/QWB/temp"
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        val compressImagePath = path + File.separator + "compress.png"
        Logger2.info("FeedbackHelper, selectImage compressPath is $compressImagePath")
        val compressImage = File(compressImagePath)
        if (compressImage.exists()) {
            compressImage.delete()
        }
        return compressImagePath
    }

    /**
     * Compresses oldPath into newPath and returns a file Uri for the result. A compression
     * exception is logged, not rethrown, and null is returned.
     */
    fun afterChosePic(
        oldPath: String,
        newPath: String
    ): Uri? {
        var compressFileImg: File? = null
        try {
            compressFileImg = FileUtil.instance.compressImage(oldPath, newPath)
        } catch (e: Exception) {
            Logger2.error("FeedbackHelper,afterChosePic e is $e")
        }

        return compressFileImg?.let { Uri.fromFile(it) }
    }

    /**
     * Gathers all data on the calling thread, then does the network work in the background. The
     * result arrives only through the listener: a URL opens the feedback page, and an auth error
     * is passed to userAuthManager.
     */
    fun openFeedbackActivity(
        context: StartBaseActivity,
        destination: String? = "",
        activityCustomData: Map<String, String>? = null
    ) {

        val loginSession: LoginSession = get()
        val userAuthManager: UserAuthManager = get()
        // The shared map is cleared first, so keys from earlier feedback calls are not sent again.
        baseCustomData.clear()
        activityCustomData?.let {
            baseCustomData.putAll(it)
        }
        val customData = getCustomData(context, baseCustomData)
        val networkType = NetworkUtils.getNetworkType(context)
        // Maps getNetworkType codes to the values sent as "net": 1 to "1", 0 to "2", 2 to "3", and
        // any other code to an empty string.
        val net = when (networkType) {
            1 -> {
                "1"
            }
            0 -> {
                "2"
            }
            2 -> {
                "3"
            }
            else -> {
                ""
            }
        }
        // Falls back in order: the session id, then the token's safeSubSequence(0, 10), then a
        // random 10-character string, so userId is never empty.
        val userId = loginSession.getId().ifEmpty { null }
            ?: TokenHelper.token.safeSubSequence(0, 10).ifEmpty { null }
            ?: TextFormatter.randomString(10)

        // Resolved lazily, on the first read below.
        val deviceMaterial: DeviceMatrix by inject()

        // ip, imei and root are always sent empty, and "t" is the current time in milliseconds at
        // the moment of the call.
        val userData = JSONObject(
            hashMapOf(
                "userId" to userId,
                "version" to ProcessUtil.getVersionNameOrDefault(),
                "ip" to "",
                "hardware" to deviceMaterial.getHardware(),
                "os" to deviceMaterial.getRelease(),
                "net" to net,
                "imei" to "",
                "deviceId" to TokenHelper.token,
                "brand" to deviceMaterial.getBrand(),
                "root" to "",
                "platform" to "phone-titan",
                "t" to System.currentTimeMillis().toString(),
                "destination" to destination
            )
        ).toString()
        // Runs on GlobalScope, so the token and URL requests are not cancelled when the activity
        // finishes.
        GlobalScope.launch(Dispatchers.IO) {
            val gCloudToken = userAuthManager.requestGCloudToken()
            // A non-empty token selects the overload that sends it; an empty one falls back to the
            // overload without a token below.
            if (gCloudToken.isNotEmpty()) {
                context._viewModel.instance.api.requestFeedbackUrl(
                    gCloudToken,
                    userData,
                    customData,
                    qrCodeActiveTime,
                    object : CGStartFeedbackUrlListener {
                        override fun onError(code: Int, subCode: Int, detailCode: Int) {
                            Logger2.error(
                                "FeedbackHelper requestFeedbackUrl onError1 $code-$subCode-$detailCode"
                            )
                            // Only auth errors reach userAuthManager; any other error is just
                            // logged and no page opens.
                            if (isAuthError(
                                    code,
                                    subCode,
                                    detailCode
                                )
                            ) {
                                userAuthManager.onAuthError()

                            }
                        }

                        override fun onSuccess(feedbackUrl: String) {
                            Logger2.info("FeedbackHelper feedbackUrl1: $feedbackUrl ")
                            // The activity is started through runOnUiThread, not from the thread
                            // that delivers onSuccess.
                            context.runOnUiThread {
                                AiSeeFeedbackActivity.open(
                                    context,
                                    0,
                                    feedbackUrl
                                )
                            }
                        }
                    }
                )
            } else {
                // Same request and listener handling as above, without the gCloud token.
                context._viewModel.instance.api.requestFeedbackUrl(
                    userData,
                    customData,
                    qrCodeActiveTime,
                    object : CGStartFeedbackUrlListener {
                        override fun onError(code: Int, subCode: Int, detailCode: Int) {
                            Logger2.error(
                                "FeedbackHelper requestFeedbackUrl2 onError $code-$subCode-$detailCode"
                            )
                            // Auth errors are handled as in the token branch.
                            if (isAuthError(
                                    code,
                                    subCode,
                                    detailCode
                                )
                            ) {
                                userAuthManager.onAuthError()
                            }
                        }

                        override fun onSuccess(feedbackUrl: String) {
                            Logger2.info("FeedbackHelper feedbackUrl2: $feedbackUrl ")
                            context.runOnUiThread {
                                AiSeeFeedbackActivity.open(
                                    context,
                                    0,
                                    feedbackUrl
                                )
                            }
                        }
                    }
                )
            }
        }

    }
}
