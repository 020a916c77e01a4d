/*
 * Shows the same FilterItems as names only: makeIcon is not overridden, so every icon is null and
 * hidden. Locks are turned off, so any tap selects the item and reports it, with its position, to
 * the OnItemClickListener.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.editor.vipcallback;

import android.content.Context;

import java.util.List;

import photogrid.collagemaker.photocollage.squarefit.libcommon.filter.FilterItem;

/**
 * The filters' names in a strip above the thumbnails; a tap hands the item to the listener.
 */
public class FilterIndicatorAdapter extends ResAdapter<FilterItem> {
    public interface OnItemClickListener {
        void onItemClick(FilterItem item, int position);
    }

    private OnItemClickListener listener;

    public FilterIndicatorAdapter(Context context, List<FilterItem> items) {
        super(context, items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean isLocked(FilterItem item) {
        // No lock badge is shown, and onLockedClicked is never reached.
        return false;
    }

    @Override
    protected void onSelected(FilterItem item, int position) {
        if (listener != null) {
            listener.onItemClick(item, position);
        }
    }
}
