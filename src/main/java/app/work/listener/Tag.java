/*
 * A marker interface with no methods; it only adds a type.
 */
package app.work.listener;

public interface Tag {
}
