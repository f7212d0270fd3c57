/*
 * Picks a vendor-specific OAID getter and runs it, reporting the outcome through an
 * IDeviceTokenGetter callback. The two-argument getOAID probes OsUtil checks in a fixed order to
 * choose a VendorType and then hands off to the three-argument form. That form validates its
 * inputs, wraps the caller's callback so each result is logged before it is forwarded, and
 * dispatches on the vendor to one getter class. registerTool passes log and OS tools to LogUtil
 * and OsUtil, which both getOAID forms call.
 */
package com.belmeno.mgpa.token.devicetoken;

import android.content.Context;

import com.belmeno.mgpa.token.devicetoken.vendor.AsusOaidGetter;
import com.belmeno.mgpa.token.devicetoken.vendor.FreemeOsOaidGetter;
import com.belmeno.mgpa.token.devicetoken.vendor.HuaweiOaidGetter;
import com.belmeno.mgpa.token.devicetoken.vendor.LenovoOaidGetter;
import com.belmeno.mgpa.token.devicetoken.vendor.MeizuOaidGetter;
import com.belmeno.mgpa.token.devicetoken.vendor.NubiaOaidGetter;
import com.belmeno.mgpa.token.devicetoken.vendor.OppoOaidGetter;
import com.belmeno.mgpa.token.devicetoken.vendor.SamsungOaidGetter;
import com.belmeno.mgpa.token.devicetoken.vendor.VivoOaidGetter;
import com.belmeno.mgpa.token.devicetoken.vendor.XiaomiOaidGetter;
import com.belmeno.mgpa.token.devicetoken.vendor.ZteOaidGetter;
import com.belmeno.mgpa.token.devicetoken.util.LogUtil;
import com.belmeno.mgpa.token.devicetoken.util.OsUtil;

public class DeviceTokenHelper {
    public static void getOAID(Context context, IDeviceTokenGetter getter) {
        LogUtil.info("start to get the device's oaid by auto check vendor.");

        // Stays UNSUPPORT when no check matches, which sends the dispatch below to its default
        // branch.
        VendorType vendor = VendorType.UNSUPPORT;

        // The first matching check wins, so a device that passes several checks gets the earliest
        // one. A Flyme match also yields MEIZU, but only after the Meizu, Asus and Samsung checks
        // have failed. This chain never yields HONOR, BLACKSHARK, REALME, ONEPLUS, LENOVO or
        // MOTOROLA, so those vendors are reached only when a caller passes them to the
        // three-argument form.
        if (OsUtil.isXiaomi()) {
            vendor = VendorType.XIAOMI;
        } else if (OsUtil.isHuawei()) {
            vendor = VendorType.HUAWEI;
        } else if (OsUtil.isOppo()) {
            vendor = VendorType.OPPO;
        } else if (OsUtil.isVivo()) {
            vendor = VendorType.VIVO;
        } else if (OsUtil.isMeizu()) {
            vendor = VendorType.MEIZU;
        } else if (OsUtil.isAsus()) {
            vendor = VendorType.ASUS;
        } else if (OsUtil.isSamsung()) {
            vendor = VendorType.SAMSUNG;
        } else if (OsUtil.isFlyme()) {
            vendor = VendorType.MEIZU;
        } else if (OsUtil.isNubia()) {
            vendor = VendorType.NUBIA;
        } else if (OsUtil.isFreemeOs()) {
            vendor = VendorType.FREEMEOS;
        } else if (OsUtil.isZte()) {
            vendor = VendorType.ZTE;
        }

        DeviceTokenHelper.getOAID(context, getter, vendor);
    }

    /**
     * vendor must be non-null, because its name is read for logging and the switch below uses it.
     * Several types share one getter: REALME and ONEPLUS, for example, both use OppoOaidGetter.
     */
    public static void getOAID(Context context, IDeviceTokenGetter getter, VendorType vendor) {
        LogUtil.info("start to get the device's oaid by vendor type: " + vendor.getVendorName());

        // A null context is reported through the callback as CONTEXT_IS_NULL, and no vendor getter
        // is created.
        if (context == null) {
            LogUtil.error("context is null, please set it first!");
            getter.onComplete(DeviceTokenResult.CONTEXT_IS_NULL, null);
            return;
        }

        // With no callback there is no one to notify, so the method returns without logging a
        // result code.
        if (getter == null) {
            LogUtil.error("getter is null, please set it first!");
            return;
        }

        // Each vendor getter reports to this wrapper. It logs the numeric result code and then
        // forwards the code and the value unchanged to the caller's callback.
        IDeviceTokenGetter tempGetter = new IDeviceTokenGetter() {
            @Override
            public void onComplete(DeviceTokenResult code, String result) {
                LogUtil.error("get device' oaid result: %d", code.getCode());
                getter.onComplete(code, result);
            }
        };

        // Each case builds a new getter bound to the context and the wrapper, then starts it with
        // fetchOaid. When the callback fires depends on that getter.
        switch (vendor) {
            case XIAOMI:
            case BLACKSHARK: {
                XiaomiOaidGetter handler = new XiaomiOaidGetter(context, tempGetter);
                handler.fetchOaid();
                break;
            }
            case HUAWEI:
            case HONOR: {
                HuaweiOaidGetter handler = new HuaweiOaidGetter(context, tempGetter);
                handler.fetchOaid();
                break;
            }
            case OPPO:
            case REALME:
            case ONEPLUS: {
                OppoOaidGetter handler = new OppoOaidGetter(context, tempGetter);
                handler.fetchOaid();
                break;
            }

            case VIVO: {
                VivoOaidGetter handler = new VivoOaidGetter(context, tempGetter);
                handler.fetchOaid();
                break;
            }

            case MEIZU: {
                MeizuOaidGetter handler = new MeizuOaidGetter(context, tempGetter);
                handler.fetchOaid();
                break;
            }

            case ASUS: {
                AsusOaidGetter handler = new AsusOaidGetter(context, tempGetter);
                handler.fetchOaid();
                break;
            }

            case SAMSUNG: {
                SamsungOaidGetter handler = new SamsungOaidGetter(context, tempGetter);
                handler.fetchOaid();
                break;
            }
            case LENOVO:
            case MOTOROLA: {
                LenovoOaidGetter handler = new LenovoOaidGetter(context, tempGetter);
                handler.fetchOaid();
                break;
            }
            case NUBIA: {
                NubiaOaidGetter handler = new NubiaOaidGetter(context, tempGetter);
                handler.fetchOaid();
                break;
            }
            case FREEMEOS: {
                FreemeOsOaidGetter handler = new FreemeOsOaidGetter(context, tempGetter);
                handler.fetchOaid();
                break;
            }
            case ZTE: {
                ZteOaidGetter handler = new ZteOaidGetter(context, tempGetter);
                handler.fetchOaid();
                break;
            }
            case UNSUPPORT:
            default:{
                // other vendors fall back to the same getter as ZTE
                ZteOaidGetter handler = new ZteOaidGetter(context,tempGetter);
                handler.fetchOaid();
                break;
            }
        }
    }

    /**
     * Passes the supplied log and OS tools to LogUtil and OsUtil, whose methods both getOAID forms
     * call.
     */
    public static void registerTool(IDeviceTokenGetter.LogTool logTool, IDeviceTokenGetter.OSTool osTool) {
        LogUtil.setLogTool(logTool);
        OsUtil.setOsTool(osTool);
    }
}
