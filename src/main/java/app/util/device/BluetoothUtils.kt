/*
 * Reports whether a Bluetooth device is connected by calling BluetoothDevice's isConnected method
 * through reflection.
 */
package app.util.device

import android.bluetooth.BluetoothDevice
import com.tencent.start.baselayout.utils.StartLog

/**
 * 通过反射获取蓝牙连接状态.
 */
fun BluetoothDevice.isDeviceConnected(): Boolean {
  // Any failure, including a non-Boolean result, is logged and yields false.
  return runCatching {
    val isConnectedMethod = BluetoothDevice::class.java.getDeclaredMethod("isConnected")
    isConnectedMethod.isAccessible = true
    isConnectedMethod.invoke(this) as Boolean
  }.onFailure {
    it.let { throwable ->
      StartLog.e("BluetoothDevice", "Error when invoke BluetoothDevice.isConnected", throwable)
    }
  }.getOrDefault(false)
}
