/*
 * Obtains device identifiers from the native token library through GradishBridge and reports
 * either a value or a TokenCode. fetchUid and fetchXid check the same gates in order: the cache, a
 * Context, the cloud switch in GlobalConfig, wrapper availability, loading "xtoken", and then the
 * native call. They accept only 66-character results and cache those in static fields.
 * fetchDebugId uses the same gates but has no cache or length check. The String getters return
 * either a slice of the value or the failure code as text, so callers always get a single string.
 */
package app.token.id;

import android.content.Context;

import com.belmeno.mgpa.token.DeviceDataKey;

import app.token.config.GlobalConfig;
import app.token.common.AppContext;
import app.token.common.SdkLogger;

public class IdProvider {


    /**
     * Get uid without its first two characters, or the code of {@link TokenCode} if uid cannot be obtained.
     */
    public static String getUid(){
        // On success the value has 66 characters, so this returns 64 of them; on failure it
        // returns a negative code as text, such as "-10".
        TokenResult result = fetchUid();
        if ( result.status == TokenCode.SUCCESS) {
            return result.value.substring(2);
        } else {
            return result.status.getCodeString();
        }
    }


    /**
     * Synchronized so that only one thread fills uidCache. The cache is checked first, so once it
     * is filled the value is returned even if the context or the cloud switch later changes.
     */
    public static synchronized TokenResult fetchUid() {
        if ( uidCache != null) {
            return new TokenResult( DeviceDataKey.UID, TokenCode.SUCCESS, uidCache);
        }
        Context ctx = AppContext.getContext();
        if ( ctx == null) {
            return new TokenResult( DeviceDataKey.UID, TokenCode.CONTEXT_IS_NULL, null);
        }
        if (!GlobalConfig.getInstance().config.uidEnabled) {
            return new TokenResult( DeviceDataKey.UID, TokenCode.CLOUD_IS_CLOSE, null);
        }
        if ( !GradishBridge.isGradishAvailable() ) {
            return new TokenResult( DeviceDataKey.UID, TokenCode.FLAVOR_NOT_SUPPPORT_XID, null);
        }
        // Failures before a value is cached are not remembered, so each call runs through the
        // gates again until one succeeds.
        if ( !GradishBridge.loadLibrary( "xtoken") ) {
            return new TokenResult( DeviceDataKey.UID, TokenCode.NATIVE_LIB_NOT_LOAD, null);
        }
        try {
            String unique = GradishBridge.fetchUniqueIdL1( ctx);
            if ( unique == null) {
                return new TokenResult( DeviceDataKey.UID, TokenCode.GET_NULL, null);
            } else if ( unique.length() != 66) {
                SdkLogger.error("UID length is not right, ple check! errorid: " + unique);
                return new TokenResult( DeviceDataKey.UID, TokenCode.GET_LENGTH_ERROR, null);
            } else {
                uidCache = unique;
                return new TokenResult( DeviceDataKey.UID, TokenCode.SUCCESS, unique);
            }
        } catch ( UnsatisfiedLinkError e) {
            e.printStackTrace();
            return new TokenResult( DeviceDataKey.UID, TokenCode.NATIVE_LIB_NOT_LOAD, null);
        } catch ( Exception e) {
            e.printStackTrace();
            return new TokenResult( DeviceDataKey.UID, TokenCode.GET_EXCEPTION, null);
        }
    }


    /**
     * Get full xid, or the code of {@link TokenCode} if xid cannot be obtained.
     */
    public static String getXidFull(){
        // On success this returns all 66 characters, including the two that getXid drops.
        TokenResult result = fetchXid();
        if ( result.status == TokenCode.SUCCESS) {
            return result.value;
        } else {
            return result.status.getCodeString();
        }
    }


    /**
     * Get xid without its first two characters, or error code if xid cannot be obtained.
     */
    public static String getXid(){
        // Skips the two leading characters that getXidHead returns, which leaves 64.
        TokenResult result = fetchXid();
        if ( result.status == TokenCode.SUCCESS) {
            return result.value.substring(2);
        } else {
            return result.status.getCodeString();
        }
    }


