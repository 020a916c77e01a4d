/*
 * A palette colour named by its ARGB value in hex, so Color.WHITE gives "#FFFFFFFF"; it has no
 * display name and is never VIP.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.res;

public class ColorRes extends ImageRes {
    private final int color;

    public ColorRes(int color) {
        super(String.format("#%08X", color), null, false);
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
