/*
 * Wraps a SurfaceView as a render target, tracking its holder, surface and size and forwarding the
 * holder's lifecycle callbacks to an ISurfaceViewListener. The callback is registered with the
 * holder only in setSurfaceViewListener or setSurfaceView, so no lifecycle events are tracked
 * until one of them is called. release detaches from the holder and drops every reference, after
 * which only setSurfaceView can attach it to a view again.
 */
package com.tencent.start.sdk.render;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.UiThread;

public class CGRenderSurfaceView implements SurfaceHolder.Callback {

    public ISurfaceViewListener surfaceViewListener;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public Surface surface;
    public int width = 1920;
    public int height = 1080;

    /**
     * Width and height are read from the view at once, so they replace the 1920 by 1080 defaults
     * and are 0 if the view has not been laid out yet.
     */
    public CGRenderSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        this.width = surfaceView.getWidth();
        this.height = surfaceView.getHeight();
        surfaceHolder = this.surfaceView.getHolder();
        this.surface = surfaceHolder.getSurface();
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public Surface getSurface() {
        return surface;
    }

    public int getViewWidth() {
        return width;
    }

    public int getViewHeight() {
        return height;
    }

    public boolean isValid() {
        if (surface != null) {
            return surface.isValid();
        }
        return false;
    }

    public void setSurfaceViewListener(ISurfaceViewListener listener) {
        this.surfaceViewListener = listener;
        this.surfaceHolder.addCallback(this);
    }

    /**
     * Removes this callback from the old holder before adding it to the new one, so events from
     * the previous view stop arriving.
     */
    public void setSurfaceView(SurfaceView surfaceView) {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        this.surfaceView = surfaceView;
        surfaceHolder = this.surfaceView.getHolder();
        surface = surfaceHolder.getSurface();
        surfaceHolder.addCallback(this);
    }

    public void release() {
        surfaceViewListener = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
            surfaceHolder = null;
        }
        surfaceView = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // State is refreshed only while a listener is set; without one, the held surface and size
        // stay as they were.
        if (surfaceViewListener != null) {
            this.surfaceHolder = surfaceHolder;
            this.surface = surfaceHolder.getSurface();
            surfaceViewListener.onSurfaceCreated(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (surfaceViewListener != null) {
            this.width = width;
            this.height = height;
            surfaceViewListener.onSurfaceChanged(surfaceHolder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared even without a listener, so isValid reports false once the surface is gone.
        this.surface = null;
        if (surfaceViewListener != null) {
            surfaceViewListener.onSurfaceDestroyed(surfaceHolder);
        }
    }

    public interface ISurfaceViewListener {
        @UiThread
        void onSurfaceCreated(SurfaceHolder surfaceHolder);

        @UiThread
        void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height);

        @UiThread
        void onSurfaceDestroyed(SurfaceHolder surfaceHolder);
    }

}
