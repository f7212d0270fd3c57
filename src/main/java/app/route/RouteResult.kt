/*
 * Wraps one RouteConstants RESULT code; the default 0 equals RESULT_ERROR.
 */
package app.route

data class RouteResult(
    val code: Int = 0
) {
    override fun toString(): String {
        return "StartRouteResponse(resultType=$code)"
    }
}
