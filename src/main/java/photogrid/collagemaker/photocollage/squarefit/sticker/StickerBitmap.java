/*
 * Pairs a sticker's image with a Transformation that is created once and never replaced; callers
 * move the sticker by changing its matrix in place, which is why there is no setter.
 */
package photogrid.collagemaker.photocollage.squarefit.sticker;

import android.graphics.Bitmap;
import android.view.animation.Transformation;

/**
 * A sticker's image and where it stands: the transformation's matrix maps the image into the
 * sticker canvas.
 */
public class StickerBitmap {
    private final Bitmap bitmap;
    private final Transformation transform = new Transformation();

    public StickerBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Transformation getTransform() {
        return transform;
    }
}