    /**
     * Follows the same gate order as fetchUid, but reads the xidEnabled switch, calls the L2 entry
     * point and fills xidCache.
     */
    public static synchronized TokenResult fetchXid() {
        if ( xidCache != null) {
            return new TokenResult( DeviceDataKey.XID, TokenCode.SUCCESS, xidCache);
        }
        Context ctx = AppContext.getContext();
        if ( ctx == null) {
            return new TokenResult( DeviceDataKey.XID, TokenCode.CONTEXT_IS_NULL, null);
        }
        if (!GlobalConfig.getInstance().config.xidEnabled) {
            return new TokenResult( DeviceDataKey.XID, TokenCode.CLOUD_IS_CLOSE, null);
        }
        if ( !GradishBridge.isGradishAvailable() ) {
            return new TokenResult( DeviceDataKey.XID, TokenCode.FLAVOR_NOT_SUPPPORT_XID, null);
        }
        if ( !GradishBridge.loadLibrary( "xtoken") ) {
            return new TokenResult( DeviceDataKey.XID, TokenCode.NATIVE_LIB_NOT_LOAD, null);
        }
        try {
            String unique = GradishBridge.fetchUniqueIdL2( ctx);
            if ( unique == null) {
                return new TokenResult( DeviceDataKey.XID, TokenCode.GET_NULL, null);
            } else if ( unique.length() != 66) {
                SdkLogger.error("XID length is not right, ple check! errorid: " + unique);
                return new TokenResult( DeviceDataKey.XID, TokenCode.GET_LENGTH_ERROR, null);
            } else {
                xidCache = unique;
                return new TokenResult( DeviceDataKey.XID, TokenCode.SUCCESS, unique);
            }
        } catch ( UnsatisfiedLinkError e) {
            e.printStackTrace();
            return new TokenResult( DeviceDataKey.XID, TokenCode.NATIVE_LIB_NOT_LOAD, null);
        } catch ( Exception e) {
            e.printStackTrace();
            return new TokenResult( DeviceDataKey.XID, TokenCode.GET_EXCEPTION, null);
        }
    }

    /**
     * Null means not yet fetched. Within this class they are written only by the synchronized
     * fetch methods, and only with 66-character values.
     */
    public static String uidCache;
    public static String xidCache;

    /**
     * Not cached, so every call runs through the gates and the native call again. Any non-null
     * value is accepted without a length check.
     */
    public static TokenResult fetchDebugId() {
        Context ctx = AppContext.getContext();
        if ( ctx == null) {
            return new TokenResult( DeviceDataKey.DEBUGID, TokenCode.CONTEXT_IS_NULL, null);
        }
        if (!GlobalConfig.getInstance().config.debugIdEnabled) {
            return new TokenResult( DeviceDataKey.DEBUGID, TokenCode.CLOUD_IS_CLOSE, null);
        }
        if ( !GradishBridge.isGradishAvailable() ) {
            return new TokenResult( DeviceDataKey.DEBUGID, TokenCode.FLAVOR_NOT_SUPPPORT_XID, null);
        }
        if ( !GradishBridge.loadLibrary( "xtoken") ) {
            return new TokenResult( DeviceDataKey.DEBUGID, TokenCode.NATIVE_LIB_NOT_LOAD, null);
        }
        try {
            String result = GradishBridge.fetchDebugId();
            if ( result == null) {
                return new TokenResult( DeviceDataKey.DEBUGID, TokenCode.GET_NULL, null);
            }
            return new TokenResult( DeviceDataKey.DEBUGID, TokenCode.SUCCESS, result);
        } catch ( UnsatisfiedLinkError e) {
            e.printStackTrace();
            return new TokenResult( DeviceDataKey.DEBUGID, TokenCode.NATIVE_LIB_NOT_LOAD, null);
        } catch ( Exception e) {
            e.printStackTrace();
            return new TokenResult( DeviceDataKey.DEBUGID, TokenCode.GET_EXCEPTION, null);
        }
    }

    /**
     * Get debug id, or error code if debug id cannot be obtained.
     */
    public static String getDebugId() {
        TokenResult result = fetchDebugId();
        if ( result.status == TokenCode.SUCCESS) {
            return result.value;
        } else {
            return result.status.getCodeString();
        }
    }



    /**
     * Get the first character of Uid, or error code if Uid cannot be obtained.
     */
    public static String getUidHead() {
        // Together with substring(1, 2) in getUidSecondChar, this returns the two characters that
        // getUid drops.
        TokenResult result = fetchUid();
        if ( result.status == TokenCode.SUCCESS) {
            return result.value.substring(0, 1);
        } else {
            return result.status.getCodeString();
        }
    }

    /**
     * Get the second character of Uid, or error code if Uid cannot be obtained.
     */
    public static String getUidSecondChar() {
        TokenResult result = fetchUid();
        if ( result.status == TokenCode.SUCCESS) {
            return result.value.substring(1, 2);
        } else {
            return result.status.getCodeString();
        }
    }

    /**
     * Get the first two characters of xid, or error code if xid cannot be obtained.
     */
    public static String getXidHead() {
        TokenResult result = fetchXid();
        if ( result.status == TokenCode.SUCCESS) {
            return result.value.substring(0, 2);
        } else {
            return result.status.getCodeString();
        }
    }







}
