/*
 * Draws its image as a circle cropped from a bitmap, with an optional ring border. Every image
 * setter turns the image into a bitmap and calls setupShader, which builds a BitmapShader, works
 * out both radii from the view size and fits the bitmap with a centre-crop matrix. onSizeChanged
 * runs setupShader again when the size changes. A setup requested before construction finishes is
 * deferred through isReady and pendingSetup and is run by markReady. The scale type stays at
 * CENTER_CROP.
 */
package com.tencent.start.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.Logger2;
import app.config.res.R;

public class RoundImageView extends AppCompatImageView {

    public static final int DEFAULT_CORNER_MODE = 2;

    public static final int DEFAULT_BORDER_WIDTH = 0;

    public static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    public static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;

    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * The view area inset by borderWidth on every side; the bitmap is fitted into this area and
     * the image circle drawn in it.
     */
    public final RectF viewBounds = new RectF();

    public final RectF viewRect = new RectF();

    public final Matrix shaderMatrix = new Matrix();

    public final Paint imagePaint = new Paint();

    public final Paint borderPaint = new Paint();

    public int borderWidth = DEFAULT_BORDER_WIDTH;

    public int borderColor = DEFAULT_BORDER_COLOR;

    /**
     * These fields have no initialisers, so values set by overridden setters called during the
     * super constructor survive the field initialisation that follows it; this is what lets a
     * deferred setup work.
     */
    public boolean isReady;

    public boolean pendingSetup;

    public Bitmap sourceBitmap;

    public BitmapShader bitmapShader;

    public int bitmapWidth;

    public int bitmapHeight;

    /**
     * Radius of the image circle, half the smaller side of viewBounds; in a 100x100 view with a
     * border of 4 it is 46.
     */
    public float outerRadius;

    /**
     * Radius of the border stroke circle; for the same 100x100 view it is (100 - 4) / 2 = 48, so
     * the 4-pixel stroke spans 46 to 50, meeting the image edge and the view edge.
     */
    public float innerRadius;

    public ColorFilter colorFilter;

    public RoundImageView(Context context) {

        super(context);

        markReady();
    }

