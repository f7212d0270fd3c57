/*
 * Parses a JSON status string into error module, code, sub-code, message and extra fields, which
 * callers then read through the getters.
 */
package com.tencent.start.sdk.jni;

import com.tencent.start.sdk.utils.BuglyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseStatus {
    public int module;
    public int errorCode;
    public int subCode;
    public String errMsg;
    public String errExtra = "";

    /**
     * Keys are read in order and a JSONException is only reported, so fields read before a missing
     * or mistyped key keep their parsed values and the rest keep their defaults. For example, if
     * only "extra" is absent, errExtra stays the empty string while the other fields are set.
     */
    public ResponseStatus(String status) {
        try {
            JSONObject object = new JSONObject(status);
            module = object.getInt("errorModule");
            errorCode = object.getInt("errorCode");
            subCode = object.getInt("subCode");
            errMsg = object.getString("message");
            errExtra = object.getString("extra");
        } catch (JSONException e) {
            BuglyUtils.postCatchedException(e);
        }

    }

    public int getModule() {
        return module;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSubCode() {
        return subCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public String getExtra() {
        return errExtra;
    }

}
