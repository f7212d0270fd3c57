/*
 * Render view lifecycle callbacks: ready, a size change with width and height, and destruction.
 */
package com.tencent.start.sdk.render;

public interface IStartRenderViewListener {
    void onStartViewReady();
    void onStartViewChanged(int width, int height);
    void onStartViewDestroy();
}
