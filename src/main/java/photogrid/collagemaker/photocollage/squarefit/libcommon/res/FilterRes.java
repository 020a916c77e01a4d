/*
 * apply reads every pixel and passes r, g, b and a through the matrix's three rows. It mixes each
 * result with the old channel by progress and writes everything into a new ARGB_8888 bitmap,
 * leaving the source unchanged.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.res;

import android.graphics.Bitmap;

/**
 * A colour filter: a 4x5 colour matrix applied to every pixel, mixed with the original by the
 * progress (0..100 %). A filter without a matrix leaves the photo as it is.
 */
public class FilterRes extends ImageRes {
    private final float[] matrix;
    /**
     * Read at each apply call: 0 gives the original colours and 100 the full matrix result.
     */
    private int progress = 100;

    public FilterRes(String name, boolean vip, float[] matrix) {
        super(name, name, vip);
        this.matrix = matrix;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /** A new bitmap: src with the filter at the current strength. */
    public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        // Without a matrix the pixels are copied as they are, so apply always returns a new
        // bitmap.
        if (matrix != null) {
            float k = progress / 100f;
            float[] m = matrix;
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                // The unsigned shift keeps alpha in 0..255; the colour channels are masked after
                // shifting. Alpha is written back unchanged.
                int a = p >>> 24, r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                float nr = m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4];
                float ng = m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9];
                float nb = m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14];
                // Example, Invert at progress 50 with r = 200: the matrix gives 55, and mix
                // returns round(200 + (55 - 200) * 0.5) = 128.
                pixels[i] = (a << 24) | mix(r, nr, k) << 16 | mix(g, ng, k) << 8 | mix(b, nb, k);
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static int mix(int from, float to, float k) {
        // Rounds, then clamps to 0..255. This keeps a single byte even where the matrix
        // overshoots, as Sepia's red row does with weights summing to 1.351, before the result is
        // shifted into place.
        return Math.max(0, Math.min(255, Math.round(from + (to - from) * k)));
    }
}
