/*
 * Adapts a TextureView as a render target and keeps its SurfaceTexture alive when the view is
 * detached, so the same texture can be reattached later. onSurfaceTextureDestroyed stores the
 * texture and returns false, which tells TextureView not to release it. The next
 * onSurfaceTextureAvailable then puts the stored texture back on the view. getSurface lazily wraps
 * the held texture in a Surface and caches it, and release frees both when the owner is done.
 */
package com.tencent.start.sdk.render;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.UiThread;

import com.tencent.start.sdk.report.CGLogger;

public class CGRenderTextureView implements TextureView.SurfaceTextureListener {
    public ITextureViewListener textureViewListener;
    public SurfaceTexture surfaceTexture;
    public TextureView textureView;
    public Surface surface;
    public int width = 1920;
    public int height = 1080;


    /**
     * Leaves textureView null, so updateTextureView must be called before setTextureViewListener,
     * which dereferences it.
     */
    public CGRenderTextureView() {

    }

    public CGRenderTextureView(TextureView textureView) {
        CGLogger.cglogi("CGRenderTextureView init");
        // Records the texture and size only if the view already has a texture; otherwise they
        // arrive through onSurfaceTextureAvailable once this object is registered as listener.
        if (textureView.isAvailable()) {
            surfaceTexture = textureView.getSurfaceTexture();
            width = textureView.getWidth();
            height = textureView.getHeight();
        }
        this.textureView = textureView;
        View view = (View) textureView.getParent();
        if (view != null && Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
            view.setBackgroundColor(0xFF000000);
        }
    }

    /**
     * Ignores null, and registers this object as the new view's listener so that view's callbacks
     * start arriving.
     */
    public void updateTextureView(TextureView textureView) {
        if (textureView != null) {
            this.textureView = null;
            this.textureView = textureView;
            this.textureView.setSurfaceTextureListener(this);
        }
    }

    public TextureView getTextureView() {
        return this.textureView;
    }

    public SurfaceTexture getSurfaceTexture() {
        return this.surfaceTexture;
    }

    /**
     * Created once from the held texture and reused after that; it stays null until a texture is
     * known.
     */
    public Surface getSurface() {
        if (surface == null && surfaceTexture != null) {
            surface = new Surface(surfaceTexture);
        }
        return surface;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTextureViewListener(ITextureViewListener listener) {
        this.textureViewListener = listener;
        this.textureView.setSurfaceTextureListener(this);
    }

    /**
     * Releases the texture and surface and clears references, but the view itself is not touched,
     * so it still has this object as its listener.
     */
    public void release() {
        textureViewListener = null;
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        textureView = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // If a texture was kept from an earlier destroy, it is set back on the view instead of
        // taking the new one, so rendering continues on the same texture.
        if (this.surfaceTexture != null) {
            // 复用已保存的 SurfaceTexture
            if (textureView != null && this.surfaceTexture != textureView.getSurfaceTexture()) {
                textureView.setSurfaceTexture(this.surfaceTexture);
            }
        } else {
            this.surfaceTexture = surfaceTexture;
        }

        this.width = width;
        this.height = height;
        if (textureViewListener != null) {
            textureViewListener.onSurfaceTextureAvailable(surfaceTexture, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // Only the cached size changes; the surface and texture stay the same.
        this.width = width;
        this.height = height;
        if (textureViewListener != null) {
            textureViewListener.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (textureViewListener != null) {
            textureViewListener.onSurfaceTextureDestroyed(surfaceTexture);
        }
        // Stored after the listener runs, so the listener sees the destroy before the texture is
        // kept for reattaching.
        this.surfaceTexture = surfaceTexture;
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        if (textureViewListener != null) {
            textureViewListener.onSurfaceTextureUpdated(surfaceTexture);
        }
    }

    public interface ITextureViewListener {

        @UiThread
        void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height);

        @UiThread
        void onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture);

        @UiThread
        void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height);

        @UiThread
        void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture);
    }

}
