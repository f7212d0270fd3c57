/*
 * Tracks the signed-in user's perks (image quality type 4, hang time type 5, frame rate type 7)
 * fetched from the service, and schedules expiry timers for them. getUserInterests runs on an
 * injected dispatcher and makes two requests. The property reply refills userPropertyMap. The
 * interest reply goes through parseResponse and then updateInterestList, which replaces the shared
 * lists and rebuilds interestMap. startInterestTimer then posts tasks on a main-looper handler;
 * when they fire, they queue expiry tips and call getUserInterests again. setTryTip writes storage
 * flags and queues at most one trial tip per call.
 */
package app.codes.map

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.tencent.start.base.api.game.StartAPI
import com.tencent.start.base.api.local.StorageAPI
import app.util.device.LiveDataUtils
import app.util.device.isAuthError
import app.common.utils.MainThreadHelper
import com.tencent.start.baselayout.utils.WeakHandler
import app.bootstrap.CrashReporter
import app.user.data.UserInterestData
import app.user.data.UserTryTipsData
import com.tencent.start.sdk.listener.CGHttpRequestListener
import app.game.ui.model.InterestQuality
import com.tencent.start.manager.UserAuthManager
import com.orhanobut.logger.Logger
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.qualifier.named
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue

/**
 * startApi supplies the requests and server time, and storageAPI keeps the tip flags. As a
 * KoinComponent, the class pulls its dispatcher and auth manager from the Koin container.
 */
