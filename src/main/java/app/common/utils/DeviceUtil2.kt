/*
 * Collects the IDs of attached input devices that the isMouse, isKeyboard and isGameController
 * checks accept, and lists bonded Bluetooth devices that report as connected. Each ID method walks
 * the current InputDevice ID snapshot, skips IDs whose device lookup returns null, logs every
 * device it sees and keeps the IDs that pass its check. The methods share no state beyond the log
 * tag and can be called in any order.
 */
package app.common.utils

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Build
import android.view.InputDevice
import app.util.device.isDeviceConnected
import app.util.device.isGameController
import app.util.device.isKeyboard
import app.util.device.isMouse
import com.tencent.start.baselayout.utils.StartLog

object DeviceUtil2 {

    private const val TAG = "DeviceUtil"

    /**
     * Returns an empty list when no device passes; the order follows InputDevice.getDeviceIds.
     */
    fun getPhysicalMouseIds(): List<Int> {
        val result = mutableListOf<Int>()
        InputDevice.getDeviceIds().forEach { deviceId ->
            InputDevice.getDevice(deviceId)?.let { device ->
                StartLog.i(TAG, "InputDevice[${if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) device.controllerNumber else 0}]:\n $device")

                if (device.isMouse()) {
                    StartLog.i(TAG, "Physical Mouse[${device.name}]:\n $device")
                    // The contains check keeps each ID once even if the ID array were to repeat
                    // one.
                    if (!result.contains(deviceId)) {
                        result.add(deviceId)
                    }
                }
            }
        }
        return result
    }

    fun getPhysicalKeyboardIds(): List<Int> {
        val result = mutableListOf<Int>()
        InputDevice.getDeviceIds().forEach { deviceId ->
            InputDevice.getDevice(deviceId)?.let { device ->
                StartLog.i(TAG, "InputDevice[${if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) device.controllerNumber else 0}]:\n $device")
                if (device.isKeyboard()) {
                    StartLog.i(TAG, "Physical Keyboard[${device.name}]:\n $device")
                    if (!result.contains(deviceId)) {
                        result.add(deviceId)
                    }
                }
            }
        }
        return result
    }

    fun getGameControllerIds(): List<Int> {
        val result = mutableListOf<Int>()
        InputDevice.getDeviceIds().forEach { deviceId ->
            InputDevice.getDevice(deviceId)?.let { device ->
                val controllerNumber = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) device.controllerNumber else 0
                StartLog.i(TAG, "InputDevice[$controllerNumber]:\n $device")
                if (device.isGameController()) {
                    StartLog.i(TAG, "Game Controller[$controllerNumber]:\n $device")
                    if (!result.contains(deviceId)) {
                        result.add(deviceId)
                    }
                }
            }
        }
        return result
    }

    /**
     * 获取已连接的蓝牙设备
     * */
    fun getBondedBluetoothDevices(): List<BluetoothDevice> {
        val devices = mutableListOf<BluetoothDevice>()
        // A null default adapter, as on hardware without Bluetooth, leaves the list empty; only
        // bonded devices that isDeviceConnected accepts are returned.
        BluetoothAdapter.getDefaultAdapter()?.bondedDevices?.forEach {device ->
            if (device.isDeviceConnected()) {
                // Holds BluetoothDevice.type on API 18 and above and -1 below it; the value is
                // used only in the log line.
                val majorDeviceClass = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) device.type else -1
                StartLog.i(TAG, "BluetoothDevice ${device.name} $majorDeviceClass ${device.bluetoothClass} ${device.address} ${device.bondState}")
                devices.add(device)
            }
        }
        return devices
    }
}
