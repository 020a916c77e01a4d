/*
 * apply builds a new ARGB_8888 bitmap by running the effect chosen by type on every pixel, leaving
 * the source bitmap unchanged. The ratio is read at each call, and the seek bar kind follows from
 * the type.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.res;

import android.graphics.Bitmap;

/**
 * A glitch effect worked on the pixels. Its progress is a ratio: 0..1, or -1..1 for an effect with
 * a direction, which the centred (double) seek bar sets.
 */
public class GlitchRes extends ImageRes {
    public enum Type {
        /** red and blue channels pulled apart sideways, to either side */
        RGB_SHIFT,
        /** every other pair of rows darkened */
        SCAN_LINES,
        /** bands of rows pushed sideways */
        SLICE
    }

    private final Type type;
    /**
     * Starts at 0.5; getProgress and getProgressRatio both return it unchanged.
     */
    private float progress = 0.5f;

    public GlitchRes(String name, boolean vip, Type type) {
        super(name, name, vip);
        this.type = type;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getProgressRatio() {
        return progress;
    }

    /**
     * Only the shift has a direction, so only it gets the centred bar and can take a negative
     * ratio.
     */
    public boolean isDoubleSeekBar() {
        return type == Type.RGB_SHIFT;
    }

    /** A new bitmap: src with the effect at the current ratio. */
    public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        // Writing into a second array keeps every neighbour read in RGB_SHIFT and SLICE on
        // original pixels.
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = in[y * w + x];
                switch (type) {
                    case RGB_SHIFT: {
                        // The shift in pixels is 5 % of the width per unit of ratio: w = 200 and
                        // ratio 0.5 give d = 5, so red comes from 5 pixels to the left and blue
                        // from 5 to the right. A negative ratio swaps the sides.
                        int d = Math.round(progress * w * 0.05f);
                        int red = in[y * w + clamp(x - d, w)] & 0xff0000;
                        int blue = in[y * w + clamp(x + d, w)] & 0xff;
                        // Alpha and green stay from the pixel itself.
                        p = (p & 0xff00ff00) | red | blue;
                        break;
                    }
                    case SCAN_LINES:
                        // Rows alternate in pairs: rows 0-1 stay, 2-3 are dimmed, 4-5 stay, 6-7
                        // are dimmed, and so on.
                        if ((y / 2) % 2 == 1) {
                            // Ratio 0.5 gives k = 0.6, so a channel of 200 becomes 120; ratio 1
                            // leaves a fifth of the brightness.
                            float k = 1 - progress * 0.8f;
                            p = (p & 0xff000000) | dim(p >> 16, k) << 16 | dim(p >> 8, k) << 8 | dim(p, k);
                        }
                        break;
                    default: {
                        // Splits the height into eight bands, numbered 0 to 7.
                        int band = y * 8 / Math.max(1, h);
                        // Even bands stay in place. Bands 1 and 5 shift right, and bands 3 and 7
                        // shift left, by 10 % of the width per unit of ratio: 20 pixels for w =
                        // 200 at ratio 1.
                        int d = band % 2 == 0 ? 0 : Math.round(progress * w * 0.1f) * (band % 4 == 1 ? 1 : -1);
                        p = in[y * w + clamp(x - d, w)];
                    }
                }
                out[y * w + x] = p;
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    private static int clamp(int x, int w) {
        // Reads past an edge repeat the row's first or last pixel instead of wrapping.
        return Math.max(0, Math.min(w - 1, x));
    }

    private static int dim(int channel, float k) {
        // Masks first, so a channel shifted down with its sign bits set still reads as 0..255.
        return Math.round((channel & 0xff) * k);
    }
}
