/*
 * Turns cloud-gaming error codes (type, main code, sub code) into user-facing messages and offers
 * predicates that classify code pairs. startHandleError asks the shared StartCGSettings for a
 * description first, then the errorMessageMap string resources, then a coarse category chosen
 * partly through isAuthError. No predicate reads its type argument; each matches fixed main/sub
 * combinations, and several overlap, so a caller testing more than one gets whichever it checks
 * first.
 */
package app.util.device

import android.content.Context
import com.tencent.start.sdk.StartCGSettings

// 二级错误码为任意值都成立
val anySubCode: Int? = null

/**
 * Keys are (mainCode, subCode) pairs; a pair whose second value is anySubCode (null) is a
 * wildcard, looked up only after the exact pair misses, so 30106-5 resolves through 30106-null to
 * error_network.
 */
val errorMessageMap: Map<Pair<Int, Int?>, Int> = mapOf(
  20003 to 21008 to com.tencent.start.core.config.R.string.error_login_deny,
  20003 to 21011 to com.tencent.start.core.config.R.string.error_login_deny,
  20003 to 31212 to com.tencent.start.core.config.R.string.error_login_deny,
  20203 to 0 to com.tencent.start.core.config.R.string.error_version,
  101 to anySubCode to com.tencent.start.core.config.R.string.error_connection,
  107 to 22028 to com.tencent.start.core.config.R.string.error_login_other_side,
  201 to anySubCode to com.tencent.start.core.config.R.string.error_connection,
  301 to anySubCode to com.tencent.start.core.config.R.string.error_connection,
  10202 to 0 to com.tencent.start.core.config.R.string.error_speed_test,
  20001 to anySubCode to com.tencent.start.core.config.R.string.error_connection,
  20101 to anySubCode to com.tencent.start.core.config.R.string.error_connection,
  20201 to anySubCode to com.tencent.start.core.config.R.string.error_connection,
  20401 to anySubCode to com.tencent.start.core.config.R.string.error_connection,
  20403 to 23003 to com.tencent.start.core.config.R.string.error_auth,
  20403 to 23004 to com.tencent.start.core.config.R.string.error_auth,
  20403 to 22001 to com.tencent.start.core.config.R.string.error_auth,
  20403 to 22002 to com.tencent.start.core.config.R.string.error_auth,
  20403 to 22003 to com.tencent.start.core.config.R.string.error_auth,
  20403 to 22004 to com.tencent.start.core.config.R.string.error_auth,
  20018 to 22001 to com.tencent.start.core.config.R.string.error_auth,
  20026 to 22001 to com.tencent.start.core.config.R.string.error_auth,
  30503 to 9 to com.tencent.start.core.config.R.string.error_archive,
  30202 to 20 to com.tencent.start.core.config.R.string.error_archive,
  20403 to 22022 to com.tencent.start.core.config.R.string.error_archive,
  30106 to anySubCode to com.tencent.start.core.config.R.string.error_network,
  30107 to anySubCode to com.tencent.start.core.config.R.string.error_network,
  30108 to anySubCode to com.tencent.start.core.config.R.string.error_network,
  30110 to anySubCode to com.tencent.start.core.config.R.string.error_network,
  30504 to anySubCode to com.tencent.start.core.config.R.string.error_network,
  30410 to anySubCode to com.tencent.start.core.config.R.string.error_idle,
  50001 to anySubCode to com.tencent.start.core.config.R.string.error_launch,
  50002 to anySubCode to com.tencent.start.core.config.R.string.error_launch,
  50003 to anySubCode to com.tencent.start.core.config.R.string.error_launch,
  50005 to anySubCode to com.tencent.start.core.config.R.string.error_launch,
  50006 to anySubCode to com.tencent.start.core.config.R.string.error_launch,
  20052 to 11998 to com.tencent.start.core.config.R.string.error_login_mb_error,
  20052 to 11999 to com.tencent.start.core.config.R.string.error_login_mb_error,
  28044 to 400404 to com.tencent.start.core.config.R.string.error_reconnect,
  //扩容中
  20403 to 400017 to com.tencent.start.core.config.R.string.launch_vm_when_disk_expand,
  28012 to 400017 to com.tencent.start.core.config.R.string.launch_vm_when_disk_expand,
  20403 to 23017 to com.tencent.start.core.config.R.string.vm_maintain_message,

  20403 to 23207 to com.tencent.start.core.config.R.string.error_launch,

  30204 to 502 to com.tencent.start.core.config.R.string.error_proxy_telnet_cgs_failed
)

/**
 * One instance serves every startHandleError call; its descriptions take priority over the local
 * map.
 */
val cgSettings: StartCGSettings = StartCGSettings()

