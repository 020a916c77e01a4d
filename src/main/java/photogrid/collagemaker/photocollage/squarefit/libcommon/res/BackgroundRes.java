/*
 * Holds either a colour or an image, never both; the name doubles as the display name.
 * getBackgroundBitmap turns the image into a bitmap of exactly w x h by centre-cropping it to the
 * target's aspect and then scaling.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.res;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A collage background: a plain colour, or an image that covers the collage.
 */
public class BackgroundRes extends ImageRes {
    private final int color;
    private final Bitmap image;

    public BackgroundRes(String name, boolean vip, int color) {
        super(name, name, vip);
        this.color = color;
        this.image = null;
    }

    public BackgroundRes(String name, boolean vip, Bitmap image) {
        super(name, name, vip);
        // The colour is 0 for an image background, so check isColorBackground before reading
        // getColor.
        this.color = 0;
        this.image = image;
    }

    public boolean isColorBackground() {
        // Decided by the image alone, so passing a null bitmap to the image constructor gives a
        // colour background of colour 0.
        return image == null;
    }

    public int getColor() {
        return color;
    }

    /** The image scaled and cropped from its centre to cover w x h. */
    public Bitmap getBackgroundBitmap(Context context, int w, int h) {
        // Returns null for colour backgrounds and for a non-positive target size.
        if (image == null || w <= 0 || h <= 0) return null;
        // Example: a 1000x500 image and a 400x400 target give scale = max(0.4, 0.8) = 0.8. The
        // crop is 500x500, taken from x = 250, y = 0, and is then scaled to 400x400. The min()
        // calls keep rounding from reaching past the image's edge.
        float scale = Math.max(w / (float) image.getWidth(), h / (float) image.getHeight());
        int cropW = Math.min(image.getWidth(), Math.round(w / scale));
        int cropH = Math.min(image.getHeight(), Math.round(h / scale));
        Bitmap crop = Bitmap.createBitmap(image, (image.getWidth() - cropW) / 2, (image.getHeight() - cropH) / 2, cropW, cropH);
        return Bitmap.createScaledBitmap(crop, w, h, true);
    }
}
