/*
 * Runs a one-time setup that hands the application context to b.m().a; later init calls return
 * early.
 */
package app.codes.map

import android.content.Context

import f.f.a.a.b
import com.orhanobut.logger.Logger
object ApngManager {
    @Volatile
    var initialized = false

    @Synchronized
    fun init(context: Context) {
        if (initialized) {
            return
        }
        Logger.i("APNGManager initApng")
        b.m().a(context.applicationContext)
        initialized = true
    }
}
