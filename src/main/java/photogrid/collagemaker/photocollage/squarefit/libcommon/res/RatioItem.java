/*
 * A plain holder filled through setters: icon paths for the normal and selected states, the icon
 * size, and the ratio. Every field is null or 0 until it is set, so an item whose ratio was never
 * set reports 0.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.res;

/**
 * A choice of the collage's aspect ratio (width over height; -1 for the full size) with its
 * icons.
 */
public class RatioItem {
    private String normalIconPath;
    private String selectedIconPath;
    private float ratio;
    private int iconWidth;
    private int iconHeight;

    public String getNormalIconPath() {
        return normalIconPath;
    }

    public void setNormalIconPath(String normalIconPath) {
        this.normalIconPath = normalIconPath;
    }

    public String getSelectedIconPath() {
        return selectedIconPath;
    }

    public void setSelectedIconPath(String selectedIconPath) {
        this.selectedIconPath = selectedIconPath;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /** The ratio set with setRatio. */
    public float getScale() {
        // Named differently from setRatio, but returns the same field unchanged.
        return ratio;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }
}
