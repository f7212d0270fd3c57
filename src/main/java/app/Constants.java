package app;

/**
 * Marks a class that only holds constants (such as app.download.ErrorCodes).
 */
public @interface Constants {
}
