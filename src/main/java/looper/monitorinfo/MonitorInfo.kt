/*
 * Holds the state of one looper lag sample (target thread, scene, stack request and capture times,
 * the captured full stack as JSON, lag parameters) plus running totals of stack-collection message
 * delay and cost. Instances come from a per-thread RecyclablePool through obtain2 and go back
 * through recycle2, and reset clears every field so a pooled object carries nothing over. copy
 * builds a separate, non-pooled instance, and checkUseFileToTransStacks reports whether the
 * serialized stack is over 512K characters.
 */
package looper.monitorinfo

import com.tencent.bugly.common.utils.RecyclablePool
import looper.monitorinfo.provider.LagParam
import org.json.JSONObject

/**
 * @Description 监控信息数据
 */
class MonitorInfo: RecyclablePool.Recyclable() {

    companion object {
        const val TAG = "RMonitor_looper_MonitorInfo"

        const val POOL_SIZE = 10      // 对象池大小

        /**
         * Each thread gets its own pool of up to POOL_SIZE objects, so pooled instances are never
         * shared between threads through this holder.
         */
        private val poolHolder: ThreadLocal<RecyclablePool?> = ThreadLocal()
        private fun getPool(): RecyclablePool {
            var pool: RecyclablePool? = poolHolder.get()
            if (pool == null) {
                // Created lazily on the first obtain2 or recycle2 call made on a given thread.
                pool = RecyclablePool(MonitorInfo::class.java, POOL_SIZE)
                poolHolder.set(pool)
            }

            return pool
        }

        fun obtain2(): MonitorInfo? {
            // The result is cast to a nullable type, so callers must handle null.
            return getPool().obtain(MonitorInfo::class.java) as MonitorInfo?
        }

        /**
         * Goes into the calling thread's pool, which is not necessarily the pool that supplied the
         * object.
         */
        fun recycle2(monitorInfo: MonitorInfo) {
            getPool().recycle(monitorInfo)
        }

        // 监控的trace信息长度上限：512K
        const val MAX_FULL_STACK_LENGTH = 512 * 1024

    }


    @Volatile
    var threadId: String = ""                  // 需要获取trace堆栈的线程id

    @Volatile
    var threadName: String = ""                // 需要获取trace堆栈的线程名称

    @Volatile
    var scene: String? = null                  // 当前队列空闲时间的场景字符串

    @Volatile
    var lastStackRequestTime: Long = 0         // 上次发起的获取堆栈请求时间

    @Volatile
    var cacheRealStackTime: Long = 0           // 实际trace获取的时间

    @Volatile
    var duration: Long = 0                     // trace获取的堆栈差异耗时

    @Volatile
    var fullStack: JSONObject? = null          // 完整的堆栈信息，用于上报

    @Volatile
    var isAppInForeground: Boolean = false     // 当前消息耗时时刻，应用是否在前台

    /**
     * Declared val, so reset and copy change its contents in place instead of replacing it.
     */
    val lagParam: LagParam = LagParam()        // lag消息信息

    /**
     * These are running sums. The averages below divide them by collectStackMsgCount.
     */
    private var collectStackMsgDelayInMs: Long = 0     // 采集堆栈消息延时
    private var collectStackMsgCostInUs: Long = 0      // 采集堆栈消息耗时
    private var collectStackMsgCount: Int = 0          // 采集堆栈消息数量

    private var quickTraceFlag: Boolean = false        // 快速trace流程标记

    fun setCollectStackMsgDelayInMs(delay: Long) {
        collectStackMsgDelayInMs = delay
    }

    fun setCollectStackMsgCostInUs(cost: Long) {
        collectStackMsgCostInUs = cost
    }

    fun setCollectStackMsgCount(count: Int) {
        collectStackMsgCount = count
    }

    fun getCollectStackMsgCount(): Int {
        return collectStackMsgCount
    }

    fun setQuickTraceFlag(flag: Boolean) {
        quickTraceFlag = flag
    }

    fun getQuickTraceFlag(): Boolean {
        return quickTraceFlag
    }

