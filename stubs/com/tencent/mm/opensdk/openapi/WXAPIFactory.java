// Stand-in for the WeChat OpenSDK's WXAPIFactory (com.tencent.mm.opensdk.openapi). The API it
// makes plays WeChat's part: a valid request is accepted (sendReq true) and answered as WeChat
// answers, by starting the app's entry activity (<package>.wxapi.WXEntryActivity) with the
// answer's extras ("_wxapi_command_type", "_wxapi_baseresp_errcode", "_wxapi_sendauth_resp_token"
// for the code, "_wxapi_sendauth_resp_state"); the app hands that intent to handleIntent, which
// decodes it: a sign-in is answered ERR_OK with a fresh code carrying the request's state, other
// requests ERR_OK. "Installed" means the WeChat package is known to the package manager. No
// server is contacted.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

/**
 * Requests never leave the process: answer makes the reply at once, and fromIntent reads it back
 * from the entry intent.
 */
public final class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored here, while in the OpenSDK it makes the API verify WeChat's
     * signing certificate.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext(), appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;
        private boolean detached;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            // Registration succeeds even when WeChat is absent, whereas the OpenSDK's registerApp
            // then returns false.
            if (detached) return false;
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (detached || req == null || !req.checkArgs()) return false;
            BaseResp resp = answer(req);
            Intent entry = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("_wxapi_command_type", resp.getType())
                    .putExtra("_wxapi_baseresp_errcode", resp.errCode);
            if (resp instanceof SendAuth.Resp) {
                entry.putExtra("_wxapi_sendauth_resp_token", ((SendAuth.Resp) resp).code)
                        .putExtra("_wxapi_sendauth_resp_state", ((SendAuth.Resp) resp).state);
            }
            // If the app declares no such activity, startActivity throws ActivityNotFoundException
            // out of sendReq rather than a false result.
            context.startActivity(entry);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Any intent carrying the command-type extra is taken as WeChat's answer, whereas the
            // OpenSDK also checks where the intent came from.
            if (detached || intent == null || handler == null || !intent.hasExtra("_wxapi_command_type")) return false;
            handler.onResp(fromIntent(intent));
            return true;
        }

        @Override
        public void detach() {
            detached = true;
        }
    }

    private static BaseResp fromIntent(Intent intent) {
        final int type = intent.getIntExtra("_wxapi_command_type", 0);
        BaseResp resp;
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
            auth.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
            resp = auth;
        } else {
            resp = new BaseResp() {
                @Override
                public int getType() {
                    return type;
                }
            };
        }
        resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK);
        return resp;
    }

    private static BaseResp answer(final BaseReq req) {
        BaseResp resp;
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = UUID.randomUUID().toString().replace("-", "");
            auth.state = ((SendAuth.Req) req).state;
            resp = auth;
        } else {
            resp = new BaseResp() {
                @Override
                public int getType() {
                    return req.getType();
                }
            };
        }
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        return resp;
    }
}
