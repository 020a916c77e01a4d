/*
 * Keeps the drawing as a list of strokes, each a path with its own paint, and redraws them all in
 * order on every frame. A touch-down starts a stroke from the current colour, width and eraser
 * state and clears the redo list; moves extend that stroke. Undo and redo move the last stroke
 * between the two lists, and after each change the listener learns whether undo and redo are still
 * possible. createGraffitiBitmap replays the same strokes scaled to an export size.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawing layer over the collage: the finger draws strokes in the chosen colour and width, or
 * erases. Strokes can be undone and redone. While touches are intercepted (no drawing panel open)
 * the layer lets them through.
 */
public class GraffitiView extends View {
    /**
     * Called after each stroke start, undo and redo, with whether the matching list is non-empty;
     * undo is reported before redo.
     */
    public interface OnDoEnableStatusChangedListener {
        void onRedoEnableStatusChanged(boolean enable);

        void onUndoEnableStatusChanged(boolean enable);
    }

    /**
     * Pairs a path with the paint it was drawn with, so later changes of colour, width or eraser
     * never alter earlier strokes.
     */
    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    /**
     * Drawn oldest first. This order matters for eraser strokes, which clear only what comes
     * before them in this list.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * Strokes taken back by undo, newest last; starting a new stroke empties it.
     */
    private final List<Stroke> undone = new ArrayList<>();
    private final Paint tipsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The stroke under the finger. It is null between gestures, so moves that arrive after a
     * gesture has ended are ignored.
     */
    private Stroke current;
    private int drawColor = Color.WHITE;
    private float paintWidth = 10;
    private boolean eraser;
    private boolean interceptTouchEvent = true;
    private boolean showPaintWidthTips;
    private OnDoEnableStatusChangedListener doEnableListener;

    public GraffitiView(Context context) {
        super(context);
        // Gives the view its own software bitmap, so an eraser stroke's CLEAR mode makes only this
        // layer transparent and the collage below shows through.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        tipsPaint.setColor(0x80FFFFFF);
    }

    /**
     * The colour, like the width and the eraser flag, is read only when the next stroke starts;
     * finished strokes keep their own paint.
     */
    public void setDrawColor(int color) {
        drawColor = color;
    }

    public void setPaintWidth(float width) {
        paintWidth = width;
    }

    public boolean isEraser() {
        return eraser;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    /** True: touches pass through, nothing is drawn. */
    public void setInterceptTouchEvent(boolean intercept) {
        interceptTouchEvent = intercept;
    }

    public void setShowPaintWidthTips(boolean show) {
        showPaintWidthTips = show;
    }

    public void setOnDoEnableStatusChangedListener(OnDoEnableStatusChangedListener listener) {
        doEnableListener = listener;
    }

    /**
     * Moves the newest stroke onto undone; on an empty history nothing happens and the listener is
     * not called.
     */
    public void undo() {
        if (strokes.isEmpty()) return;
        undone.add(strokes.remove(strokes.size() - 1));
        historyChanged();
    }

    /**
     * Restores the most recently undone stroke, so a run of undos is redone in reverse order.
     */
    public void redo() {
        if (undone.isEmpty()) return;
        strokes.add(undone.remove(undone.size() - 1));
        historyChanged();
    }

    private void historyChanged() {
        if (doEnableListener != null) {
            doEnableListener.onUndoEnableStatusChanged(!strokes.isEmpty());
            doEnableListener.onRedoEnableStatusChanged(!undone.isEmpty());
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event to the views underneath while drawing is off.
        if (interceptTouchEvent) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeWidth(paintWidth);
                paint.setColor(drawColor);
                // An eraser stroke is stored in strokes like any other, so undoing it brings the
                // erased drawing back.
                if (eraser) paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                current = new Stroke(paint);
                current.path.moveTo(event.getX(), event.getY());
                strokes.add(current);
                // A new stroke drops the redo history, and historyChanged then reports redo as
                // unavailable.
                undone.clear();
                historyChanged();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) current.path.lineTo(event.getX(), event.getY());
                invalidate();
                break;
            default:
                // Up, cancel and every other action end the stroke; its path stays in strokes.
                current = null;
        }
        // Returning true, above all on down, keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStrokes(canvas);
        if (showPaintWidthTips) {
            // The radius is half the width, so the circle's diameter equals the width the next
            // stroke will have.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, paintWidth / 2, tipsPaint);
        }
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    /** The drawing at w x h, or null when nothing is drawn. */
    public Bitmap createGraffitiBitmap(int w, int h) {
        // Returns null when nothing has been drawn. It also returns null before layout, when a
        // zero view width or height would make the scale below divide by zero.
        if (strokes.isEmpty() || getWidth() == 0 || getHeight() == 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scales view coordinates to the output size, stroke widths included: a 1080-wide view
        // exported at 2160 doubles every point and every width.
        canvas.scale(w / (float) getWidth(), h / (float) getHeight());
        drawStrokes(canvas);
        return bitmap;
    }
}
