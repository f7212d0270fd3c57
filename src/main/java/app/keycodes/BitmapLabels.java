/*
 * Renders short text labels onto a drawable and packs two such bitmaps into a pressed/selected
 * state drawable. createLabelBitmap picks a one- or two-line layout. Both createScaledLabelBitmap
 * and createTwoLineLabelBitmap lead to drawTwoLineLabel, which draws the drawable at its intrinsic
 * size and paints the centred text on top. Text sizes are fractions of the bitmap width and
 * baselines are fractions of its height. createStateListDrawable is independent: it takes two
 * finished bitmaps, for example a normal and a pressed label.
 */
package app.keycodes;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

public final class BitmapLabels {

    public static Bitmap createLabelBitmap(Context context,
                                           int drawableRes,
                                           String text,
                                           float textSizePercent,
                                           int textColor) {

        // Text of up to 4 characters is drawn as one line with its baseline at 58% of the height.
        // Longer text splits after the third character: "ABCDEF" puts "ABC" at 48% and "DEF" at
        // 75%, both in the same size and colour. A null text throws here.
        if (text.length() <= 4) {
            return createScaledLabelBitmap(
                    context,
                    drawableRes,
                    text,
                    textSizePercent,
                    textColor,
                    0.58F
            );
        } else {
            return createTwoLineLabelBitmap(
                    context,
                    drawableRes,
                    text.substring(0, 3),
                    textSizePercent,
                    textColor,
                    0.48F,
                    text.substring(3),
                    textSizePercent,
                    textColor,
                    0.75F
            );
        }
    }

    public static Bitmap createScaledLabelBitmap(Context context,
                                                 int drawableRes,
                                                 String text,
                                                 float textSizePercent,
                                                 int textColor,
                                                 float yPercent) {

        // The empty second line makes drawTwoLineLabel skip it, so only one line is drawn.
        return createTwoLineLabelBitmap(
                context,
                drawableRes,
                text,
                textSizePercent,
                textColor,
                yPercent,
                "",
                0.0F,
                0,
                0.0F
        );
    }

    public static Bitmap createTwoLineLabelBitmap(Context context,
                                                  int drawableRes,
                                                  String line1,
                                                  float size1,
                                                  int color1,
                                                  float y1,
                                                  String line2,
                                                  float size2,
                                                  int color2,
                                                  float y2) {

        // The resolved drawable may be null, which drawTwoLineLabel turns into a null result.
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);

        return drawTwoLineLabel(
                context,
                drawable,
                line1,
                size1,
                color1,
                y1,
                line2,
                size2,
                color2,
                y2
        );
    }

    public static Bitmap drawTwoLineLabel(Context context,
                                          Drawable drawable,
                                          String line1,
                                          float size1,
                                          int color1,
                                          float y1,
                                          String line2,
                                          float size2,
                                          int color2,
                                          float y2) {

        // A missing drawable gives a null bitmap instead of an exception.
        if (drawable == null) {
            return null;
        }

        // The bitmap copies the drawable's intrinsic size. Drawables without one report -1, and
        // createBitmap rejects non-positive sizes.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(
                context.getResources().getDisplayMetrics(),
                width,
                height,
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(bitmap);

        // Bounds must be set before draw, or the drawable paints into an empty rectangle.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        // -------- 第一行 --------
        int textSize1 = Math.round(width * size1);

        // Text size is round(width × size1): a width of 120 and size1 of 0.25 give 30px. The
        // baseline sits at height × y1, so a height of 80 and y1 of 0.58 put it at y = 46.4.
        Paint paint1 = new Paint();
        paint1.setColor(color1);
        paint1.setTextSize(textSize1);
        // Centre alignment makes x = width / 2 the middle of the text rather than its left edge.
        paint1.setTextAlign(Paint.Align.CENTER);

        canvas.drawText(line1, width / 2F, height * y1, paint1);

        // -------- 第二行 --------
        if (line2 != null && !line2.isEmpty()) {

            int textSize2 = Math.round(width * size2);

            Paint paint2 = new Paint();
            paint2.setColor(color2);
            paint2.setTextSize(textSize2);
            paint2.setTextAlign(Paint.Align.CENTER);

            canvas.drawText(line2, width / 2F, height * y2, paint2);
        }

        return bitmap;
    }

    /**
     * StateListDrawable uses the first entry whose states all match, so the order below decides
     * the result. The pressed bitmap shows whenever the view is selected, or pressed while not
     * selected. Otherwise the normal bitmap shows.
     */
    public static StateListDrawable createStateListDrawable(Resources res,
                                                            Bitmap normalBitmap,
                                                            Bitmap pressedBitmap) {

        BitmapDrawable pressedDrawable = new BitmapDrawable(res, pressedBitmap);
        BitmapDrawable normalDrawable = new BitmapDrawable(res, normalBitmap);

        StateListDrawable states = new StateListDrawable();

        states.addState(
                new int[]{-android.R.attr.state_pressed, -android.R.attr.state_selected},
                normalDrawable
        );

        states.addState(
                new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected},
                pressedDrawable
        );

        // Unpressed and unselected views already matched the first entry, so this entry mainly
        // catches states where pressed is absent from the set.
        states.addState(
                new int[]{-android.R.attr.state_selected},
                normalDrawable
        );

        // A selected view fails the three earlier entries, which all require not-selected, and
        // lands here on the pressed bitmap whether or not it is pressed.
        states.addState(
                new int[]{android.R.attr.state_selected},
                pressedDrawable
        );

        // The empty state set matches anything and acts as the fallback.
        states.addState(
                new int[]{},
                normalDrawable
        );

        return states;
    }
}
