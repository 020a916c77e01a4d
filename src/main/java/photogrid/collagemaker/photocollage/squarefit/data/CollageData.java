/*
 * Builds the collage's input from picked photos. The constructor decodes each uri through decode,
 * which reads the bounds, samples down by powers of two, then scales to fit w x h. It keeps the
 * bitmap, a thumbnail and the uri in three lists at the same index. prepare must run after
 * construction; it rebuilds the template list from cell arrays made by columns, rows, grid and
 * join. The getters hand out the live lists themselves, so changes made through them show here.
 */
package photogrid.collagemaker.photocollage.squarefit.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import photogrid.collagemaker.photocollage.squarefit.libcollage.data.model.CollageRes;

/**
 * The picked photos, decoded to fit the collage (w x h) and as thumbnails; a photo that cannot be
 * decoded is left out. prepare() makes the templates for their number.
 */
public class CollageData {
    /**
     * These three lists stay aligned: an entry is added to all of them or to none, so index i in
     * each belongs to the same photo.
     */
    private final List<Bitmap> srcBitmaps = new ArrayList<>();
    private final List<Bitmap> srcFilterIcons = new ArrayList<>();
    private final List<Uri> srcUris = new ArrayList<>();
    /**
     * Empty until prepare runs, and cleared by every call to it.
     */
    private final List<CollageRes> collageResList = new ArrayList<>();
    private final int width;
    private final int height;

    public CollageData(Context context, List<Uri> uris, int width, int height, int thumbWidth, int thumbHeight) {
        this.width = width;
        this.height = height;
        // With null uris all lists stay empty, and prepare then makes no templates.
        if (uris == null) return;
        for (Uri uri : uris) {
            Bitmap bitmap = decode(context, uri, width, height);
            // A skipped photo is missing from all three lists, so list indices can differ from the
            // indices of the passed uris.
            if (bitmap == null) continue;
            srcBitmaps.add(bitmap);
            srcFilterIcons.add(ThumbnailUtils.extractThumbnail(bitmap, thumbWidth, thumbHeight));
            srcUris.add(uri);
        }
    }

    /** The photo at the uri, scaled down to fit w x h; null when it cannot be read. */
    public static Bitmap decode(Context context, Uri uri, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the size, which the sample factor below needs.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
        // A non-positive size means the stream held no decodable image.
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The sample factor doubles while the image, halved once more, would still cover w x h.
        // For example, a 4000x3000 photo fitted to 1000x1000 gives 2, since at 4 the height 750 <
        // 1000, so it decodes at about 2000x1500.
        while (options.outWidth / (options.inSampleSize * 2) >= w && options.outHeight / (options.inSampleSize * 2) >= h) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        // The stream is opened again because the bounds pass has already read the first one.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
        if (bitmap == null) return null;
        // s is capped at 1, so photos are only ever shrunk. For example, 2000x1500 into 1000x1000
        // gives min(0.5, 0.667) = 0.5, so 1000x750. Math.max keeps each side at least 1 pixel.
        float s = Math.min(1f, Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight()));
        return s < 1 ? Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * s)), Math.max(1, Math.round(bitmap.getHeight() * s)), true) : bitmap;
    }

    /**
     * The templates for the number of photos: side by side, one above another, a grid, and for
     * three or more one large cell beside or above the rest.
     */
    public void prepare() {
        // Template count by photos: 1 gives 1, 2 give 2, 3 give 4 (no grid), and 4 or more give 5.
        int n = srcBitmaps.size();
        collageResList.clear();
        if (n == 0) return;
        collageResList.add(new CollageRes(width, height, columns(n, 0, 0, 1, 1)));
        if (n == 1) return;
        collageResList.add(new CollageRes(width, height, rows(n, 0, 0, 1, 1)));
        if (n > 3) collageResList.add(new CollageRes(width, height, grid(n)));
        if (n > 2) {
            // Cell 0 is the large half (left here, top below), and the other n-1 cells share the
            // remaining half.
            collageResList.add(new CollageRes(width, height, join(new float[][]{{0, 0, 0.5f, 1}}, rows(n - 1, 0.5f, 0, 1, 1))));
            collageResList.add(new CollageRes(width, height, join(new float[][]{{0, 0, 1, 0.5f}}, columns(n - 1, 0, 0.5f, 1, 1))));
        }
    }

    /**
     * Splits l..r into n equal widths at full height t..b. For example, n = 3 over 0..1 gives
     * 0..1/3, 1/3..2/3 and 2/3..1.
     */
    private static float[][] columns(int n, float l, float t, float r, float b) {
        float[][] cells = new float[n][];
        for (int i = 0; i < n; i++) cells[i] = new float[]{l + (r - l) * i / n, t, l + (r - l) * (i + 1) / n, b};
        return cells;
    }

    private static float[][] rows(int n, float l, float t, float r, float b) {
        float[][] cells = new float[n][];
        for (int i = 0; i < n; i++) cells[i] = new float[]{l, t + (b - t) * i / n, r, t + (b - t) * (i + 1) / n};
        return cells;
    }

    /** Rows of ceil(sqrt(n)) cells; the last row's cells widen to fill it. */
    private static float[][] grid(int n) {
        // For example, n = 5 gives perRow 3 and rowCount 2. Row 0 has three cells 1/3 wide in
        // 0..0.5 high, and row 1 has two cells 1/2 wide in 0..0.5 high.
        int perRow = (int) Math.ceil(Math.sqrt(n));
        int rowCount = (n + perRow - 1) / perRow;
        float[][] cells = new float[0][];
        for (int row = 0; row < rowCount; row++) {
            int inRow = Math.min(perRow, n - row * perRow);
            cells = join(cells, columns(inRow, 0, row / (float) rowCount, 1, (row + 1) / (float) rowCount));
        }
        return cells;
    }

    /**
     * Keeps a's cells before b's, so the large cell given first stays at index 0.
     */
    private static float[][] join(float[][] a, float[][] b) {
        float[][] all = new float[a.length + b.length][];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    public List<Bitmap> getSrcBitmaps() {
        return srcBitmaps;
    }

    public List<Bitmap> getSrcFilterIcons() {
        return srcFilterIcons;
    }

    public List<Uri> getSrcUris() {
        return srcUris;
    }

    public List<CollageRes> getCollageResList() {
        return collageResList;
    }
}