    /**
     * 平均的采集堆栈消息延时
     *
     * @return 平均的采集堆栈消息延时
     */
    fun getAvgCollectStackMsgDelay(): Long {
        // Integer division truncates: 31 ms over 3 samples gives 10. A zero count returns 0
        // instead of dividing by zero.
        return if (collectStackMsgCount > 0)
            collectStackMsgDelayInMs / collectStackMsgCount
        else
            0
    }

    /**
     * 平均的采集堆栈消息耗时
     *
     * @return 平均的采集堆栈消息耗时
     */
    fun getAvgCollectStackMsgCost(): Double {
        return if (collectStackMsgCount > 0)
            // Multiplying by 1.0 forces floating division: 5 us over 2 samples gives 2.5 rather
            // than 2.
            collectStackMsgCostInUs * 1.0 / collectStackMsgCount
        else
            0.0
    }

    /**
     * 检查是否使用文件来传输堆栈信息
     *
     * @return true：使用文件传输堆栈信息
     */
    fun checkUseFileToTransStacks(): Boolean {
        var result = false

        // Any throwable during serialization is swallowed and leaves the result false.
        try {
            // Serializes the whole JSON on every call, so the cost grows with the stack size. The
            // length is in UTF-16 chars, compared against 524288.
            val fullStackStr = fullStack?.toString()
            result = (fullStackStr != null
                    && fullStackStr.length > MAX_FULL_STACK_LENGTH)
        } catch (t: Throwable) {
            // do nothing
        }

        return result
    }

    fun copy(): MonitorInfo {
        // Constructed directly, not taken from the pool.
        val copyInfo = MonitorInfo()
        copyInfo.threadId = this.threadId
        copyInfo.threadName = this.threadName
        copyInfo.scene = this.scene
        copyInfo.lastStackRequestTime = this.lastStackRequestTime
        copyInfo.cacheRealStackTime = this.cacheRealStackTime
        copyInfo.duration = this.duration
        // The JSON object is shared by reference, not cloned. lagParam is copied field-wise into
        // the copy's own instance.
        copyInfo.fullStack = this.fullStack
        copyInfo.isAppInForeground = this.isAppInForeground
        copyInfo.lagParam.copyFrom(this.lagParam)
        copyInfo.collectStackMsgDelayInMs = this.collectStackMsgDelayInMs
        copyInfo.collectStackMsgCostInUs = this.collectStackMsgCostInUs
        copyInfo.collectStackMsgCount = this.collectStackMsgCount
        copyInfo.quickTraceFlag = this.quickTraceFlag

        return copyInfo
    }

    /**
     * 加入发送消息采样，主要用于统计发送消息的平均耗时和平均延时
     *
     * @param delayInMs 延时，单位ms
     * @param costInUs  消耗时间，单位us
     */
    fun addCollectStackMsgSample(delayInMs: Long, costInUs: Long) {
        // A non-positive delay or cost is skipped but the count still grows, which lowers the
        // averages. For example, the samples (10, -1) and (20, 4) give an average delay of 15 and
        // an average cost of 2.0.
        if (delayInMs > 0) {
            collectStackMsgDelayInMs += delayInMs
        }

        if (costInUs > 0) {
            collectStackMsgCostInUs += costInUs
        }

        collectStackMsgCount++
    }

    /**
     * 重置数据
     */
    override fun reset() {
        // Any field added to the class must also be cleared here and copied in copy, or recycled
        // objects will keep stale data.
        threadId = ""
        threadName = ""
        scene = null
        lastStackRequestTime = 0
        cacheRealStackTime = 0
        duration = 0
        fullStack = null
        isAppInForeground = false
        lagParam.reset()
        collectStackMsgDelayInMs = 0
        collectStackMsgCostInUs = 0
        collectStackMsgCount = 0
        quickTraceFlag = false
    }

    override fun toString(): String {
        return "MonitorInfo(threadId=$threadId, threadName=$threadName, scene=$scene," +
                " lastStackRequestTime=$lastStackRequestTime, cacheRealStackTime=$cacheRealStackTime, duration=$duration, isAppInForeground=$isAppInForeground, lagParam=$lagParam," +
                " collectStackMsgDelayInMs=$collectStackMsgDelayInMs, collectStackMsgCostInUs=$collectStackMsgCostInUs, collectStackMsgCount=$collectStackMsgCount," +
                " quickTraceFlag=$quickTraceFlag)"
    }
}
