/*
 * Declares a one-method contract that turns a string value into an int.
 */
package app.build;

public interface ValueParser {
    int parse(String value);
}
