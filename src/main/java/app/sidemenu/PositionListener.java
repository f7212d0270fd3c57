package app.sidemenu;

/**
 * Receives pointer state and bounds used to place an implementing view.
 */
public interface PositionListener {
  //ranges: [0] left, [1] top, [2] right, [3] bottom, [4] left padding, [5] bottom padding
  public void updatePosition(boolean pressed, float degrees, float x, float y, float[] ranges);

  void updateRange(int[] xPad);
}
