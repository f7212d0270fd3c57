/*
 * Reaches UI component plugin classes by name through reflection, using the class loader that
 * loaded this object. injectGamePlugin hands an EventLooperProxy to the plugin's static setter.
 * createVirtualLayout calls the plugin's static factory with the default game id from the
 * Koin-provided VmStateManager. Both catch any Exception and log it instead of throwing, so a
 * missing class or method shows up only as a log line and, for layouts, a null result.
 */
package app.layout.loader

import android.content.Context
import app.codes.map.VmStateManager
import app.event.proxy.EventLooperProxy
import app.util.Logger2
import com.tencent.start.baselayout.proxy.IStartEventLooper
import com.tencent.start.baselayout.view.BaseStartVirtualLayout
import org.koin.core.Koin
import org.koin.core.KoinComponent

object LayoutFactoryLoader : KoinComponent {
    private const val PROXY_CLASS_NAME = "com.tencent.start.uicomponent.proxy.StartSdkProxy"
    private const val SET_IMPL_METHOD_NAME = "setStartSdkImpl"

    private const val LAYOUT_FACTORY_CLASS_NAME =
        "com.tencent.start.uicomponent.StartVirtualLayoutFactory"
    private const val CREATE_LAYOUT_METHOD_NAME = "createLayout"

    private fun getClassLoader(): ClassLoader? = LayoutFactoryLoader::class.java.classLoader

    // Hands the SDK event looper to the UI component plugin through reflection.
    fun injectGamePlugin() {
        try {
            val loader = getClassLoader()
            val proxyClass = loader?.loadClass(resolveClassName(PROXY_CLASS_NAME))
            // getMethod finds only a public method whose parameter type is exactly
            // IStartEventLooper, and invoking it with a null receiver works only if the method is
            // static.
            val method = proxyClass?.getMethod(SET_IMPL_METHOD_NAME, IStartEventLooper::class.java)
            val proxy = EventLooperProxy()
            method?.invoke(null, proxy)
        } catch (e: Exception) {
            Logger2.e("injectGamePluginFunc-> ${e.message}")
        }
    }

    fun createVirtualLayout(context: Context?, startType: Int, devMode: Int, isAlternate: Boolean): BaseStartVirtualLayout? {
        try {
            val loader = getClassLoader()
            val layoutFactory = loader?.loadClass(resolveClassName(LAYOUT_FACTORY_CLASS_NAME))
            // Int::class.java and Boolean::class.java are the primitive int and boolean types, so
            // the factory must declare primitive parameters, not boxed ones, or getMethod throws
            // NoSuchMethodException.
            val method = layoutFactory?.getMethod(
                CREATE_LAYOUT_METHOD_NAME,
                Context::class.java,
                String::class.java,
                Int::class.java,
                Int::class.java,
                Boolean::class.java
            )
            val gameId = (getKoin().get<VmStateManager>(
                VmStateManager::class, null, null
            ) as VmStateManager).getDefaultGameId()
            val invokeValue = method?.invoke(null, context, gameId, startType, devMode, isAlternate)
            // A null loader, class or method leaves invokeValue null, and so does a non-layout
            // result from the factory's own branch; all of these fall through to the log and
            // return null.
            if (invokeValue is BaseStartVirtualLayout) {
                return invokeValue
            }
            Logger2.e("createLayout($startType-$devMode) failed, invokeValue: $invokeValue")
        } catch (e: Exception) {
            Logger2.e("createLayout($startType-$devMode)-> ${e.message}")
        }
        return null
    }

    override fun getKoin(): Koin = super.getKoin()
    private fun resolveClassName(className: String): String = className
}
