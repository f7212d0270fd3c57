/*
 * Sends analytics events to BeaconAPI, one method per event code. Each method builds a fresh
 * string map that always holds the user's VIP state under "identity" and SVIP state under "type",
 * plus the method's own fields. Numbers are sent as decimal strings through toString, and Boolean
 * flags become "true" or "false", except in reportState, which sends "1" or "0". No method returns
 * a value or keeps state between calls, so they can be called in any order, and each call reads
 * the membership state at that moment.
 */
package app.report3

import com.tencent.start.base.api.report.BeaconAPI
import com.tencent.start.manager.UserAuthManager
import org.koin.core.KoinComponent

/**
 * Every event goes through reportFailure with a second argument of 0; events differ only by code
 * and map contents. BeaconAPI and UserAuthManager are looked up from Koin on each call, so
 * nothing is cached here, and a call fails if either is not registered.
 */
object EntranceReporter : KoinComponent {
    /**
     * Sends event 28443 with only the two membership fields, so it records who the user is without
     * any entrance.
     */
    fun reportIdentity() {
        val beaconReporter = getKoin().get<BeaconAPI>()
        val userAuthManager = getKoin().get<UserAuthManager>()
        beaconReporter
            .reportFailure(28443,
                0,
                hashMapOf<String, String>().apply {
                    // identity holds the string form of isVip().get() and type holds that of
                    // isSVip().get(). Both are read fresh on every call, so a change in membership
                    // shows up in the next event.
                    this["identity"] = userAuthManager.isVip().get().toString()
                    this["type"] = userAuthManager.isSVip().get().toString()
                })
    }

    /**
     * Sends event 28434. entrance goes into the map unchanged, so an empty string is sent as an
     * empty value rather than dropped.
     */
    fun reportEntrance(entrance: String) {
        val beaconReporter = getKoin().get<BeaconAPI>()
        val userAuthManager = getKoin().get<UserAuthManager>()
        beaconReporter
            .reportFailure(28434,
                0,
                hashMapOf<String, String>().apply {
                    this["entrance"] = entrance
                    this["identity"] = userAuthManager.isVip().get().toString()
                    this["type"] = userAuthManager.isSVip().get().toString()
                })
    }

    /**
     * Sends event 28435. click is sent as its decimal string, so click = 2 gives "click" = "2".
     */
    fun reportClick(entrance: String, click: Int) {
        val beaconReporter = getKoin().get<BeaconAPI>()
        val userAuthManager = getKoin().get<UserAuthManager>()
        beaconReporter
            .reportFailure(28435,
                0,
                hashMapOf<String, String>().apply {
                    this["entrance"] = entrance
                    this["click"] = click.toString()
                    this["identity"] = userAuthManager.isVip().get().toString()
                    this["type"] = userAuthManager.isSVip().get().toString()
                })
    }

    /**
     * Sends event 28439. isType defaults to false, so callers that omit it still send "isHangType"
     * = "false" instead of leaving the key out.
     */
    fun reportClickHang(entrance: String, click: Int, isType: Boolean = false) {
        val beaconReporter = getKoin().get<BeaconAPI>()
        val userAuthManager = getKoin().get<UserAuthManager>()
        beaconReporter
            .reportFailure(28439,
                0,
                hashMapOf<String, String>().apply {
                    this["entrance"] = entrance
                    this["identity"] = userAuthManager.isVip().get().toString()
                    this["click"] = click.toString()
                    this["type"] = userAuthManager.isSVip().get().toString()
                    this["isHangType"] = isType.toString()
                })
    }

    /**
     * Sends event 28441. The dialog argument is stored under the key "dialogType", not "dialog",
     * as a decimal string.
     */
    fun reportDialog(entrance: String, dialog: Int, isFpsType: Boolean = false) {
        val beaconReporter = getKoin().get<BeaconAPI>()
        val userAuthManager = getKoin().get<UserAuthManager>()
        beaconReporter
            .reportFailure(28441,
                0,
                hashMapOf<String, String>().apply {
                    this["entrance"] = entrance
                    this["dialogType"] = dialog.toString()
                    this["type"] = userAuthManager.isSVip().get().toString()
                    this["identity"] = userAuthManager.isVip().get().toString()
                    this["isFpsType"] = isFpsType.toString()
                })
    }

    /**
     * Sends event 28438. The isFpsType argument is written under the key "isHangType", the same
     * key reportClickHang uses for its isType flag.
     */
    fun reportHang(entrance: String, isFpsType: Boolean = false) {
        val beaconReporter = getKoin().get<BeaconAPI>()
        val userAuthManager = getKoin().get<UserAuthManager>()
        beaconReporter
            .reportFailure(28438,
                0,
                hashMapOf<String, String>().apply {
                    this["entrance"] = entrance
                    this["identity"] = userAuthManager.isVip().get().toString()
                    this["type"] = userAuthManager.isSVip().get().toString()
                    this["isHangType"] = isFpsType.toString()
                })
    }