    public RoundImageView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.StartRoundImageView, defStyleAttr, 0);

        borderWidth = DEFAULT_BORDER_WIDTH;

        borderColor = DEFAULT_BORDER_COLOR;

        if (ta.hasValue(R.styleable.StartRoundImageView_borderWidth)) {

            // getDimension returns pixels, which the cast truncates to an int.
            borderWidth = (int) ta.getDimension(R.styleable.StartRoundImageView_borderWidth, borderWidth);
        }

        if (ta.hasValue(R.styleable.StartRoundImageView_borderColor)) {

            borderColor = ta.getInt(R.styleable.StartRoundImageView_borderColor, borderColor);
        }

        ta.recycle();

        markReady();
    }

    // Runs a setup that was requested before construction finished.
    private void markReady() {

        // Calls the super method directly because this class's setScaleType override ignores the
        // request.
        super.setScaleType(DEFAULT_SCALE_TYPE);

        isReady = true;

        if (pendingSetup) {

            setupShader();

            pendingSetup = false;
        }
    }

    private void setupShader() {

        // Before construction ends the paints are not yet initialised, so the work is only flagged
        // for markReady.
        if (!isReady) {

            pendingSetup = true;

            return;
        }

        if (sourceBitmap == null) {

            return;
        }

        bitmapShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);

        imagePaint.setShader(bitmapShader);

        borderPaint.setStyle(Paint.Style.STROKE);

        borderPaint.setAntiAlias(true);

        borderPaint.setColor(borderColor);

        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = sourceBitmap.getHeight();

        bitmapWidth = sourceBitmap.getWidth();

        // Before layout the width and height are 0 and the computed radii are meaningless;
        // onSizeChanged runs this again with the real size.
        viewRect.set(0, 0, getWidth(), getHeight());

        innerRadius = Math.min((viewRect.height() - borderWidth) / 2, (viewRect.width() - borderWidth) / 2);

        viewBounds.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);

        outerRadius = Math.min(viewBounds.height() / 2, viewBounds.width() / 2);

        updateShaderMatrix();

        invalidate();
    }

    // Scales and centres the bitmap so it covers the drawing bounds.
    private void updateShaderMatrix() {

        float scale;

        float dx = 0.0f;

        float dy = 0.0f;

        shaderMatrix.set(null);

        // Compares aspect ratios without dividing. A 200x100 bitmap in 92x92 bounds is wider, so
        // scale = 92 / 100 = 0.92 and dx = (92 - 184) / 2 = -46, which centres it horizontally.
        if (bitmapWidth * viewBounds.height() > viewBounds.width() * bitmapHeight) {

            scale = viewBounds.height() / bitmapHeight;

            dx = (viewBounds.width() - bitmapWidth * scale) * 0.5f;

        } else {

            scale = viewBounds.width() / bitmapWidth;

            dy = (viewBounds.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);

        // Adding 0.5 and casting gives a whole-pixel offset, and borderWidth moves it into the
        // inset bounds.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

        bitmapShader.setLocalMatrix(shaderMatrix);
    }

    public int getBorderColor() {

        return borderColor;
    }

    public int getBorderWidth() {

        return borderWidth;
    }

    /**
     * Always reports CENTER_CROP, whatever was requested.
     */
    @Override
    public ScaleType getScaleType() {

        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // super.onDraw is never called, so only the shaded circles below are drawn.
        if (getDrawable() == null) {

            return;
        }

        canvas.drawCircle(getWidth() / 2, getHeight() / 2, outerRadius, imagePaint);

        // The ring is skipped when the width is zero.
        if (borderWidth != 0) {

            canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius, borderPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        setupShader();
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {

        // Only true is rejected; false is accepted and has no effect.
        if (adjustViewBounds) {

            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    public void setBorderColor(int color) {

        // A colour change needs only a repaint, not a new shader.
        if (color == borderColor) {

            return;
        }

        borderColor = color;

        borderPaint.setColor(color);

        invalidate();
    }

    public void setBorderWidth(int width) {

        if (width == borderWidth) {

            return;
        }

        // The width changes both radii and the bounds, so the full setup runs again.
        borderWidth = width;

        setupShader();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

        // Filters are compared by reference and applied to imagePaint, not passed to super.
        if (cf == colorFilter) {

            return;
        }

        colorFilter = cf;

        imagePaint.setColorFilter(colorFilter);

        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {

        super.setImageBitmap(bm);

        sourceBitmap = bm;

        setupShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {

        super.setImageDrawable(drawable);

        sourceBitmap = toBitmap(drawable);

        setupShader();
    }

    @Override
    public void setImageResource(int resId) {

        super.setImageResource(resId);

        sourceBitmap = toBitmap(getDrawable());

        setupShader();
    }

    @Override
    public void setImageURI(Uri uri) {

        super.setImageURI(uri);

        sourceBitmap = toBitmap(getDrawable());

        setupShader();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {

        // The requested type is never applied; types other than CENTER_CROP are only logged.
        if (scaleType != DEFAULT_SCALE_TYPE) {

            Logger2.log("RoundImageView, setScaleType scaleType is " + scaleType);
        }
    }

    /**
     * Returns the drawable's own bitmap when it has one; otherwise it renders the drawable into a
     * new bitmap.
     */
    private Bitmap toBitmap(Drawable drawable) {

        if (drawable == null) {

            return null;

        } else if (drawable instanceof BitmapDrawable) {

            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {

            Bitmap bitmap;

            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0
                    || drawable.getIntrinsicHeight() <= 0) {

                // A drawable without intrinsic size, such as a ColorDrawable, is drawn into a
                // fixed 2x2 bitmap.
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);

            } else {

                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            // The drawable's bounds are set to the whole bitmap so that it fills it.
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;

        } catch (OutOfMemoryError e) {
            // When allocation fails, null is returned and setupShader keeps the shader it already
            // had.
            return null;
        }
    }
}
