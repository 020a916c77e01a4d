/*
 * Both flips copy the source pixels into one array and write each pixel to its mirrored position
 * in a second array. A new ARGB_8888 bitmap is then built from the second array.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.util;

import android.graphics.Bitmap;

/**
 * Mirrors a bitmap into a new one; the source is left as it is.
 */
public class BitmapEffects {
    public static Bitmap flipHorizontal(Bitmap src) {
        return flip(src, true);
    }

    public static Bitmap flipVertical(Bitmap src) {
        return flip(src, false);
    }

    private static Bitmap flip(Bitmap src, boolean horizontal) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Horizontal reads the same row from the far end: with w = 4, column 0 takes
                // column 3 and column 3 takes column 0. Vertical does the same with rows.
                out[y * w + x] = horizontal ? in[y * w + w - 1 - x] : in[(h - 1 - y) * w + x];
            }
        }
        Bitmap flipped = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        flipped.setPixels(out, 0, w, 0, 0, w, h);
        return flipped;
    }
}
