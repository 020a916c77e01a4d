/*
 * Answers geometric questions about a sticker through its transformation's matrix: where its
 * corners are on the canvas, its centre, and whether a canvas point falls on its image.
 */
package photogrid.collagemaker.photocollage.squarefit.sticker;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A sticker on the canvas.
 */
public class StickerItem {
    private final StickerBitmap stickerBitmap;

    public StickerItem(StickerBitmap stickerBitmap) {
        this.stickerBitmap = stickerBitmap;
    }

    public StickerBitmap getStickerBitmap() {
        return stickerBitmap;
    }

    Matrix matrix() {
        return stickerBitmap.getTransform().getMatrix();
    }

    /** The image's corners on the canvas: left-top, right-top, right-bottom, left-bottom. */
    float[] corners() {
        float w = stickerBitmap.getBitmap().getWidth(), h = stickerBitmap.getBitmap().getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix().mapPoints(points);
        return points;
    }

    PointF center() {
        float[] c = corners();
        // The midpoint of two opposite corners stays the image's centre under any scale, rotation
        // or translation.
        return new PointF((c[0] + c[4]) / 2, (c[1] + c[5]) / 2);
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into image space, so a rotated sticker is tested against its real
        // outline; if the matrix cannot be inverted, inverse stays the identity.
        matrix().invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return new RectF(0, 0, stickerBitmap.getBitmap().getWidth(), stickerBitmap.getBitmap().getHeight()).contains(p[0], p[1]);
    }
}
