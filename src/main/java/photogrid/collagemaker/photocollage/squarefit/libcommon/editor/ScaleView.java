/*
 * Builds one ImageView per ratio from RatioList inside ratio_container and switches each between
 * its normal and selected asset icon. A click redraws every icon, marking only the clicked one,
 * and then passes its RatioItem to the OnScaleListener. The icons are created in setupViews during
 * construction, while the listener is read only when a click happens.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.editor;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import photogrid.collagemaker.photocollage.squarefit.libcommon.R;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.ImageRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.RatioItem;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.ratio.RatioList;

/**
 * The aspect ratios, each an icon from the assets; the chosen one shows its selected icon.
 */
public class ScaleView extends FuncView {
    public interface OnScaleListener {
        void onScaleSelected(RatioItem item);
    }

    /**
     * Icon paths carry this prefix; it is cut off so decodeAsset gets a path relative to the
     * assets folder.
     */
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private OnScaleListener listener;

    public ScaleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_scale;
    }

    @Override
    protected void setupViews() {
        ViewGroup container = findViewById(R.id.ratio_container);
        List<RatioItem> ratios = new RatioList(getContext()).getRatios();
        for (RatioItem item : ratios) {
            ImageView icon = new ImageView(getContext());
            // Each icon takes the item's own width and height, with 12 px margins on every side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item.getIconWidth(), item.getIconHeight());
            params.setMargins(12, 12, 12, 12);
            container.addView(icon, params);
            icon.setOnClickListener(v -> {
                // Walks the container's children by index, so the container must hold only these
                // icons, in ratio order; the child that is the clicked view is drawn selected.
                for (int i = 0; i < ratios.size(); i++) {
                    showIcon((ImageView) container.getChildAt(i), ratios.get(i), container.getChildAt(i) == v);
                }
                if (listener != null) listener.onScaleSelected(item);
            });
            // Every icon starts unselected.
            showIcon(icon, item, false);
        }
    }

    private void showIcon(ImageView icon, RatioItem item, boolean selected) {
        String path = selected ? item.getSelectedIconPath() : item.getNormalIconPath();
        icon.setSelected(selected);
        // Each path must start with ASSET_PREFIX: ASSET_PREFIX + "a.png" decodes the asset
        // "a.png".
        icon.setImageBitmap(ImageRes.decodeAsset(getContext(), path.substring(ASSET_PREFIX.length())));
    }

    public void setOnScaleListener(OnScaleListener listener) {
        this.listener = listener;
    }
}
