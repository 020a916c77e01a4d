/*
 * An asset path plus a changeable strength; FrameView decodes the path and draws the frame with an
 * alpha of progress * 255 / 100.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.res;

/**
 * A frame drawn over the collage from an image in the assets; its progress (0..100) is the
 * strength it shows with.
 */
public class FrameRes extends ImageRes {
    private final String assetPath;
    /**
     * Starts at full strength. A strength-only change lets FrameView.setFrame with fromProgress
     * redraw without decoding again.
     */
    private int progress = 100;

    public FrameRes(String name, boolean vip, String assetPath) {
        super(name, name, vip);
        this.assetPath = assetPath;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
