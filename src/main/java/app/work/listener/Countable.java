/*
 * Items that report an index and whether they are selected.
 */
package app.work.listener;

public interface Countable {
  int getIndex();
  boolean isSelected();
}
