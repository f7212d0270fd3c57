/*
 * Holds one package name string that defaults to empty, compared by value.
 */
package app.event

data class EventOpenApk(val apkPackageName: String = "")
