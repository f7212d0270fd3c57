package app.config;

/**
 * Style resources read through the top-level StyleRes holder, mapped onto R.
 */
public final class StyleRes {
    public static final int MainDialogTheme = R.style.MainDialogTheme;
}
