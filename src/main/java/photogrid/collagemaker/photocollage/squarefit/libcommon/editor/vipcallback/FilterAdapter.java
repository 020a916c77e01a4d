/*
 * Lists filters with thumbnails made by applying each FilterItem to srcIcon, with the original
 * showing srcIcon unchanged. A tap on a free item selects it and sends onItemClicked and then
 * onFilterSelected, with null for the original. A locked tap sends onFilterInfoClicked instead.
 * setBitmap must supply a source before thumbnails appear, since makeIcon returns null without
 * one.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.editor.vipcallback;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import photogrid.collagemaker.photocollage.squarefit.libcommon.filter.FilterItem;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.FilterRes;

/**
 * The filters, each shown on the photo's thumbnail. Choosing the original selects no filter.
 */
public class FilterAdapter extends ResAdapter<FilterItem> {
    public interface Listener {
        void onItemClicked(FilterAdapter adapter, FilterItem item, int position);

        void onFilterSelected(FilterAdapter adapter, FilterRes res);

        void onFilterInfoClicked(FilterAdapter adapter, FilterRes res);
    }

    private Listener listener;

    public FilterAdapter(Context context, List<FilterItem> items) {
        super(context, items);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        // Moves the highlight without rebinding rows or calling the listener; the change shows on
        // the next bind.
        selectedIndex = position;
    }

    /** The same as a tap on the item. */
    public void selectItem(FilterItem item) {
        // An item not in the list gives index -1, which click() ignores.
        click(items.indexOf(item));
    }

    @Override
    protected Bitmap makeIcon(FilterItem item) {
        // A null source gives no icon and the row's image is hidden; the null is not treated as
        // cached, so the thumbnail is built on a later bind once a source exists.
        return srcIcon == null || item.isOriginal() ? srcIcon : item.apply(srcIcon);
    }

    @Override
    protected void onSelected(FilterItem item, int position) {
        if (listener != null) {
            listener.onItemClicked(this, item, position);
            // Null tells the listener that no filter applies.
            listener.onFilterSelected(this, item.isOriginal() ? null : item);
        }
    }

    @Override
    protected void onLockedClicked(FilterItem item) {
        if (listener != null) {
            listener.onFilterInfoClicked(this, item);
        }
    }
}
