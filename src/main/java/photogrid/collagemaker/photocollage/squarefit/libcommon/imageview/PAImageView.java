/*
 * Holds three things: a bitmap, a user matrix of moves and zooms in box units, and an optional
 * host view that is asked to redraw after every change. getMatrix combines a centre-crop fit with
 * the user matrix rescaled to the requested size, so draw works at screen size and at export size.
 * stop reads the same matrix at box size and translates the photo back until it covers the box
 * again.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A bitmap shown centre-cropped in a box, which the user may move and zoom. The host view draws it
 * and is redrawn when it changes. Moves and zooms are in the box's own units (getBoxWidth x
 * getBoxHeight); draw() fits them to any drawn size.
 */
public abstract class PAImageView {
    protected final Context context;
    /**
     * Moves and zooms in box units, applied after the centre-crop fit; reset() brings it back to
     * the plain fit.
     */
    private final Matrix userMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Volatile so that a bitmap set from another thread is seen by the drawing thread.
     */
    private volatile Bitmap bitmap;
    private View host;

    public PAImageView(Context context) {
        this.context = context;
    }

    protected abstract float getBoxWidth();

    protected abstract float getBoxHeight();

    public void setHost(View host) {
        this.host = host;
    }

    protected void invalidate() {
        // postInvalidate works from any thread. Without a host, changes are still kept but nothing
        // is redrawn.
        if (host != null) host.postInvalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void translate(float dx, float dy) {
        userMatrix.postTranslate(dx, dy);
        invalidate();
    }

    /** Zooms about the box's centre. */
    public void scale(float factor) {
        // The pivot is in box units, the same space as the translations.
        userMatrix.postScale(factor, factor, getBoxWidth() / 2, getBoxHeight() / 2);
        invalidate();
    }

    public void reset() {
        userMatrix.reset();
        invalidate();
    }

    /** Ends a move or zoom: the photo is pulled back where it left part of the box empty. */
    public void stop() {
        // Mapping the bitmap's bounds at box size shows where the photo now lies inside the box.
        if (bitmap == null) return;
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getMatrix(getBoxWidth(), getBoxHeight()).mapRect(shown);
        // Only translates, so a photo zoomed smaller than the box is centred in it, not scaled
        // back up.
        userMatrix.postTranslate(pull(shown.left, shown.right, getBoxWidth()), pull(shown.top, shown.bottom, getBoxHeight()));
        invalidate();
    }

    /**
     * Works out the shift that fixes one axis. With a box of 300: shown 100..300 is narrower than
     * the box, so the shift is (300 - 100 - 300) / 2 = -50, giving 50..250. Shown 20..420 leaves a
     * gap at the start, so the shift is -20. Shown -150..250 leaves a gap at the end, so the shift
     * is +50. Shown -50..350 needs no shift.
     */
    private static float pull(float start, float end, float size) {
        if (end - start < size) return (size - start - end) / 2;
        if (start > 0) return -start;
        return end < size ? size - end : 0;
    }

    /** The bitmap's matrix in a box of w x h. */
    public Matrix getMatrix(float w, float h) {
        Matrix matrix = new Matrix();
        if (bitmap == null) return matrix;
        // The larger factor makes the bitmap cover w x h. For example, a 1000x500 bitmap in
        // 300x300 gets s = max(0.3, 0.6) = 0.6, becomes 600x300, and is shifted left by 150.
        float s = Math.max(w / bitmap.getWidth(), h / bitmap.getHeight());
        matrix.setScale(s, s);
        matrix.postTranslate((w - bitmap.getWidth() * s) / 2, (h - bitmap.getHeight() * s) / 2);
        Matrix user = new Matrix(userMatrix);
        // k comes from the widths alone; a zero box width gives k = 1.
        float k = getBoxWidth() > 0 ? w / getBoxWidth() : 1;
        // Wrapping the user matrix in 1/k and k turns box units into drawn units. With a 300-wide
        // box drawn at 900, k = 3, so a move of 10 becomes 30, while zoom factors stay the same.
        user.preScale(1 / k, 1 / k);
        user.postScale(k, k);
        matrix.postConcat(user);
        return matrix;
    }

    /** Draws the bitmap into a box of w x h at the canvas's origin. */
    public void draw(Canvas canvas, float w, float h) {
        // Reads the field once, so a concurrent setBitmap cannot change it between the null check
        // and the draw.
        Bitmap shown = bitmap;
        if (shown != null) canvas.drawBitmap(shown, getMatrix(w, h), paint);
    }
}
