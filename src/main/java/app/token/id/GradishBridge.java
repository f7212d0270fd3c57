/*
 * Puts GradishWrapper calls behind static, synchronized entry points and two process-wide flags.
 * The fetch methods rethrow a link failure as a new UnsatisfiedLinkError and turn any other
 * Throwable into a plain Exception, so callers can tell a missing native library apart from other
 * failures. isGradishAvailable and loadLibrary each record success in a static flag and skip the
 * wrapper after that.
 */
package app.token.id;

import android.content.Context;
import android.util.Log;

import com.belmeno.mgpa.token.xtoken.GradishWrapper;

public class GradishBridge {

    /**
     * Set once the wrapper class is reachable and never cleared here, so later checks skip the
     * probe.
     */
    public static boolean gradishEnabled = false;
    /**
     * Holds the last loadLibrary result, so a failed load is tried again on the next call.
     */
    public static boolean libraryLoaded = false;

    public static synchronized String fetchUniqueIdL1( Context ctx) throws Exception {
        try {
            return GradishWrapper.getUniqueIDL1( ctx);
        }
        catch ( UnsatisfiedLinkError e) {
            // The original error and its stack trace are dropped here; only the new message
            // remains.
            throw new UnsatisfiedLinkError("tgpa lite so is not link failed, ple check!");
        }
        catch ( Throwable t) {
            throw new Exception("tgpa lite gradish code run exception!");
        }
    }

    public static synchronized String fetchUniqueIdL2( Context ctx) throws Exception {
        try {
            return GradishWrapper.getUniqueIDL2( ctx);
        }
        catch ( UnsatisfiedLinkError e) {
            throw new UnsatisfiedLinkError("tgpa lite so is not link failed, ple check!");
        }
        catch ( Throwable t) {
            throw new Exception("tgpa lite gradish code run exception!");
        }
    }

    public static synchronized String fetchDebugId() throws Exception {
        try {
            return GradishWrapper.getDebugID();
        }
        catch ( UnsatisfiedLinkError e) {
            throw new UnsatisfiedLinkError("tgpa lite so is not link failed, ple check!");
        }
        catch ( Throwable t) {
            throw new Exception("tgpa lite gradish code run exception!");
        }
    }

    /**
     * Counts as available whenever the probe call returns, whatever value it returns. Only a
     * Throwable, such as a class that cannot be found, yields false.
     */
    public static boolean isGradishAvailable() {
        if ( gradishEnabled) {
            // If enabled, return true directly.
            return true;
        }
        try {
            boolean gradishEnable = GradishWrapper.isGradishEnable();
            Log.d("MTGPA_Token", "gradish class is available! result: " + gradishEnable);
            gradishEnabled = true;
            return true;
        }
        catch ( Throwable t) {
            Log.d("MTGPA_Token", "gradish class is not available!");
            return false;
        }
    }

    /**
     * Once any load has succeeded, every later call returns true no matter which libraryName is
     * passed.
     */
    public static boolean loadLibrary( String libraryName) {
        if ( libraryLoaded) {
            return true;
        }
        try {
            boolean success = GradishWrapper.tryLoadLibrary( libraryName);
            // Assigns the flag and returns it in one step, so a false result leaves the flag
            // false.
            return libraryLoaded = success;
        }
        catch ( Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

}
