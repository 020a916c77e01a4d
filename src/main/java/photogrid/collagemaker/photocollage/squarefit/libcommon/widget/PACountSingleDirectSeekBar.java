/*
 * Draws the value from getCount above the thumb on every draw; subclasses change that value or
 * restyle the protected paint.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that shows its count above the thumb.
 */
public class PACountSingleDirectSeekBar extends SeekBar {
    protected final Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PACountSingleDirectSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        countPaint.setColor(Color.WHITE);
        countPaint.setTextAlign(Paint.Align.CENTER);
        // Scaled pixels, so the label follows the user's font size setting.
        countPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** The number shown. */
    public int getCount() {
        return getProgress();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The thumb's share of the padded track: width 200, padding 10 on each side, progress 25
        // of 100 gives 10 + 180 × 0.25 = 55; max(1, …) avoids dividing by zero when max is 0.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * getProgress() / (float) Math.max(1, getMax());
        // Using the text size as the baseline y puts the digits about one text height below the
        // top edge.
        canvas.drawText(String.valueOf(getCount()), x, countPaint.getTextSize(), countPaint);
    }
}
