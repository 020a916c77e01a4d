/*
 * Lists the colours from the ColorResManager singleton, drawing each row as a swatch filled with
 * its colour. selectedIndex starts at 0, so the first colour is highlighted. Taps, and
 * setSelectedPosition with callListener, report to an OnColorClickListener, while restoreSelection
 * only moves the highlight.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.editor.vipcallback;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import photogrid.collagemaker.photocollage.squarefit.libcommon.res.ColorRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.ratio.ColorResManager;

/**
 * The drawing colours; the first starts selected.
 */
public class ColorAdapter extends ResAdapter<ColorRes> {
    public interface OnColorClickListener {
        void onColorClick(ColorRes res, int position);
    }

    private OnColorClickListener listener;

    public ColorAdapter(Context context) {
        super(context, ColorResManager.getInstance().getColorList());
    }

    public void setOnColorClickListener(OnColorClickListener listener) {
        this.listener = listener;
    }

    /** -1 selects none; with callListener the listener hears of the colour. */
    public void setSelectedPosition(int position, boolean callListener) {
        setSelectedIndex(position);
        // Goes straight to onSelected and skips click(), so no lock check applies; -1 clears the
        // highlight without notifying.
        if (callListener && position >= 0) {
            onSelected(items.get(position), position);
        }
    }

    /** Brings back a selection cleared while erasing. */
    public void restoreSelection(int position) {
        // No listener call, so restoring does not apply the colour again.
        setSelectedIndex(position);
    }

    @Override
    protected void bindIcon(ImageView icon, ColorRes item) {
        // Replaces the cached-thumbnail path: swatches are made fresh on each bind and are always
        // visible.
        icon.setImageDrawable(new ColorDrawable(item.getColor()));
        icon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSelected(ColorRes item, int position) {
        if (listener != null) {
            listener.onColorClick(item, position);
        }
    }
}
