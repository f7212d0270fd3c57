package app.config;

/**
 * String resources read through the top-level StringIds holder, mapped onto R.
 */
public final class StringIds {
    public static final int hang_dialog_consume_warning = R.string.hang_dialog_consume_warning;
}
