// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Where a title sits in the navigator: its bounds and those of its text. */
public class PositionData {
  public int mLeft;
  public int mRight;
  public int mContentLeft;
  public int mContentRight;

  public int width() {
    return mRight - mLeft;
  }

  public int horizontalCenter() {
    return mLeft + width() / 2;
  }
}
