/*
 * Immutable value holding a user's login platform, type and open id.
 */
package app.account

import app.qq.LoginType

data class User(val platform: LoginType, val type: Int, val openId: String)
