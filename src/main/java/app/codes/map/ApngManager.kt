package app.codes.map

import android.content.Context

import f.f.a.a.b
import f.l.a.j_2

object ApngManager {
    @Volatile
    var initialized = false

    /**
     * Synchronized with the volatile flag, so setup runs once across threads.
     */
    @Synchronized
    fun init(context: Context) {
        if (initialized) {
            return
        }
        j_2.c("APNGManager initApng")
        b.m().a(context.applicationContext)
        initialized = true
    }
}
