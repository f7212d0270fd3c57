package com.tencent.start.base.api.login

import app.qq.LoginType

/**
 * What a login component hands back: the credential a sign-in produced, before the backend has
 * turned it into a start token.
 */
abstract class LoginToken(val value: String)

/**
 * A code (or access token) from a third-party sign-in that the backend exchanges for a start
 * token. An empty code is the guest sign-in.
 */
class RequireLoginCode(val code: String) : LoginToken(code)

/**
 * The result of a login component: which way the user signed in and the credential it gave.
 */
class LoginResult(val type: LoginType, val token: LoginToken)

/**
 * The start token the backend issued, with the platform it was issued for; stored by
 * UserRepository and LoginSession.
 */
data class AuthResult(val platform: LoginType, val token: String)