    /**
     * Sends event 28436.
     */
    fun reportState(entrance: String, state: Boolean, isFpsType: Boolean = false) {
        val beaconReporter = getKoin().get<BeaconAPI>()
        val userAuthManager = getKoin().get<UserAuthManager>()
        beaconReporter
            .reportFailure(28436,
                0,
                hashMapOf<String, String>().apply {
                    this["entrance"] = entrance
                    // state is sent as "1" or "0" rather than through Boolean.toString. So
                    // reportState(x, true) puts "state" = "1", while isFpsType in the same map
                    // still reads "true" or "false".
                    this["state"] = if (state) "1" else "0"
                    this["identity"] = userAuthManager.isVip().get().toString()
                    this["type"] = userAuthManager.isSVip().get().toString()
                    this["isFpsType"] = isFpsType.toString()
                })
    }

    /**
     * Sends event 28444 by default. eventCode lets a caller send the same identity, type and click
     * fields under any other code.
     */
    fun reportEventClick(
        click: Int,
        eventCode: Int = 28444,
    ) {
        val beaconReporter = getKoin().get<BeaconAPI>()
        val userAuthManager = getKoin().get<UserAuthManager>()
        beaconReporter
            .reportFailure(eventCode,
                0,
                hashMapOf<String, String>().apply {
                    this["identity"] = userAuthManager.isVip().get().toString()
                    this["type"] = userAuthManager.isSVip().get().toString()
                    this["click"] = click.toString()
                })
    }

    /**
     * Sends event 28437 with entrance, click and the isFpsType flag, which defaults to "false"
     * when omitted.
     */
    fun reportClickFps(entrance: String, click: Int, isFpsType: Boolean = false) {
        val beaconReporter = getKoin().get<BeaconAPI>()
        val userAuthManager = getKoin().get<UserAuthManager>()
        beaconReporter
            .reportFailure(28437,
                0,
                hashMapOf<String, String>().apply {
                    this["entrance"] = entrance
                    this["identity"] = userAuthManager.isVip().get().toString()
                    this["type"] = userAuthManager.isSVip().get().toString()
                    this["click"] = click.toString()
                    this["isFpsType"] = isFpsType.toString()
                })
    }

    /**
     * Sends event 28440. result goes out as a decimal string, so a negative code such as -1
     * becomes "-1".
     */
    fun reportResult(entrance: String, result: Int) {
        val beaconReporter = getKoin().get<BeaconAPI>()
        val userAuthManager = getKoin().get<UserAuthManager>()
        beaconReporter
            .reportFailure(28440,
                0,
                hashMapOf<String, String>().apply {
                    this["entrance"] = entrance
                    this["result"] = result.toString()
                    this["identity"] = userAuthManager.isVip().get().toString()
                    this["type"] = userAuthManager.isSVip().get().toString()
                })
    }

    /**
     * Sends event 28442, combining the click field of reportClick with the dialogType and
     * isFpsType fields of reportDialog.
     */
    fun reportDialogClick(entrance: String, click: Int, dialog: Int, isFpsType: Boolean = false) {
        val beaconReporter = getKoin().get<BeaconAPI>()
        val userAuthManager = getKoin().get<UserAuthManager>()
        beaconReporter
            .reportFailure(28442,
                0,
                hashMapOf<String, String>().apply {
                    this["entrance"] = entrance
                    this["type"] = userAuthManager.isSVip().get().toString()
                    this["identity"] = userAuthManager.isVip().get().toString()
                    this["click"] = click.toString()
                    this["dialogType"] = dialog.toString()
                    this["isFpsType"] = isFpsType.toString()
                })
    }

    /**
     * Sends event 28445 with no entrance: only the membership fields plus fps and result as
     * decimal strings.
     */
    fun reportFpsResult(fps: Int, result: Int) {
        val beaconReporter = getKoin().get<BeaconAPI>()
        val userAuthManager = getKoin().get<UserAuthManager>()
        beaconReporter
            .reportFailure(28445,
                0,
                hashMapOf<String, String>().apply {
                    this["identity"] = userAuthManager.isVip().get().toString()
                    this["type"] = userAuthManager.isSVip().get().toString()
                    this["fps"] = fps.toString()
                    this["result"] = result.toString()
                })
    }

    /**
     * Sends event 28446. All four numbers pass through toString with no range check here, so fps =
     * 60 and quality = 3 become "60" and "3".
     */
    fun reportFpsQuality(fps: Int, quality: Int, enhance: Int, sdrEnhance: Int) {
        val beaconReporter = getKoin().get<BeaconAPI>()
        val userAuthManager = getKoin().get<UserAuthManager>()
        beaconReporter
            .reportFailure(28446,
                0,
                hashMapOf<String, String>().apply {
                    this["identity"] = userAuthManager.isVip().get().toString()
                    this["type"] = userAuthManager.isSVip().get().toString()
                    this["fps"] = fps.toString()
                    this["quality"] = quality.toString()
                    this["enhance"] = enhance.toString()
                    this["sdrEnhance"] = sdrEnhance.toString()
                })
    }
}
