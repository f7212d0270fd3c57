/*
 * Copies ten string ids from R into constants under the same names: cancel, ok, and four
 * protocol_url pairs.
 */
package app.config;

/**
 * String resources read through the top-level StringRes holder, mapped onto R.
 */
public final class StringRes {
    public static final int cancel = R.string.cancel;
    public static final int ok = R.string.ok;
    /**
     * Each protocol_url_N comes with a protocol_url_N_debug twin, a separate resource with its own
     * id, and both are kept side by side here.
     */
    public static final int protocol_url_1 = R.string.protocol_url_1;
    public static final int protocol_url_1_debug = R.string.protocol_url_1_debug;
    public static final int protocol_url_3 = R.string.protocol_url_3;
    public static final int protocol_url_3_debug = R.string.protocol_url_3_debug;
    public static final int protocol_url_4 = R.string.protocol_url_4;
    public static final int protocol_url_4_debug = R.string.protocol_url_4_debug;
    public static final int protocol_url_5 = R.string.protocol_url_5;
    public static final int protocol_url_5_debug = R.string.protocol_url_5_debug;
}