class UserInterestsManager(
    private val startApi: StartAPI,
    private val storageAPI: StorageAPI,
) : KoinComponent {
    /**
     * The STATUS values key userPropertyMap and are what getCurrentUserInterest returns. The
     * KEY_TOAST prefixes are joined with an end time in setTryTip, so endTime 1000 gives the key
     * "toastExpireVip1000".
     */
    companion object {
        const val STATUS_NONE = 0                 //非VIP
        const val STATUS_VIP = 1                  //VIP
        const val STATUS_SVIP = 2                 //SVIP
        const val KEY_TOAST_EXPIRE_VIP = "toastExpireVip"
        const val KEY_TOAST_EXPIRE_SVIP = "toastExpireSVip"
        const val KEY_HAS_SHOW_INTEREST = "hasShowInterest"
        const val TAG = "UserInterestsManager"
        /**
         * These are the filters sent when a caller passes none: quality, hang and frame rate.
         */
        val DEFAULT_FILTER_TYPES = arrayListOf(4, 5, 7)
    }

    /**
     * This is resolved eagerly in the constructor, so a dispatcher with this qualifier must be
     * registered in Koin before the manager is created.
     */
    private val dispatcher: ExecutorCoroutineDispatcher = get(named("UserInterestsDispatcher"))
    /**
     * This is resolved lazily on first use and supplies the token and the VIP and SVIP flags.
     */
    internal val authManager: UserAuthManager by inject()

    //目标游戏id列表
    private val targetGame = mutableListOf<String>()
    /**
     * It is only replaced by a non-empty instanceId, so a call with the default "" reuses the last
     * id given.
     */
    private var targetGameInstanceId = ""

    //属性信息包含的权益（7: 帧率，4: 画质）
    private val userPropertyMap = mapOf(
        STATUS_NONE to mapOf(
            7 to mutableListOf<Int>(),
            4 to mutableListOf()
        ),
        STATUS_VIP to mapOf(
            7 to mutableListOf<Int>(),
            4 to mutableListOf()
        ),
        STATUS_SVIP to mapOf(
            7 to mutableListOf<Int>(),
            4 to mutableListOf()
        )
    )

    //可用的权益
    private val availableInterestList: CopyOnWriteArrayList<UserInterestData> = CopyOnWriteArrayList()

    //试用过期时间对应的权益
    private var currentExpireData: UserTryTipsData = UserTryTipsData(0, 0, 0)

    //当前拥有的权益
    private val havingInterestList: CopyOnWriteArrayList<UserInterestData> = CopyOnWriteArrayList()

    //失效的权益
    private val noHavingInterestList: CopyOnWriteArrayList<UserInterestData> = CopyOnWriteArrayList()

    //按类型分组的权益
    //<类型，<质量，权益成员>
    private val interestMap: Map<Int, MutableMap<Int, InterestQuality>> = mapOf(
        7 to mutableMapOf(),
        4 to mutableMapOf()
    )

    //创建一个LiveData对象
    val interestLiveData = MutableLiveData(0L)

    //权益定时器
    private var fetchInterestWeakHandler = WeakHandler(Looper.getMainLooper())

    //权益过期提示队列
    private val expireToast: LinkedBlockingQueue<UserTryTipsData> = LinkedBlockingQueue<UserTryTipsData>()

    //权益试用提示队列
    private var hasInterestToast: LinkedBlockingQueue<UserTryTipsData> = LinkedBlockingQueue<UserTryTipsData>()

    //组成画质资格（列表）
    private fun buildQualityEligibility() {
        // Each inner map is cleared first so values from an earlier response do not linger. Having
        // entries go in before available ones, so when both hold the same value, the available
        // entry's InterestQuality replaces the having one.
        interestMap.values.forEach { it.clear() }
        //将当前拥有的权益和可用权益合并加入可以显示的权益
        havingInterestList.forEach { interest ->
            buildQualityList(interest)
        }

        availableInterestList.forEach { interest ->
            buildQualityList(interest)
        }

        //输出权益列表
        Logger.i("$TAG buildQualityEligibility interestMessageMap is $interestMap")
    }


    //提示试用功能
    internal fun setTryTip() {
        // This runs after every interest reply, including ones that failed to parse. For each
        // available frame-rate or quality perk, it takes the largest value and writes a VIP or
        // SVIP flag keyed by end time. Unless KEY_HAS_SHOW_INTEREST is already set, it then queues
        // that value as a trial tip.
        availableInterestList.forEach {
            // 帧率或画质
            if (it.type == 7 || it.type == 4) {
                // A null or empty list gives null, so that perk writes no flag and queues no tip.
                val qualityOfTheCurrentRight: Int? = getUserDataMaxValue(it.interestList)
                qualityOfTheCurrentRight?.let { value ->
                    val isVipInterest = isCurrentVipInterest(it.type, value)
                    // Example: a VIP list of [1,2,3] and a non-VIP list of [1] give the VIP-only
                    // values [2,3]. A value of 3 therefore picks the VIP key, and a value of 5
                    // falls to the SVIP key.
                    val key = if (isVipInterest) KEY_TOAST_EXPIRE_VIP else KEY_TOAST_EXPIRE_SVIP
                    storageAPI.putBoolean(key + it.endTime, true)

                    Logger.i("$TAG Vip key is $KEY_TOAST_EXPIRE_VIP${it.endTime}, sVip key is $KEY_TOAST_EXPIRE_SVIP${it.endTime}")

                    // The flag is only read here. Skipping moves on to the next available perk,
                    // and the storage flag above has already been written by then.
                    if (storageAPI.getBoolean(KEY_HAS_SHOW_INTEREST, false)) {
                        Logger.i("$TAG,setTryTip has show interest tips, return ")
                        return@forEach
                    }
                    //将权益加入提示队列
                    hasInterestToast.clear()
                    //将试用的信息保存
                    hasInterestToast.offer(UserTryTipsData(it.type, value))
                }
            }
        }
    }

    //权益定时器（画质、挂机）
    internal fun startInterestTimer() {
        // This is called after each parsed reply. Quality trial values schedule qualityExpireTask,
        // and hang perks schedule hangExpireTask. Other types are ignored.
        havingInterestList.forEach {
            // 画质
            if (it.type == 4) {
                it.interestList?.forEach { value ->
                    if (isCurrentTryInterest(it.type, value)) {
                        val interestEndTime = it.endTime
                        // An end time of 0 is passed over: it sets no timer and leaves
                        // currentExpireData unchanged.
                        if (interestEndTime == 0L) {
                            return@forEach
                        }
                        //试用过期时间对应的权益
                        currentExpireData = UserTryTipsData(4, value, interestEndTime)

                        // endTime is in seconds and is compared with serverTime as milliseconds.
                        // Example: an endTime of 2000 gives 2,000,000 ms, and a server time of
                        // 1,940,000 leaves a 60,000 ms delay.
                        val endTimeMillis = interestEndTime * 1000
                        Logger.i("$TAG startInterestTimer interestEndTime is $interestEndTime, delayTime is ${endTimeMillis - startApi.serverTime()}, havingEndTime is ${it.endTime},value is $value, data is $currentExpireData ")
                        // 到期后执行过期任务
                        val qualityDelay = endTimeMillis - startApi.serverTime()
                        // Removing first keeps a single pending quality task. A delay of zero or
                        // less only cancels and posts nothing.
                        fetchInterestWeakHandler.removeCallbacks(qualityExpireTask)
                        if (qualityDelay > 0) {
                            fetchInterestWeakHandler.postDelayed(
                                qualityExpireTask,
                                qualityDelay
                            )
                        }
                    }
                }
            } else if (it.type == 5) {
                // 挂机
                val interestEndTime = it.endTime * 1000 - startApi.serverTime()
                // Despite its name, interestEndTime here is the remaining delay in milliseconds,
                // not an end time.
                Logger.i("$TAG startInterestTimer hang isSvip is ${authManager.isSVip().get()}, timeDiff is $interestEndTime")
                //非svip
                if (!authManager.isSVip().get() && interestEndTime > 0) {
                    fetchInterestWeakHandler.removeCallbacks(hangExpireTask)
                    fetchInterestWeakHandler.postDelayed(
                        hangExpireTask,
                        interestEndTime
                    )
                } else {
                    fetchInterestWeakHandler.removeCallbacks(hangExpireTask)
                }
            }
        }
    }

    //清空权益定时器
    fun stopInterestTimer() {
        // Passing null removes every pending callback and message on this handler, both the
        // quality and the hang tasks. It does not cancel a fetch that is already running.
        fetchInterestWeakHandler.removeCallbacksAndMessages(null)
    }

    //是否试用权益资格
    private fun isCurrentTryInterest(type: Int, value: Int): Boolean {
        // This collects every value held for the type across the having entries, then keeps those
        // missing from the current status's property list. Example: held [1,2,3] and a status list
        // of [1,2] give {3}, so 3 is a trial value and 2 is not.
        val userInterest = getCurrentUserInterest(type)
        //当前拥有的该类型权益值
        val fpsInterestList = mutableListOf<Int>()
        // The inner check limits collection to types 7 and 4, so any other type collects nothing
        // and always yields false.
        havingInterestList.forEach {
            if (it.type == type &&
                (type == 7 || type == 4)
            ) {
                it.interestList?.let { list ->
                    fpsInterestList.addAll(list)
                }
            }
        }
        //权益资格
        val set = if (userInterest.isEmpty()) mutableListOf<Int>() else fpsInterestList.subtract(userInterest.toSet())
        // True only when the value is held for this type and not part of the current status's
        // list. An empty status list always gives false.
        return set.contains(value)
    }

    //过期定时器
    private val qualityExpireTask = Runnable {
        // This rebuilds the tip queue so that only hang tips (type 5) survive, with
        // currentExpireData placed ahead of them. Example: [q(4,2), h(5,0)] becomes [current,
        // h(5,0)].
        val hangExpireList = mutableListOf<UserTryTipsData>()

        expireToast.forEach {
            if (it.interestType == 5) {
                hangExpireList.add(it)
            }
        }
        Logger.i("$TAG qualityExpireTask expire----," + "currentExpireData is $currentExpireData, expireToast is $expireToast, hangExpireList is $hangExpireList")
        // Clearing drops any earlier quality tips before the new one is offered, and the saved
        // hang tips are appended after it.
        expireToast.clear()
        expireToast.offer(currentExpireData)
        expireToast.addAll(hangExpireList)
        // The refetch uses the default arguments, so it reuses the stored instance id and the
        // default filters. On success it runs startInterestTimer again.
        getUserInterests()
    }

    //挂机过期定时器
    private val hangExpireTask = Runnable {
        // This appends a hang tip with value 0 without checking for one already queued, so
        // repeated firings add repeated entries.
        expireToast.offer(UserTryTipsData(5, 0))
        Logger.i("$TAG hangExpireTask hang expire ---, expireToast.size is ${expireToast.size}")
        getUserInterests()
    }

    /**
     * 获取权益
     * @param successAction 成功回调
     * @param errorAction 错误回调
     */
    fun getUserInterests(
        instanceId: String = "",
        filters: List<Int> = DEFAULT_FILTER_TYPES,
        successAction: (() -> Unit)? = null,
        errorAction: ((module: Int, errorCode: Int, subCode: Int) -> Unit)? = null
    ) {
        // The list is cleared and not refilled in this method, so the request is sent with an
        // empty game list.
        targetGame.clear()
        if (instanceId.isNotEmpty()) {
            targetGameInstanceId = instanceId
        }
        Logger.i("$TAG getUserInterests gameIs is $targetGame,instanceIds is $targetGameInstanceId ")
        // GlobalScope ties this coroutine to no lifecycle, and stopInterestTimer does not cancel
        // it.
        GlobalScope.launch(context = dispatcher) {
            val token = authManager.getToken()
            // With an empty token it returns before either request, and neither successAction nor
            // errorAction is called.
            if (token.isEmpty()) {
                Logger.i("$TAG getUserInterests token is null")
                return@launch
            }
            //属性信息包含的权益，解析赠送权益前更新
            startApi.getUserProperty(object : CGHttpRequestListener {
                // A property error is only logged, so userPropertyMap keeps its previous lists.
                override fun onError(module: Int, errorCode: Int, subCode: Int) =
                    Logger.i("$TAG getUserProperty onError $module-$errorCode-$subCode")

                // The reply is parsed into userPropertyMap in place, and parsePropertyAvailable
                // reads that map when available perks are merged.
                override fun onSuccess(content: String?) = parseUserProperty(content)
            })
            startApi.getUserInterests(
                token,
                targetGame,
                targetGameInstanceId,
                filters,
                object : CGHttpRequestListener {
                    //错误回调
                    override fun onError(module: Int, errorCode: Int, subCode: Int) {
                        // Auth errors also reset the token through authManager before the error is
                        // reported.
                        if (isAuthError(module, errorCode, subCode)) {
                            authManager.resetToken()
                        }
                        Logger.i("$TAG,getUserInterests onError module is $module, errorCode is $errorCode, subCode is $subCode ")
                        // errorAction is posted to the main thread, while successAction below runs
                        // on whatever thread delivers the reply.
                        MainThreadHelper.runOnMainThread {
                            errorAction?.invoke(module, errorCode, subCode)
                        }
                    }

                    //成功回调
                    override fun onSuccess(content: String?) {
                        Logger.i("$TAG getUserInterests onSuccess : $content")
                        // A null result (no data, or a parse failure) skips the list update and
                        // the timers. It still calls successAction and setTryTip, which then works
                        // on the previous available list.
                        val result = parseResponse(content)
                        if (null != result) {
                            updateInterestList(Pair(result.first, result.second))
                            // The third element is the reply's timestamp, or
                            // System.currentTimeMillis() when data has none. It is scaled by 1000
                            // before being handed to setValueDelay.
                            LiveDataUtils.setValueDelay(interestLiveData, result.third * 1000)
                            //权益定时器
                            startInterestTimer()
                        }
                        successAction?.invoke()
                        setTryTip()
                    }
                }
            )
        }
    }

    //获取当前用户权益信息
    private fun getCurrentUserInterest(type: Int): MutableList<Int> {
        // SVIP is only checked once VIP is true, so an SVIP flag without the VIP flag counts as
        // STATUS_NONE.
        val currStatus = if (authManager.isVip().get()) {
            if (authManager.isSVip().get()) {
                STATUS_SVIP
            } else {
                STATUS_VIP
            }
        } else {
            STATUS_NONE
        }
        // toMutableList returns a copy, so callers cannot change the shared lists. An unknown
        // status or type gives an empty list.
        return userPropertyMap[currStatus]?.get(type)?.toMutableList() ?: mutableListOf()
    }

    //按权益属性获取对应的权益列表
    private fun getUserPropertyInterestList(type: Int, property: Int): MutableList<Int> {
        // This gives the same copy-or-empty result as above, but for an explicit property instead
        // of the user's current status.
        return userPropertyMap[property]?.get(type)?.toMutableList() ?: mutableListOf()
    }

    //是否为VIP相对非VIP多出的权益
    private fun isCurrentVipInterest(type: Int, value: Int): Boolean {
        val noneInterestList: MutableList<Int> =
            getUserPropertyInterestList(type, STATUS_NONE)
        val vipInterestList: MutableList<Int> =
            getUserPropertyInterestList(type, STATUS_VIP)
        // List minus removes every occurrence of the non-VIP values. Example: VIP [1,2,3] minus
        // [1] gives [2,3].
        return (vipInterestList - noneInterestList).contains(value)
    }

    //获取权益中的最大值
    private fun getUserDataMaxValue(data: List<Int>?): Int? {
        if (data.isNullOrEmpty()) {
            return null
        }
        // Returns the largest element, whatever the order of the list.
        return data.maxOrNull()
    }

    /**
     * This returns having, available and timestamp only when a "data" object is present; otherwise
     * it logs code and message and returns null. Any exception, such as bad JSON, a non-int value
     * or malformed extra_data, is reported and yields null. no_having is refilled as a side
     * effect.
     */
    fun parseResponse(response: String?): Triple<List<UserInterestData>, List<UserInterestData>, Long>? {
        if (response == null) return null
        try {
            val root = Json.parseToJsonElement(response).jsonObject
            val code = root["code"]?.jsonPrimitive?.int ?: -1
            val msg = root["message"]?.jsonPrimitive?.content ?: ""
            val data = root["data"]?.jsonObject
            var timestamp = System.currentTimeMillis()

            // These locals shadow the fields, so parsing never touches the shared lists; only
            // updateInterestList copies results in.
            val havingInterestList = mutableListOf<UserInterestData>()
            val availableInterestList = mutableListOf<UserInterestData>()

            if (null != data) {
                timestamp = data["timestamp"]?.jsonPrimitive?.long ?: System.currentTimeMillis()
                //当前拥有的权益
                parseInterest(data, havingInterestList)
                //可用的权益
                parseAvailablePresent(data, availableInterestList)

                //失效的权益
                parseInvalidInterest(data)
                // The order is having, then available (which reads userPropertyMap), then
                // no_having.
                return Triple(havingInterestList, availableInterestList, timestamp)
            } else {
                Logger.i("$TAG getUserInterests >code: $code ,message: $msg")
            }
        } catch (e: Throwable) {
            // 上报
            CrashReporter.reportException(e)
            Logger.e(e, "$TAG getUserInterests $e")
        }
        return null
    }

    //属性信息包含的权益：[{"property": 0, "fps": [...], "frame": [...]}, ...]
    private fun parseUserProperty(response: String?) {
        // A null response throws at !!, and runCatching logs it, so the map stays as it was.
        // Entries without "property", or with a value other than 0, 1 or 2, are skipped. A matched
        // entry has both lists cleared and refilled, so a missing "fps" array leaves that list
        // empty. Example: {"property":1,"fps":[30,60]} sets the VIP frame-rate list to [30,60].
        runCatching {
            Json.parseToJsonElement(response!!).jsonObject["data"]?.jsonArray?.forEach { item ->
                val obj = item.jsonObject
                userPropertyMap[obj["property"]?.jsonPrimitive?.int ?: return@forEach]?.let { lists ->
                    lists[7]?.apply { clear(); addAll(parseList(obj["fps"]?.jsonArray)) }
                    lists[4]?.apply { clear(); addAll(parseList(obj["frame"]?.jsonArray)) }
                }
            }
        }.onFailure { Logger.e(it, "$TAG getUserProperty") }
    }

    //失效的权益
    private fun parseInvalidInterest(data: JsonObject) {
        // Clearing first means the list reflects only the latest response.
        noHavingInterestList.clear()
        data["no_having"]?.jsonArray?.let {
            for (interestItem in it) {
                val interestObj = interestItem.jsonObject
                // A missing type becomes 0 and falls through to else, leaving the value list and
                // hang map empty.
                val type: Int = interestObj["type"]?.jsonPrimitive?.int ?: 0
                val endTime: Long = interestObj["end_time"]?.jsonPrimitive?.long ?: 0
                val productID: String = interestObj["product_id"]?.jsonPrimitive?.content ?: ""
                val extraData: String? = interestObj["extra_data"]?.jsonPrimitive?.content
                val experience = interestObj["experience"]?.jsonPrimitive?.int ?: 0
                // Only experience 1 marks a trial; a missing field counts as 0.
                val tryData = experience == 1
                val interestList: MutableList<Int> = mutableListOf()
                val hangMap = mapOf<String, Long>().toMutableMap()
                // extra_data is itself a JSON string and is parsed again. For types 4 and 7 it
                // holds an object with an array; for type 5 it is an array of objects.
                extraData?.let { data ->
                    when (type) {
                        4 -> {
                            // 画质
                            Json.parseToJsonElement(data).jsonObject["frame"]?.jsonArray?.let { array ->
                                interestList.addAll(parseList(array))
                            }
                        }

                        7 -> {
                            // 帧率
                            Json.parseToJsonElement(data).jsonObject["fps"]?.jsonArray?.let { array ->
                                interestList.addAll(parseList(array))
                            }
                        }

                        5 -> {
                            //挂机时长
                            //[{"game_id": ..., "max_on_hook_time": ...}]
                            Json.decodeFromString<JsonArray>(data).forEach { element ->
                                val json = element.jsonObject
                                // Entries without game_id are skipped, and a missing
                                // max_on_hook_time gives 0. A game_id that repeats overwrites the
                                // earlier time.
                                val packageName = json["game_id"]?.jsonPrimitive?.content
                                packageName?.let {
                                    val hangTime: Long =
                                        json["max_on_hook_time"]?.jsonPrimitive?.long ?: 0L
                                    hangMap[it] = hangTime
                                }
                            }
                        }
                        else -> {}
                    }
                }
                noHavingInterestList.add(
                    UserInterestData(
                        type = type,
                        productId = productID,
                        endTime = endTime,
                        isTry = tryData,
                        interestList = interestList,
                        hangMap = hangMap,
                        extraData = extraData
                    )
                )
            }
        }
    }

    /**
     * A null array gives an empty list. Each element must be an int primitive, or the exception
     * passes up to the caller's catch.
     */
    private fun parseList(jsonArray: JsonArray?): MutableList<Int> {
        val interestList: MutableList<Int> = mutableListOf()
        jsonArray?.let { fpsArray ->
            fpsArray.forEach {
                val interestValue = it.jsonPrimitive.int
                interestList.add(interestValue)
            }
        }
        return interestList
    }


    //可用的权益
    private fun parseAvailablePresent(data: JsonObject, availableInterestList: MutableList<UserInterestData>) {
        // Unlike having, frame and fps here are a single int, not an array. The list starts with
        // that value and then receives merged property values. isTry is set to true for every
        // entry.
        data["available_present"]?.jsonArray?.let {
            for (interestItem in it) {
                val interestObj = interestItem.jsonObject
                val type: Int = interestObj["type"]?.jsonPrimitive?.int ?: 0
                val productID: String = interestObj["product_id"]?.jsonPrimitive?.content ?: ""
                val endTime: Long = interestObj["end_time"]?.jsonPrimitive?.long ?: 0
                val expireTime: Long = interestObj["expire_time"]?.jsonPrimitive?.long ?: 0L
                val extraData: String? = interestObj["extra_data"]?.jsonPrimitive?.content
                // A missing property gives 0 (STATUS_NONE), and parsePropertyAvailable adds
                // nothing for it.
                val property = interestObj["property"]?.jsonPrimitive?.int ?: 0

                val interestList: MutableList<Int> = mutableListOf()
                val hangMap = mapOf<String, Long>().toMutableMap()
                extraData?.let { data ->
                    when (type) {
                        4 -> {
                            // 画质
                            Json.parseToJsonElement(data).jsonObject["frame"]?.jsonPrimitive?.int?.let {
                                // Example: frame 3, property VIP, VIP list [1,2,3,4] and non-VIP
                                // list [1] give the difference [2,3,4]. Walking it backward skips
                                // 4 (above 3) and 3 (already present), then adds 2, giving [3,2].
                                interestList.add(it)
                                //将权益属性的画质和赠送的画质合并
                                parsePropertyAvailable(4, property, it, interestList)
                            }
                            Logger.d("$TAG quality list is $interestList")
                        }

                        7 -> {
                            // 帧率
                            Json.parseToJsonElement(data).jsonObject["fps"]?.jsonPrimitive?.int?.let {
                                interestList.add(it)
                                //将权益属性的帧率和赠送的帧率合并
                                parsePropertyAvailable(7, property, it, interestList)
                            }
                            Logger.d("$TAG fps list is $interestList")
                        }

                        5 -> {
                            //挂机时长
                            //[{"game_id": ..., "max_on_hook_time": ...}]
                            Json.decodeFromString<JsonArray>(data).forEach { element ->
                                val json = element.jsonObject
                                val packageName = json["game_id"]?.jsonPrimitive?.content
                                packageName?.let {
                                    val hangTime: Long =
                                        json["max_on_hook_time"]?.jsonPrimitive?.long ?: 0L
                                    hangMap.put(it, hangTime)
                                }
                            }
                        }
                    }
                }
                availableInterestList.add(
                    UserInterestData(
                        type = type,
                        productId = productID,
                        endTime = endTime,
                        expireTime = expireTime,
                        isTry = true,
                        interestList = interestList,
                        hangMap = hangMap,
                        extraData = extraData,
                        property = property
                    )
                )
            }
        }
    }

    //当前拥有的权益
    private fun parseInterest(data: JsonObject, havingInterestList: MutableList<UserInterestData>) {
        // Here frame and fps come as arrays and are copied whole, with no property merge.
        data["having"]?.jsonArray?.let {
            for (interestItem in it) {
                val interestObj = interestItem.jsonObject
                val type: Int = interestObj["type"]?.jsonPrimitive?.int ?: 0
                val endTime: Long = interestObj["end_time"]?.jsonPrimitive?.long ?: 0
                val productID: String =
                    interestObj["product_id"]?.jsonPrimitive?.content ?: ""
                val extraData: String? = interestObj["extra_data"]?.jsonPrimitive?.content
                val experience = interestObj["experience"]?.jsonPrimitive?.int ?: 0
                val tryData = experience == 1
                val interestList: MutableList<Int> = mutableListOf()
                val hangMap = mapOf<String, Long>().toMutableMap()
                extraData?.let { data ->
                    when (type) {
                        4 -> {
                            // 画质
                            Json.parseToJsonElement(data).jsonObject["frame"]?.jsonArray?.let { array ->
                                interestList.addAll(parseList(array))
                            }
                        }

                        7 -> {
                            // 帧率
                            Json.parseToJsonElement(data).jsonObject["fps"]?.jsonArray?.let { array ->
                                interestList.addAll(parseList(array))
                            }
                        }

                        5 -> {
                            //挂机时长
                            //[{"game_id": ..., "max_on_hook_time": ...}]
                            Json.decodeFromString<JsonArray>(data).forEach { element ->
                                val json = element.jsonObject
                                val packageName = json["game_id"]?.jsonPrimitive?.content
                                packageName?.let {
                                    val hangTime: Long =
                                        json["max_on_hook_time"]?.jsonPrimitive?.long ?: 0L
                                    hangMap.put(it, hangTime)
                                }
                            }
                        }
                        else -> {}
                    }
                }
                // expireTime and property are not passed, so they take whatever defaults
                // UserInterestData declares.
                havingInterestList.add(
                    UserInterestData(
                        type = type,
                        productId = productID,
                        endTime = endTime,
                        isTry = tryData,
                        interestList = interestList,
                        hangMap = hangMap,
                        extraData = extraData
                    )
                )
            }
        }
    }

    /**
     * Both field lists are replaced wholesale, then interestMap is rebuilt from the new contents.
     */
    internal fun updateInterestList(pair: Pair<List<UserInterestData>, List<UserInterestData>>) {
        this.havingInterestList.clear()
        this.havingInterestList.addAll(pair.first)

        this.availableInterestList.clear()
        this.availableInterestList.addAll(pair.second)

        buildQualityEligibility()
    }

    //将权益的画质或帧率值加入可以显示的权益
    private fun buildQualityList(userInterest: UserInterestData) {
        // Only types 4 and 7 are grouped, keyed by value, so a value that repeats within a type
        // keeps the last entry put.
        if (userInterest.type == 4 || userInterest.type == 7) {
            userInterest.interestList?.forEach {
                interestMap[userInterest.type]?.put(
                    it,
                    InterestQuality(
                        it,
                        userInterest.endTime,
                        userInterest.productId,
                        userInterest.expireTime
                    )
                )
            }
        }
    }

    //来判断权益属性占用的属性和赠送的属性是否合并
    private fun parsePropertyAvailable(
        type: Int, //权益类型
        property: Int, //当前权益属性
        value: Int, //帧率或画质
        interestList: MutableList<Int>, //传进来的列表
    ) {
        // A VIP property contributes the VIP-only values, and an SVIP property contributes the
        // SVIP values missing from VIP. Any other property contributes nothing.
        val noneList: MutableList<Int> = getUserPropertyInterestList(type, STATUS_NONE)
        val vipInterestList: MutableList<Int> = getUserPropertyInterestList(type, STATUS_VIP)
        val sVipInterestList: MutableList<Int> = getUserPropertyInterestList(type, STATUS_SVIP)
        val resultList = when (property) {
            STATUS_VIP -> {
                vipInterestList - noneList.toSet()
            }

            STATUS_SVIP -> {
                sVipInterestList - vipInterestList.toSet()
            }

            else -> {
                mutableListOf()
            }
        }

        // 循环倒序
        for (i in resultList.indices.reversed()) {
            val interestValue = resultList[i]
            if (!interestList.contains(interestValue) && interestValue <= value) {
                interestList.add(interestValue)
            }
        }
    }

    /**
     * The org.json object is turned into a string and reparsed with kotlinx to read "result"; a
     * missing key counts as "false". toBoolean is true only for "true", ignoring case. Example:
     * "TRUE" gives true, and 1 gives content "1", which gives false.
     */
    fun switchQualityResult(result: JSONObject?): Boolean {
        if (result == null) {
            return false
        }
        return try {
            val jsonString = result.toString()
            val resultValue = Json.parseToJsonElement(jsonString).jsonObject["result"]?.jsonPrimitive?.content
                ?: "false"
            Logger.d("$TAG switchQualityResult is $resultValue")
            resultValue.toBoolean()
        } catch (e: Throwable) {
            // Any failure here is logged and reported, and the switch is treated as not done.
            Logger.e("#$TAG switchQualityResult error message is ${e.message}")
            CrashReporter.reportException(e)
            return false
        }
    }
}
