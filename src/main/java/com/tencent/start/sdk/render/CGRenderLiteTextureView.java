/*
 * Adapts a TextureView as a render target. Unlike its parent, it does not keep the SurfaceTexture
 * after the texture is destroyed: it wraps each new texture in a fresh Surface and lets the view
 * release the old texture.
 */
package com.tencent.start.sdk.render;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.tencent.start.sdk.report.CGLogger;

public class CGRenderLiteTextureView extends CGRenderTextureView {

    /**
     * Calls the empty parent constructor, so no listener is registered here;
     * setTextureViewListener must be called before callbacks arrive. If the view is not yet
     * available, width and height keep the 1920 by 1080 defaults.
     */
    public CGRenderLiteTextureView(TextureView textureView) {
        CGLogger.cglogi("CGRenderLiteTextureView init");
        if (textureView.isAvailable()) {
            width = textureView.getWidth();
            height = textureView.getHeight();
            surface = new Surface(textureView.getSurfaceTexture());
        }

        this.textureView = textureView;
        View view = (View) textureView.getParent();
        // Colours the parent black only on the main thread, because views may not be changed from
        // other threads.
        if (view != null && Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
            view.setBackgroundColor(0xFF000000);
        }
    }

    @Override
    public Surface getSurface() {
        if (surface == null && surfaceTexture != null) {
            surface = new Surface(surfaceTexture);
        }
        return surface;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        CGLogger.cglogi("CGRenderLiteTextureView onSurfaceTextureAvailable " + surfaceTexture);
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = new Surface(surfaceTexture);
        this.width = width;
        this.height = height;
        if (textureViewListener != null) {
            textureViewListener.onSurfaceTextureAvailable(surfaceTexture, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (textureViewListener != null) {
            textureViewListener.onSurfaceTextureDestroyed(surfaceTexture);
        }
        // Nothing here keeps the texture for later, so TextureView releases it.
        return true;
    }

}
