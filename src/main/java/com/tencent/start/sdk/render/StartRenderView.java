/*
 * Wraps either a TextureView or a SurfaceView behind one rendering-target API and relays that
 * view's surface lifecycle to an IStartRenderViewListener. The constructor decides which wrapper
 * exists. Accessors such as getSurface, getWidth and isAvailable check the texture wrapper first,
 * then the surface wrapper, and fall back to null, 0 or false when neither is set. Both wrappers
 * call back into this object, which turns each callback into onStartViewReady, onStartViewChanged
 * or onStartViewDestroy. release tears down the existing wrapper and drops the listener, after
 * which callbacks do nothing and accessors return the fallbacks.
 */
package com.tencent.start.sdk.render;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.tencent.start.sdk.envinfo.CGEnvInfo;

public class StartRenderView
                implements CGRenderTextureView.ITextureViewListener,
                        CGRenderSurfaceView.ISurfaceViewListener {
    /**
     * A constructor sets at most one of these two wrappers and leaves the other null; every
     * accessor relies on that to pick its branch.
     */
    public CGRenderTextureView renderTextureView = null;
    public CGRenderSurfaceView renderSurfaceView = null;

    /**
     * Cleared by release. Every callback checks it for null, so nothing is forwarded after release
     * or when null was passed in.
     */
    public IStartRenderViewListener startRenderViewListener = null;

    /**
     * Uses the lite texture wrapper on a TV device below API 21 and the regular one everywhere
     * else; both are returned as the same base type.
     */
    private CGRenderTextureView createTextureView(TextureView textureView) {
        if (isTvAndLessThan5(textureView)) {
            return new CGRenderLiteTextureView(textureView);
        }
        return new CGRenderTextureView(textureView);
    }

    /**
     * For example, API 19 on a TV returns true, while API 19 on a phone or API 21 on a TV returns
     * false.
     */
    private boolean isTvAndLessThan5(View view) {
        // SDK_INT 小于API21 且为 TV 就返回true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            return CGEnvInfo.getInstance().isTVDevice();
        }
        return false;
    }

    public StartRenderView(TextureView view, IStartRenderViewListener listener) {
        this.renderTextureView = createTextureView(view);
        // Registers this object so the wrapper's texture callbacks reach the relay methods below.
        this.renderTextureView.setTextureViewListener(this);
        this.startRenderViewListener = listener;
    }

    public StartRenderView(SurfaceView view, IStartRenderViewListener listener) {
        this.renderSurfaceView = new CGRenderSurfaceView(view);
        this.renderSurfaceView.setSurfaceViewListener(this);
        this.startRenderViewListener = listener;
    }

    /**
     * A view that is neither a TextureView nor a SurfaceView leaves both wrappers and the listener
     * null. Such an instance only ever reports null, 0 and false.
     */
    public StartRenderView(View view, IStartRenderViewListener listener) {
        if (view instanceof TextureView) {
            this.renderTextureView = createTextureView((TextureView) view);
            this.renderTextureView.setTextureViewListener(this);
            this.startRenderViewListener = listener;
        } else if (view instanceof SurfaceView) {
            this.renderSurfaceView = new CGRenderSurfaceView((SurfaceView) view);
            this.renderSurfaceView.setSurfaceViewListener(this);
            this.startRenderViewListener = listener;
        }
    }

    /**
     * Swaps the underlying view only when this instance was built for a TextureView; otherwise the
     * call does nothing.
     */
    public void updateView(TextureView view) {
        if (this.renderTextureView != null) {
            this.renderTextureView.updateTextureView(view);
        }
    }

    public void updateView(SurfaceView view) {
        if (this.renderSurfaceView != null) {
            this.renderSurfaceView.setSurfaceView(view);
        }
    }

    /**
     * Applies the view only when its type matches the wrapper that exists; for example, a
     * SurfaceView passed to a texture-backed instance is ignored.
     */
    public void updateView(View view) {
        if ((view instanceof TextureView) && this.renderTextureView != null) {
            this.renderTextureView.updateTextureView((TextureView) view);
        } else if ((view instanceof SurfaceView) && this.renderSurfaceView != null) {
            this.renderSurfaceView.setSurfaceView((SurfaceView) view);
        }
    }

    public boolean isAvailable() {
        if (this.renderTextureView != null) {
            return this.renderTextureView.getTextureView().isAvailable();
        } else if (this.renderSurfaceView != null) {
            // A surface-backed view counts as available only when the wrapper holds a Surface and
            // that Surface is still valid.
            return this.renderSurfaceView.getSurface() != null
                            && this.renderSurfaceView.getSurface().isValid()
                    ? true
                    : false;
        }
        return false;
    }

    public boolean isTextureView() {
        return this.renderTextureView != null ? true : false;
    }

    public boolean isSurfaceView() {
        return this.renderSurfaceView != null ? true : false;
    }

    public View getView() {
        if (this.renderTextureView != null) {
            return this.renderTextureView.getTextureView();
        } else if (this.renderSurfaceView != null) {
            return this.renderSurfaceView.getSurfaceView();
        }
        return null;
    }

    public Surface getSurface() {
        if (this.renderTextureView != null) {
            return this.renderTextureView.getSurface();
        } else if (this.renderSurfaceView != null) {
            return this.renderSurfaceView.getSurface();
        }
        return null;
    }

    public int getWidth() {
        if (null != this.renderTextureView) {
            return this.renderTextureView.getWidth();
        } else if (null != this.renderSurfaceView) {
            // Surface-backed sizes come from the wrapper's view-size getters, while texture-backed
            // sizes come from the wrapper's own getWidth and getHeight.
            return this.renderSurfaceView.getViewWidth();
        }
        return 0;
    }

    public int getHeight() {
        if (null != this.renderTextureView) {
            return this.renderTextureView.getHeight();
        } else if (null != this.renderSurfaceView) {
            return this.renderSurfaceView.getViewHeight();
        }
        return 0;
    }

    /**
     * Releases and nulls only the existing wrapper. A second call finds both wrappers null and
     * only clears the listener again.
     */
    public void release() {
        if (this.renderTextureView != null) {
            this.renderTextureView.release();
            this.renderTextureView = null;
        } else if (this.renderSurfaceView != null) {
            this.renderSurfaceView.release();
            this.renderSurfaceView = null;
        }
        this.startRenderViewListener = null;
    }

    /**
     * Both view kinds map to the same three listener events, so the listener does not need to know
     * which kind backs the view.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (this.startRenderViewListener != null) {
            this.startRenderViewListener.onStartViewReady();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (this.startRenderViewListener != null) {
            this.startRenderViewListener.onStartViewChanged(width, height);
        }
    }

    @Override
    public void onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (this.startRenderViewListener != null) {
            this.startRenderViewListener.onStartViewDestroy();
        }
    }

    /**
     * Runs for each new frame; nothing is forwarded, so the listener sees no per-frame event.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {}

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        if (this.startRenderViewListener != null) {
            this.startRenderViewListener.onStartViewReady();
        }
    }

    /**
     * The pixel format is dropped; only width and height are passed on.
     */
    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.startRenderViewListener != null) {
            this.startRenderViewListener.onStartViewChanged(width, height);
        }
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        if (this.startRenderViewListener != null) {
            this.startRenderViewListener.onStartViewDestroy();
        }
    }
}
