/*
 * Supplies the class used as a game's virtual layout.
 */
package com.tencent.start.uicomponent.info;

public interface IStartGameLayoutInfo {
    Class<?> getGameVirtualLayout();
}
