/*
 * Declares an empty final class with no members or behavior.
 */
package app.common;

public final class CommonHolder {
}
