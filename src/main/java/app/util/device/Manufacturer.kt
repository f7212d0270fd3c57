/*
 * Lists COMMON plus six named device maker constants, with no other members.
 */
package app.util.device

enum class Manufacturer {
    COMMON,
    HUAWEI,
    XIAOMI,
    OPPO,
    VIVO,
    MEIZU,
    SAMSUNG,
}
