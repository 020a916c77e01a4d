/*
 * A filter-list entry that is also the filter applied, through FilterRes; isOriginal tells the
 * matrix-free first entry apart by its name.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.filter;

import photogrid.collagemaker.photocollage.squarefit.libcommon.res.FilterRes;

/**
 * An entry of the filter list; the entry is itself the filter that is applied. The original
 * (no matrix) stands for "no filter".
 */
public class FilterItem extends FilterRes {
    public FilterItem(String name, boolean vip, float[] matrix) {
        super(name, vip, matrix);
    }

    /**
     * Compares names with FilterRepository.ORIGINAL rather than testing for a null matrix, and
     * throws if getName() is null.
     */
    public boolean isOriginal() {
        return getName().equals(FilterRepository.ORIGINAL);
    }
}
