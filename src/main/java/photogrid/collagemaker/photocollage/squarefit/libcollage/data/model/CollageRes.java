/*
 * Every change to size, inner width or outer width calls layout at once, which rewrites each
 * cell's location rect in place. These setters are synchronized with one another, so two layouts
 * never interleave.
 */
package photogrid.collagemaker.photocollage.squarefit.libcollage.data.model;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage template: cells given in unit coordinates (0..1 of the collage's width and height).
 * Its size in pixels and the spacing between cells (inner) and at the edges (outer) give each
 * cell its location rect.
 */
public class CollageRes {
    private final List<CollageInfo> collageInfos = new ArrayList<>();
    private int width;
    private int height;
    private int innerWidth;
    private int outerWidth;

    /** cells: left, top, right and bottom of each cell, in unit coordinates. */
    public CollageRes(int width, int height, float[]... cells) {
        // Each array must hold at least four values; a cell's index is its position among the
        // arguments.
        for (float[] cell : cells) {
            collageInfos.add(new CollageInfo(this, new RectF(cell[0], cell[1], cell[2], cell[3])));
        }
        // The first layout has inner and outer widths of 0, so cells meet edge to edge.
        setSize(width, height);
    }

    public List<CollageInfo> getCollageInfos() {
        return collageInfos;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Cells of one size, so any photo may sit in any of them. */
    public boolean isSortable() {
        // Needs at least one cell. The 1e-4 tolerance absorbs float rounding, such as widths of
        // 1/3.
        RectF first = collageInfos.get(0).getUnitRect();
        for (CollageInfo info : collageInfos) {
            RectF r = info.getUnitRect();
            if (Math.abs(r.width() - first.width()) > 1e-4 || Math.abs(r.height() - first.height()) > 1e-4) return false;
        }
        return true;
    }

    public synchronized void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        layout();
    }

    public synchronized void setInnerWidth(int innerWidth) {
        this.innerWidth = innerWidth;
        layout();
    }

    public synchronized void setOuterWidth(int outerWidth) {
        this.outerWidth = outerWidth;
        layout();
    }

    /** A cell's edge at the collage's edge keeps the outer width, an edge between cells half the inner width. */
    private void layout() {
        for (CollageInfo info : collageInfos) {
            RectF u = info.getUnitRect();
            info.getLocationRect().set(
                    u.left * width + gap(u.left),
                    u.top * height + gap(u.top),
                    u.right * width - gap(1 - u.right),
                    u.bottom * height - gap(1 - u.bottom));
        }
    }

    private float gap(float distanceToEdge) {
        // An edge within 1e-4 of the collage's edge counts as an outer edge.
        return distanceToEdge < 1e-4 ? outerWidth : innerWidth / 2f;
    }
}
