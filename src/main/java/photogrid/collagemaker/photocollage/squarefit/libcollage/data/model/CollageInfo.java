/*
 * One cell of a template, made only by CollageRes through the package-private constructor. The
 * unit rect is fixed. The location rect is a single object that CollageRes rewrites in place on
 * each layout, so anyone holding it sees the new pixels without asking again.
 */
package photogrid.collagemaker.photocollage.squarefit.libcollage.data.model;

import android.graphics.RectF;

import photogrid.collagemaker.photocollage.squarefit.libcollage.core.view.CollageImageDrawer;

/**
 * One cell of a template: its place in unit coordinates, its location in pixels of the template's
 * size, and the drawer that shows a photo in it.
 */
public class CollageInfo {
    private final CollageRes collageRes;
    private final RectF unitRect;
    /**
     * The same instance for the cell's whole life; only its values change.
     */
    private final RectF locationRect = new RectF();
    private CollageImageDrawer collageImageDrawer;

    /**
     * The unit rect is kept as passed; CollageRes gives each cell a new RectF.
     */
    CollageInfo(CollageRes collageRes, RectF unitRect) {
        this.collageRes = collageRes;
        this.unitRect = unitRect;
    }

    /** Before the template's first use: the cell has no drawer yet. */
    public void init() {
        collageImageDrawer = null;
    }

    public CollageRes getCollageRes() {
        return collageRes;
    }

    public RectF getUnitRect() {
        return unitRect;
    }

    public RectF getLocationRect() {
        return locationRect;
    }

    public void setCollageImageDrawer(CollageImageDrawer collageImageDrawer) {
        this.collageImageDrawer = collageImageDrawer;
    }
}
