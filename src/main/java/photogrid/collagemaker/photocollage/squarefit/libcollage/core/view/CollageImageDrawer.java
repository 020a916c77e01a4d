/*
 * One cell's photo, drawn through PAImageView. Its box is the cell's location rect in template
 * pixels, so collageInfo must be set before measuring or drawing. refreshBitmap always rebuilds
 * the shown bitmap from src, so effects are replaced, not stacked. swapPhotoWith moves photo,
 * effects and uri between two drawers, while each keeps its cell and frame colour. getOutputBitmap
 * renders the same drawing off screen.
 */
package photogrid.collagemaker.photocollage.squarefit.libcollage.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;

import photogrid.collagemaker.photocollage.squarefit.libcollage.data.model.CollageInfo;
import photogrid.collagemaker.photocollage.squarefit.libcommon.imageview.PAImageView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.FilterRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.GlitchRes;

/**
 * The photo of one collage cell: its source, the bitmap shown (the source with the filter, then
 * the glitch effect), the small icon the effect panels preview on, and its cell. In a template
 * preview the frame colour outlines the cell.
 */
public class CollageImageDrawer extends PAImageView {
    /**
     * Volatile, so a write from one thread is seen by threads that read it later.
     */
    private volatile Bitmap src;
    private Bitmap srcFilterIcon;
    private Uri uri;
    private FilterRes filterRes;
    private GlitchRes glitchRes;
    private CollageInfo collageInfo;
    private int indexAtCollage;
    /**
     * 0 means no outline; CollageImageView draws the border only for a non-zero colour.
     */
    private int frameColor;

    public CollageImageDrawer(Context context) {
        super(context);
    }

    /**
     * Both box sizes dereference collageInfo, so they fail until a cell is set.
     */
    @Override
    protected float getBoxWidth() {
        return collageInfo.getLocationRect().width();
    }

    @Override
    protected float getBoxHeight() {
        return collageInfo.getLocationRect().height();
    }

    /** The shown bitmap made again from the source: filter, then glitch. */
    public void refreshBitmap() {
        // Reads the volatile field once, so the filter and the glitch work on the same source even
        // if setSrc runs meanwhile.
        Bitmap bitmap = src;
        if (bitmap == null) return;
        // Filter first, then glitch on the filtered result. Starting from src each time means a
        // newly chosen filter replaces the old one.
        if (filterRes != null) bitmap = filterRes.apply(bitmap);
        if (glitchRes != null) bitmap = glitchRes.apply(bitmap);
        setBitmap(bitmap);
    }

    /** The cell at w x h, as it shows on screen. */
    public Bitmap getOutputBitmap(int w, int h) {
        // Bitmap.createBitmap rejects sizes of 0, hence the minimum of 1; draw still gets the
        // requested w and h.
        Bitmap output = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        draw(new Canvas(output), w, h);
        return output;
    }

    /** Trades photos, effects and uris with another cell's drawer. */
    void swapPhotoWith(CollageImageDrawer other) {
        // Own values are saved first because they are overwritten below. collageInfo,
        // indexAtCollage and frameColor are not exchanged, so each drawer keeps its cell.
        Bitmap s = src, b = getBitmap(), icon = srcFilterIcon;
        Uri u = uri;
        FilterRes f = filterRes;
        GlitchRes g = glitchRes;
        src = other.src;
        setBitmap(other.getBitmap());
        srcFilterIcon = other.srcFilterIcon;
        uri = other.uri;
        filterRes = other.filterRes;
        glitchRes = other.glitchRes;
        other.src = s;
        other.setBitmap(b);
        other.srcFilterIcon = icon;
        other.uri = u;
        other.filterRes = f;
        other.glitchRes = g;
        // Reset runs only after both drawers hold their new bitmaps.
        reset();
        other.reset();
    }

    /**
     * Unlike setCollageInfo, this also sets the frame colour, then redraws.
     */
    public void updateCollageInfo(CollageInfo collageInfo, int frameColor) {
        this.collageInfo = collageInfo;
        this.frameColor = frameColor;
        invalidate();
    }

    public int getFrameColor() {
        return frameColor;
    }

    public Bitmap getSrc() {
        return src;
    }

    public void setSrc(Bitmap src) {
        this.src = src;
    }

    public Bitmap getSrcFilterIcon() {
        return srcFilterIcon;
    }

    public void setSrcFilterIcon(Bitmap srcFilterIcon) {
        this.srcFilterIcon = srcFilterIcon;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public FilterRes getFilterRes() {
        return filterRes;
    }

    public void setFilterRes(FilterRes filterRes) {
        this.filterRes = filterRes;
    }

    public GlitchRes getGlitchRes() {
        return glitchRes;
    }

    public void setGlitchRes(GlitchRes glitchRes) {
        this.glitchRes = glitchRes;
    }

    public CollageInfo getCollageInfo() {
        return collageInfo;
    }

    public void setCollageInfo(CollageInfo collageInfo) {
        this.collageInfo = collageInfo;
        invalidate();
    }

    public void setIndexAtCollage(int indexAtCollage) {
        this.indexAtCollage = indexAtCollage;
    }
}
