/*
 * Draws the chosen frame image stretched over the whole view, with an alpha taken from the frame's
 * 0..100 progress. createFrameBitmap renders the same drawing at any export size. setFrame decodes
 * the asset on the calling thread, and only when the frame itself changes. onCompareTouch hides
 * the view while the compare button is held.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import photogrid.collagemaker.photocollage.squarefit.libcommon.res.FrameRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.ImageRes;

/**
 * Shows the chosen frame stretched over the collage at its strength (alpha). While the compare
 * button is held the frame is hidden.
 */
public class FrameView extends View {
    /**
     * Bitmap filtering smooths the frame when it is stretched to a size other than its own.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private FrameRes frameRes;
    private Bitmap frameBitmap;

    public FrameView(Context context) {
        super(context);
    }

    /** Null removes the frame; fromProgress only changes the strength of the frame shown. */
    public void setFrame(FrameRes res, boolean fromProgress) {
        // A strength change for the same frame keeps the decoded bitmap. A new frame, or any call
        // not coming from the seek bar, decodes again. A missing or unreadable asset leaves
        // frameBitmap null, and then nothing is drawn.
        if (!fromProgress || res != frameRes) {
            frameBitmap = res == null ? null : ImageRes.decodeAsset(getContext(), res.getAssetPath());
        }
        frameRes = res;
        invalidate();
    }

    public void onCompareTouch(MotionEvent event) {
        int action = event.getActionMasked();
        // Down and move hide the frame; up, cancel and every other action show it again. INVISIBLE
        // keeps the view's layout, so nothing shifts.
        boolean pressed = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        setVisibility(pressed ? INVISIBLE : VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        draw(canvas, getWidth(), getHeight());
    }

    private void draw(Canvas canvas, int w, int h) {
        if (frameBitmap == null) return;
        // Maps 0..100 onto 0..255 in integer arithmetic: 100 gives 255 and 50 gives 127.
        paint.setAlpha(frameRes.getProgress() * 255 / 100);
        // The null source rect takes the whole bitmap and the destination is the full w x h, so
        // the frame is stretched without keeping its aspect.
        canvas.drawBitmap(frameBitmap, null, new Rect(0, 0, w, h), paint);
    }

    /** The frame at w x h, or null without one. */
    public Bitmap createFrameBitmap(int w, int h) {
        if (frameBitmap == null) return null;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap), w, h);
        return bitmap;
    }
}
