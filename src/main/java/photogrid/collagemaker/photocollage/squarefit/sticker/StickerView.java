/*
 * Keeps stickers in a list, draws them in that order, and draws the selected one's outline and
 * handles on top. ACTION_DOWN picks the gesture: delete, scale-and-turn, or drag. ACTION_MOVE then
 * applies it to the selected sticker's matrix, measured from the previous touch point.
 */
package photogrid.collagemaker.photocollage.squarefit.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker canvas over the collage. A touch on a sticker selects it (border and two handles)
 * and drags it; the handle at its right-bottom corner scales and turns it, the one at its
 * left-top deletes it. A touch elsewhere drops the selection and goes on to the layers below.
 */
public class StickerView extends View {
    public interface OnStickerBorderWillShowListener {
        void onStickerBorderWillShow();
    }

    private final List<StickerItem> stickers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The drawn handle radius, 12 dp; a touch counts within twice that.
     */
    private final float handleRadius;
    private OnStickerBorderWillShowListener borderListener;
    private StickerItem selected;
    /**
     * True while the current gesture began on the right-bottom handle; reset on every down.
     */
    private boolean zooming;
    /**
     * The previous touch point; every move is applied as the change from it.
     */
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnStickerBorderWillShowListener(OnStickerBorderWillShowListener listener) {
        borderListener = listener;
    }

    /**
     * Returns the field itself, so changes to it are drawn and hit-tested on the next invalidate.
     */
    public List<StickerItem> getStickers() {
        return stickers;
    }

    /** Places the sticker in the middle, a third of the canvas wide, and selects it. */
    public void addSticker(Bitmap bitmap) {
        if (bitmap == null) return;
        StickerItem item = new StickerItem(new StickerBitmap(bitmap));
        // Canvas 400 wide, bitmap 8 wide: s = 400 / 3 / 8 ≈ 16.67, so the sticker is 133.33 wide
        // and its left edge sits at (400 − 133.33) / 2 = 133.33; before layout, when width is 0,
        // the scale stays 1.
        float s = getWidth() > 0 ? getWidth() / 3f / bitmap.getWidth() : 1;
        item.matrix().setScale(s, s);
        // Posted after the scale, so the centring uses the scaled size.
        item.matrix().postTranslate((getWidth() - bitmap.getWidth() * s) / 2, (getHeight() - bitmap.getHeight() * s) / 2);
        stickers.add(item);
        select(item);
    }

    private void select(StickerItem item) {
        // The listener is told before selected changes, and only when a sticker becomes selected,
        // never when the selection is cleared.
        if (item != null && borderListener != null) borderListener.onStickerBorderWillShow();
        selected = item;
        invalidate();
    }

    private static boolean near(float x, float y, float px, float py, float r) {
        return Math.hypot(x - px, y - py) <= r;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                zooming = false;
                if (selected != null) {
                    float[] c = selected.corners();
                    // The delete handle is checked first, so a touch there removes the sticker
                    // even where it also lies over a sticker's body.
                    if (near(x, y, c[0], c[1], handleRadius * 2)) {
                        stickers.remove(selected);
                        select(null);
                        return true;
                    }
                    // Only the selected sticker has live handles; a touch on another sticker's
                    // corner is an ordinary body hit.
                    zooming = near(x, y, c[4], c[5], handleRadius * 2);
                }
                if (!zooming) {
                    StickerItem hit = null;
                    // The loop keeps the last sticker hit, which is also the one drawn on top.
                    for (StickerItem item : stickers) {
                        if (item.contains(x, y)) hit = item;
                    }
                    if (hit == null) {
                        if (selected != null) select(null);
                        // Returning false lets the down, and with it the rest of the gesture, go
                        // to the views below.
                        return false;
                    }
                    if (hit != selected) select(hit);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) return false;
                if (zooming) {
                    PointF c = selected.center();
                    // The scale is the ratio of distances from the centre: 50 to 75 gives 1.5. The
                    // before > 0 check avoids dividing by zero when the last point lay on the
                    // centre.
                    float before = (float) Math.hypot(lastX - c.x, lastY - c.y);
                    float after = (float) Math.hypot(x - c.x, y - c.y);
                    // The change in the touch point's angle about the centre, in degrees, turns
                    // the sticker the same amount.
                    float turn = (float) Math.toDegrees(Math.atan2(y - c.y, x - c.x) - Math.atan2(lastY - c.y, lastX - c.x));
                    if (before > 0) selected.matrix().postScale(after / before, after / before, c.x, c.y);
                    selected.matrix().postRotate(turn, c.x, c.y);
                } else {
                    selected.matrix().postTranslate(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Up and cancel are consumed only while a sticker is selected.
                return selected != null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (StickerItem item : stickers) {
            canvas.drawBitmap(item.getStickerBitmap().getBitmap(), item.matrix(), paint);
        }
        if (selected == null) return;
        float[] c = selected.corners();
        for (int i = 0; i < 4; i++) {
            // The modulo wraps to the first corner, so i = 3 draws from left-bottom to left-top
            // and closes the outline.
            canvas.drawLine(c[2 * i], c[2 * i + 1], c[(2 * i + 2) % 8], c[(2 * i + 3) % 8], borderPaint);
        }
        // The colour changes for the delete handle only and is set back to white, because the same
        // paint draws the next frame's outline.
        borderPaint.setColor(0xFFE53935);
        canvas.drawCircle(c[0], c[1], handleRadius, borderPaint);
        borderPaint.setColor(Color.WHITE);
        canvas.drawCircle(c[4], c[5], handleRadius, borderPaint);
    }
}
