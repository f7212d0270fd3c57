package app.route

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.push.event.SnapshotSource
import app.util.Logger2

object StartRouter {
    /**
     * Each key found in a route URL is replaced by its value before parsing, so $ADTAG becomes ad.
     */
    private val placeHolders: Map<String, String> =
        mapOf("\$ADTAG" to "ad")

    /**
     * Uses String.replace, so every occurrence of a key in the URL is replaced.
     */
    private fun replacePlaceholders(origin: String): String {
        var result = ""
        for (entry in placeHolders) {
            result = origin.replace(entry.key, entry.value)
        }
        return result
    }

    /**
     * 是否是webview界面
     */
    private fun isWebViewPath(path: String?): Boolean {
        // Links to these paths carry a url query parameter whose own fragment must be rejoined in
        // navigate.
        return path in listOf(
            RouteConstants.h5Path,
            RouteConstants.openInBrowserPath
        )
    }

    /**
     * Starts empty, so navigate returns RESULT_NOT_READY until a non-empty map is injected.
     */
    var routeActionMap: Map<String, (Context, Map<String, String>?) -> Unit> = LinkedHashMap()

    /**
     * Replaces the whole map instead of merging into it; null leaves the current map unchanged.
     */
    fun injectAppRouteMap(routeActionMap: Map<String, (Context, Map<String, String>?) -> Unit>?) {
        if (routeActionMap != null) {
            StartRouter.routeActionMap = routeActionMap
        }
    }

    // 组件路由注册
    var componentMap = HashMap<String, SnapshotSource>()

    fun getComponent(componentSnapshot: String): SnapshotSource? {
        return if (componentMap.containsKey(componentSnapshot)) {
            componentMap[componentSnapshot]
        } else {
            null
        }
    }

    /**
     * Merges into componentMap; a key that already exists is overwritten, and null is ignored.
     */
    fun injectComponentRouteMap(routeComponent: HashMap<String, SnapshotSource>?) {
        if (routeComponent != null) {
            componentMap.putAll(routeComponent)
        }
    }

    /**
     * Checks only the path, so scheme, host and query do not affect the result.
     */
    fun checkRouteNeedLogin(route: Uri): Boolean {
        return route.path in listOf(
            RouteConstants.bindPhonePath,
            RouteConstants.internalMessagePath,
            RouteConstants.coinPath,
            RouteConstants.freeTimePath,
            RouteConstants.diskPath,
            RouteConstants.useHistoryPath
        )
    }

    /**
     * True only when an action is registered for this exact path; scheme and host are not checked
     * here.
     */
    fun checkRoute(route: Uri): Boolean {
        val key = route.path
        return routeActionMap.containsKey(key)
    }

    fun checkRoute(url: String): Boolean {
        val route = Uri.parse(url)
        return checkRoute(route)
    }

    private fun navigateInner(
        context: Context?,
        pagePath: String?,
        paramMap: Map<String, String>?
    ): RouteResult {
        if (context == null || pagePath.isNullOrEmpty()) {
            return RouteResult(RouteConstants.RESULT_INVALID_ARGS)
        }
        Logger2.info(RouteConstants.TAG + " navigateInner pagePath: " + pagePath)
        // An empty map means no routes have been injected yet, which is reported apart from an
        // unknown path.
        if (routeActionMap.isEmpty()) {
            return RouteResult(RouteConstants.RESULT_NOT_READY)
        }
        // An exception thrown by the action is caught and reported as RESULT_EXCEPTION instead of
        // reaching the caller.
        routeActionMap[pagePath]?.let {
            try {
                it(context, paramMap)
                return RouteResult(RouteConstants.RESULT_OK)
            } catch (e: Exception) {
                Logger2.e(RouteConstants.TAG + " navigateInner " + e.message)
                return RouteResult(RouteConstants.RESULT_EXCEPTION)
            }
        }

        return RouteResult(RouteConstants.RESULT_NOT_FOUND)
    }

    fun navigate(
        context: Context?,
        pagePath: String?,
        paramMap: Map<String, String>?
    ): RouteResult {
        val routeResult = navigateInner(context, pagePath, paramMap)
        val code = routeResult.code
        Logger2.info(RouteConstants.TAG + " navigate routeResult: " + code)
        // Only RESULT_NOT_FOUND triggers the fallback; every other code is returned unchanged.
        when (code) {
            RouteConstants.RESULT_OK -> {
                return routeResult
            }
            RouteConstants.RESULT_NOT_FOUND -> {
                // The fallback runs later on the main looper, so this call still returns
                // NOT_FOUND. The later call opens upgradePath with errorWhenLatestVersion set to
                // true.
                Handler(Looper.getMainLooper()).post(object : Runnable {
                    override fun run() {
                        navigate(
                            context,
                            RouteConstants.upgradePath,
                            mapOf("errorWhenLatestVersion" to "true")
                        )
                    }
                })
            }
        }
        return routeResult
    }

    /**
     * navigate 页面跳转
     * @param context 上下文
     * @param pageUri 页面跳转路径
     * @param source 跳转来源，默认为 -1
     * @param noPopDialog 是否无弹窗
     */
    fun navigate(
        context: Context?, pageUri: String?, source: Int = -1,
        noPopDialog: Boolean = false

    ): RouteResult {
        if (context == null || pageUri.isNullOrEmpty()) {
            return RouteResult(RouteConstants.RESULT_INVALID_ARGS)
        }
        val origin = replacePlaceholders(pageUri)
        return try {
            val route = Uri.parse(origin) ?: return RouteResult(RouteConstants.RESULT_INVALID_ARGS)
            val host = route.host
            val scheme = route.scheme
            val path = route.path
            val fragment = route.fragment
            if (RouteConstants.SCHEME != scheme || RouteConstants.HOST != host) {
                return RouteResult(RouteConstants.RESULT_BAD_SCHEME)
            }
            // These two entries go in first, so a query parameter with the same name overwrites
            // them.
            val params = mutableMapOf<String, String>()
            params["start_android_source"] = "$source"
            params["start_android_no_pop_dialog"] = "$noPopDialog"
            val params2 = route.queryParameterNames
            if (params2 != null) {
                for (key in params2) {
                    if (isWebViewPath(path) && "url" == key) {
                        if (fragment != null) {
                            val queryParameter: String? = route.getQueryParameter(key)
                            if (queryParameter != null) {
                                // 把 fragment 拼回 url 参数
                                params[key] = queryParameter + "#" + fragment
                            }
                            continue
                        }
                    }
                    // getQueryParameter returns the decoded first value, so later duplicates of a
                    // repeated key are dropped.
                    val queryParameter = route.getQueryParameter(key)
                    if (queryParameter != null) {
                        params[key] = queryParameter
                    }
                }
            }
            // Hands off to the path overload and returns its result, including the not-found
            // fallback.
            navigate(context, path, params)
        } catch (e: java.lang.Exception) {
            Logger2.e(RouteConstants.TAG + " navigate " + e.message)
            RouteResult(RouteConstants.RESULT_ERROR)
        }
    }
}
