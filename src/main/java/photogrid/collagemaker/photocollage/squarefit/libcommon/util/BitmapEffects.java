package photogrid.collagemaker.photocollage.squarefit.libcommon.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Mirrors a bitmap into a new one; the source is left as it is.
 */
public class BitmapEffects {
    public static Bitmap flipHorizontal(Bitmap src) {
        return flip(src, -1, 1);
    }

    public static Bitmap flipVertical(Bitmap src) {
        return flip(src, 1, -1);
    }

    private static Bitmap flip(Bitmap src, float sx, float sy) {
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
