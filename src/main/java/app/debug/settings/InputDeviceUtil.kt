/*
 * Lists the input devices the platform currently reports and picks out which count as game
 * controllers, physical keyboards and physical mice, returning their ids in a new list on each
 * call. The isGameController, isKeyboard and isMouse extensions do the classifying, each told
 * whether the id is in externalIds. The keyboard and mouse scans also send each device's
 * description to the BeaconAPI once per id, tracked in two process-wide sets, so later scans only
 * report ids not seen before. These sets are plain HashSets with no locking.
 */
package app.debug.settings

import android.os.Build
import android.view.InputDevice
import com.tencent.start.base.api.report.BeaconAPI
import app.util.device.external
import app.util.device.isGameController
import app.util.device.isKeyboard
import app.util.device.isMouse
import com.tencent.start.baselayout.utils.StartLog
import app.util.Logger2
import org.koin.core.KoinComponent
import org.koin.core.get

object InputDeviceUtil : KoinComponent {
    /**
     * Holds every id already reported by getPhysicalMouseIds, whether or not that device turned
     * out to be a mouse; it only gates reporting and never filters the result.
     */
    private val mouseIds = HashSet<Int>()
    private val keyboardIdsReported = HashSet<Int>()
    /**
     * Passed to every classification as its external flag; getExternalIds hands out this same set
     * instance, so changes made by a caller are seen by later scans.
     */
    private val externalIds = HashSet<Int>()

    fun getGameControllerIds(): MutableList<Int> {
        val result = mutableListOf<Int>()
        for (deviceId in InputDevice.getDeviceIds()) {
            // An id can disappear between getDeviceIds and getDevice, in which case getDevice
            // returns null and that id is skipped.
            val device = InputDevice.getDevice(deviceId) ?: continue
            // controllerNumber exists only from API 19, so older devices log 0 here.
            val controllerNumber = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) device.controllerNumber else 0
            StartLog.i("DeviceUtil", "InputDevice[$controllerNumber]:\n $device")
            if (device.isGameController(externalIds.contains(deviceId))) {
                StartLog.i("DeviceUtil", "Game Controller[$controllerNumber]:\n $device")
                if (!result.contains(deviceId)) {
                    result.add(deviceId)
                }
            }
        }

        return result
    }

    fun getExternalIds(): HashSet<Int> {
        return externalIds
    }

    fun getPhysicalKeyboardIds(): MutableList<Int> {
        val result = mutableListOf<Int>()
        val beaconReporter: BeaconAPI = get()
        for (deviceId in InputDevice.getDeviceIds()) {
            val device = InputDevice.getDevice(deviceId) ?: continue
            val deviceStr = StringBuilder().apply {
              append("id:").append(device.id)
                  .append("  name:").append(device.name)
                  .append("  source:").append(Integer.toHexString(device.sources))
                  .append("   external:").append(device.external.toString())
            }
            Logger2.debug("InputDeviceWrapperUtil getPhysicalKeyboardIds $deviceStr")
            // Runs before classification, so every device is reported once per process lifetime,
            // not only the ones that prove to be keyboards.
            if (!keyboardIdsReported.contains(deviceId)) {
                beaconReporter.reportFailure(28126, 0, mapOf("device" to deviceStr.toString()))
                keyboardIdsReported.add(deviceId)
            }
            if (device.isKeyboard(externalIds.contains(deviceId))) {
                StartLog.i("DeviceUtil", "Physical Keyboard[${device.name}]:\n $device")
                if (!result.contains(deviceId)) {
                    result.add(deviceId)
                }
            }
        }

        return result
    }


    fun getPhysicalMouseIds(): MutableList<Int> {
        val result = mutableListOf<Int>()
        val beaconReporter: BeaconAPI = get()
        for (deviceId in InputDevice.getDeviceIds()) {
            val device = InputDevice.getDevice(deviceId) ?: continue
            val deviceStr = StringBuilder().apply {
                append("id:").append(device.id)
                    .append("  name:").append(device.name)
                    .append("  source:").append(Integer.toHexString(device.sources))
                    .append("   external:").append(device.external.toString())
            }

            Logger2.debug("InputDeviceWrapperUtil getPhysicalMouseIds $deviceStr")
            if (!mouseIds.contains(deviceId)) {
                beaconReporter.reportFailure(28125, 0, mapOf("device" to deviceStr.toString()))
                mouseIds.add(deviceId)
            }
            if (device.isMouse(externalIds.contains(deviceId))) {
                StartLog.i("DeviceUtil", "Physical Mouse[${device.name}]:\n $device")
                if (!result.contains(deviceId)) {
                    result.add(deviceId)
                }
            }
        }

        return result
    }
}
