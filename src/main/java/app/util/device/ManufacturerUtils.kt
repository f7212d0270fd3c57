/*
 * Maps Build.MANUFACTURER onto the Manufacturer enum and runs callbacks only on matching devices,
 * either by enum value or by a raw case-insensitive name substring.
 */
package app.util.device

import android.os.Build

/**
 * Substring tests run in a fixed order and the first hit wins; a name containing none of the six
 * brands gives COMMON.
 */
fun getManufacturer(): Manufacturer {
  return when {
    Build.MANUFACTURER.contains("HUAWEI", ignoreCase = true) -> Manufacturer.HUAWEI
    Build.MANUFACTURER.contains("XIAOMI", ignoreCase = true) -> Manufacturer.XIAOMI
    Build.MANUFACTURER.contains("OPPO", ignoreCase = true) -> Manufacturer.OPPO
    Build.MANUFACTURER.contains("VIVO", ignoreCase = true) -> Manufacturer.VIVO
    Build.MANUFACTURER.contains("MEIZU", ignoreCase = true) -> Manufacturer.MEIZU
    Build.MANUFACTURER.contains("SAMSUNG", ignoreCase = true) -> Manufacturer.SAMSUNG
    else -> Manufacturer.COMMON
  }
}

fun runIfManufacturer(manufacturer: Manufacturer, f: () -> Unit) {
  if (getManufacturer() == manufacturer) {
    f()
  }
}

fun runIfManufacturerIn(vararg manufacturers: Manufacturer, f: () -> Unit) {
  if (manufacturers.any { getManufacturer() == it }) {
    f()
  }
}

/**
 * Tests the raw name, so it can target brands outside the enum; matching is by substring, not
 * equality.
 */
fun runIfManufacturerName(manufacturer: String, f: () -> Unit) {
  if (Build.MANUFACTURER.contains(manufacturer, ignoreCase = true)) {
    f()
  }
}

fun runIfManufacturerNameIn(vararg manufacturers: String, f: () -> Unit) {
  if (manufacturers.any { Build.MANUFACTURER.contains(it, ignoreCase = true) }) {
    f()
  }
}
