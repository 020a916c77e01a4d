/*
 * Paints the whole collage in one onDraw. First comes the background colour, then the background
 * image scaled to cover the view and centred. Then, for each drawer with a cell, its location rect
 * is scaled from template to view pixels, the canvas is clipped to a rounded rect and moved to the
 * cell's corner, and the drawer paints at the cell size. A frame outline, when set, is drawn after
 * the clip is lifted.
 */
package photogrid.collagemaker.photocollage.squarefit.libcollage.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import java.util.List;

import photogrid.collagemaker.photocollage.squarefit.libcollage.data.model.CollageRes;

/**
 * Draws the collage: the background colour and image, then each cell's photo clipped to its cell
 * (with round corners when set). Cells are in the template's size and scaled to this view's.
 */
public class CollageImageView extends View {
    /**
     * A 4 px stroke, in raw pixels.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<CollageImageDrawer> drawers;
    private int bgColor = Color.WHITE;
    private Bitmap backgroundImage;
    private int corner;

    public CollageImageView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
    }

    /**
     * drawers must not be null; each one gets this view as its host.
     */
    public void setCollageImageDrawers(List<CollageImageDrawer> drawers) {
        this.drawers = drawers;
        for (CollageImageDrawer drawer : drawers) {
            drawer.setHost(this);
        }
        invalidate();
    }

    public int getBackgroundColor() {
        return bgColor;
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    public Bitmap getBackgroundImage() {
        return backgroundImage;
    }

    /** Null removes the image; the colour shows again. */
    public void setBackgroundImage(Bitmap image) {
        backgroundImage = image;
        invalidate();
    }

    public void setCorner(int corner) {
        this.corner = corner;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    /** The cells moved to another template; canCancelSort: both templates' cells are alike. */
    public void refreshLayout(boolean canCancelSort) {
        invalidate();
    }

    /** From the template's pixels to this view's. */
    static float viewScale(View view, CollageRes res) {
        // For example, a 1080-wide template in a 540-wide view gives 0.5. Only the width is used,
        // so heights scale by the same factor; a width of 0 gives 1 instead of dividing by zero.
        return res.getWidth() > 0 ? view.getWidth() / (float) res.getWidth() : 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        if (backgroundImage != null) {
            // The larger ratio makes the image cover the view. For example, 1000x500 in 600x600
            // gives max(0.6, 1.2) = 1.2, so 1200x600 shifted by (-300, 0).
            float s = Math.max(getWidth() / (float) backgroundImage.getWidth(), getHeight() / (float) backgroundImage.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(s, s);
            matrix.postTranslate((getWidth() - backgroundImage.getWidth() * s) / 2, (getHeight() - backgroundImage.getHeight() * s) / 2);
            canvas.drawBitmap(backgroundImage, matrix, null);
        }
        if (drawers == null) return;
        for (CollageImageDrawer drawer : drawers) {
            // A drawer without a cell is not drawn.
            if (drawer.getCollageInfo() == null) continue;
            float k = viewScale(this, drawer.getCollageInfo().getCollageRes());
            // A copy, so mapping to view pixels leaves the cell's own location rect in template
            // pixels.
            RectF rect = new RectF(drawer.getCollageInfo().getLocationRect());
            Matrix toView = new Matrix();
            toView.setScale(k, k);
            toView.mapRect(rect);
            // save/restore limits each cell's clip and translation to that cell.
            canvas.save();
            Path clip = new Path();
            clip.addRoundRect(rect, corner, corner, Path.Direction.CW);
            canvas.clipPath(clip);
            // Moves the origin so the drawer paints from (0, 0) at the cell's size.
            canvas.translate(rect.left, rect.top);
            drawer.draw(canvas, rect.width(), rect.height());
            canvas.restore();
            // Drawn after restore, so it is not clipped; it is a square rect even when corners are
            // rounded.
            if (drawer.getFrameColor() != 0) {
                borderPaint.setColor(drawer.getFrameColor());
                canvas.drawRect(rect, borderPaint);
            }
        }
    }
}