fun Context.startHandleError(
  type: Int,
  mainCode: Int,
  subCode: Int,
  firstLineOnly: Boolean = false,
  handler: (String) -> Unit
) {
  // Both SDK lookups run before any check, so the main-code-only query happens even when the exact
  // pair already has text.
  val errorCodeDesc = cgSettings.getErrorCodeDesc(mainCode, subCode)
  val errorCodeDesc1 = cgSettings.getErrorCodeDesc(mainCode)

  // Empty descriptions count as missing, so an empty SDK string drops through to the next source.
  if (!errorCodeDesc.isNullOrEmpty()) {
    handler(errorCodeDesc)
  } else if (!errorCodeDesc1.isNullOrEmpty()) {
    handler(errorCodeDesc1)
  } else {
    // Exact pair first, then the main code's wildcard entry, then a category guess; e.g.
    // 20403-22006 has neither entry, but 22006 is an auth sub code, giving error_auth.
    val resId = errorMessageMap[mainCode to subCode]
      ?: errorMessageMap[mainCode to anySubCode]

    ?: when {
      isAuthError(type, mainCode, subCode) -> com.tencent.start.core.config.R.string.error_auth
      // Only reached when the sub code is not an auth one: 28044-1 gives error_launch, 40000-1
      // gives error_game.
      mainCode < 30000 -> com.tencent.start.core.config.R.string.error_launch
      else -> com.tencent.start.core.config.R.string.error_game
    }

    val message = getString(resId).let {
      // Only strings holding the literal %d-%d-%d get the codes filled in, in the order type,
      // main, sub, so 1, 30106, 5 becomes 1-30106-5; other strings pass unchanged.
      if (it.contains("%d-%d-%d")) {
        String.format(it, type, mainCode, subCode)
      } else {
        it
      }
    }.let {
      if (firstLineOnly) {
        // With no newline substringBefore returns the whole text, so single-line messages are kept
        // as is.
        it.substringBefore('\n')
      } else {
        it
      }
    }
    // Each of the three branches calls handler exactly once.
    handler(message)
  }
}

/**
 * Decided by sub code alone, whatever the main code; 22006 counts as auth here though the map
 * holds no 22006 entry.
 */
fun isAuthError(type: Int, mainCode: Int, subCode: Int) =
  setOf(
    23003, // 鉴权失败
    23004, // 鉴权失败
    22001, // 鉴权失败
    22002, // 鉴权失败
    22003, // 鉴权失败
    22004, // 鉴权失败
    22006
  ).contains(subCode)

fun isLoginOtherSide(type: Int, mainCode: Int, subCode: Int) =
  (mainCode == 107 && setOf(22028).contains(subCode))

fun isLoginDeny(type: Int, mainCode: Int, subCode: Int) =
  (mainCode == 20003 && setOf(21008, 21011, 31212).contains(subCode))

/**
 * True only when the main code is in the first set and the sub code is 31504.
 */
fun isAccountLimited(type: Int, mainCode: Int, subCode: Int) =
  setOf(20003, 20018, 20403, 20026, 20007).contains(mainCode) && setOf(31504).contains(subCode)

/**
 * 即使状态码不为0，但状态码小于100的时候，依然属于正常状态
 */
fun isMinorErrorCode(type: Int, mainCode: Int, subCode: Int) = subCode < 100

fun isReconnectError(type: Int, mainCode: Int, subCode: Int) =
  (mainCode == 28044 && setOf(400404).contains(subCode))

/**
 * Matches 28044 with any sub code, so it is also true whenever isReconnectError is.
 */
fun isReconnectTimeout(type: Int, mainCode: Int, subCode: Int) =
  (mainCode == 28044)

/**
 * Any main code with sub code 31212 matches, including the 20003-31212 pair that isLoginDeny also
 * covers.
 */
fun isSessionInvalid(type: Int, mainCode: Int, subCode: Int) =
  (setOf(31212).contains(subCode))

/**
 * 检测网络的时候客户端限速结果错误(10202-0)
 */
fun isSpeedTestError(type: Int, mainCode: Int, subCode: Int) =
  (mainCode == 10202 && setOf(0).contains(subCode))

/**
 * Takes no type argument; 107-22028 also satisfies isLoginOtherSide.
 */
fun isVmPausedError(mainCode: Int, subCode: Int): Boolean {
  return (mainCode == 107 && subCode == 22028) || (mainCode == 28012 && subCode == 0)
}

fun isArchiveError(type: Int, mainCode: Int, subCode: Int): Boolean {
  return (mainCode == 30202 && subCode == 48)
}

fun isInvalidTokenError(type: Int, mainCode: Int, subCode: Int): Boolean {
  return (mainCode == 20403 && subCode == 22044)
}

fun isSessionLimitError(type: Int, mainCode: Int, subCode: Int): Boolean {
  return (mainCode == 28009 && subCode == 400006)
}

fun isInvalidSeatError(type: Int, mainCode: Int, subCode: Int): Boolean {
  return (mainCode == 28050 && subCode == 400024)
}

/**
 * The main code is ignored; only sub code 400017 decides.
 */
fun isDiskExpandError(type: Int, mainCode: Int, subCode: Int): Boolean {
  return (subCode == 400017)
}

/**
 * 30204-502 also has its own map entry; the two 30202 sub codes have none.
 */
fun isProxyTelnetError(type: Int, mainCode: Int, subCode: Int): Boolean {
  return (mainCode == 30204 && subCode == 502) ||
    (mainCode == 30202 && subCode == 21) ||
    (mainCode == 30202 && subCode == 49)
}

fun isMaintenanceError(type: Int, mainCode: Int, subCode: Int): Boolean {
  return (subCode == 22033)
}

fun isLoginLimitError(type: Int, mainCode: Int, subCode: Int): Boolean {
  return (mainCode == 20403 && subCode == 23207)
}

fun isHeartbeatError(type: Int, mainCode: Int, subCode: Int): Boolean {
  return (mainCode == 28013 && subCode == 1000)
}
