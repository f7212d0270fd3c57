/*
 * Registers com.tencent.mm as installed in the shadow package manager and asks ThirdProgramManager
 * to open a mini program. The activity it started is then fed to the WeChat SDK's handleIntent,
 * and the test checks the type of the response.
 */
package app.codes.map

import android.app.Application
import android.content.pm.PackageInfo
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** With WeChat installed, the mini program request reaches the WeChat stand-in and is answered. */
@RunWith(RobolectricTestRunner::class)
class ThirdProgramManagerTest {
    @Test
    fun miniProgramGoesThroughWeChat() {
        val app: Application = RuntimeEnvironment.getApplication()
        // This makes the shadow package manager list WeChat's package before the request is made.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        ThirdProgramManager().openWeChatMiniProgram(app, "gh_mini", "pages/index")
        var answered: BaseResp? = null
        // WeChat answers through the app's WeChat entry
        WXAPIFactory.createWXAPI(app, "").handleIntent(shadowOf(app).nextStartedActivity, object : IWXAPIEventHandler {
            override fun onReq(req: BaseReq) {}
            override fun onResp(resp: BaseResp) { answered = resp }
        })
        // If onResp is never called, answered stays null and the !! fails the test instead of
        // letting it pass silently.
        assertEquals(ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM, answered!!.type)
    }
}
