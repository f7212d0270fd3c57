/*
 * Flags a low-memory device by comparing DeviceUtil's total-memory figure with a fixed threshold.
 */
package app.image.option

import app.common.utils.DeviceUtil

object MemoryUtils {

    // 总内存低于 1GB 视为低内存设备
    fun isLowMem(): Boolean = DeviceUtil.getTotalMemory() < 1073741824
}
