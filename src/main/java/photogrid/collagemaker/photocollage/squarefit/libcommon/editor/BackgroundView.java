/*
 * Background list panel on top of FuncView. setupViews builds the entries: one per colour from
 * ColorResManager, then two images decoded from the assets, one of them VIP and grouped under the
 * textures group. A ResAdapter draws their icons and reports picks: a free pick updates the panel,
 * clears the blur panel's selection if one was linked through setBottomBlurView, and tells the
 * listener. A tap on a locked item opens the info dialog instead.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import photogrid.collagemaker.photocollage.squarefit.libcommon.R;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.vipcallback.ResAdapter;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.BackgroundRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.ColorRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.ImageRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.ratio.ColorResManager;

/**
 * Backgrounds for the collage: the colours, then images from the assets. Choosing one clears the
 * blur panel's choice.
 */
@SuppressLint("ViewConstructor")
public class BackgroundView extends FuncView {
    public enum BgType {
        CollageBgType
    }

    public interface OnBgListener {
        void onBgSelected(BackgroundRes res);
    }

    /**
     * One shared group entry that image backgrounds can point to.
     */
    private static final ImageRes TEXTURES = new ImageRes("textures", "Texture", true);
    private ResAdapter<BackgroundRes> adapter;
    private OnBgListener listener;
    private BlurView blurView;

    public BackgroundView(Context context, BgType type) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_list;
    }

    @Override
    protected void setupViews() {
        List<BackgroundRes> items = new ArrayList<>();
        for (ColorRes color : ColorResManager.getInstance().getColorList()) {
            items.add(new BackgroundRes(color.getName(), false, color.getColor()));
        }
        items.add(image("Dawn", false, "background/dawn.png"));
        items.add((BackgroundRes) image("Night", true, "background/night.png").setGroupRes(TEXTURES));
        adapter = new ResAdapter<BackgroundRes>(getContext(), items) {
            @Override
            protected Bitmap makeIcon(BackgroundRes item) {
                // Image backgrounds get a 48x48 icon; colours get an 8x8 bitmap filled with the
                // colour.
                if (!item.isColorBackground()) return item.getBackgroundBitmap(context, 48, 48);
                Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                icon.eraseColor(item.getColor());
                return icon;
            }

            @Override
            protected void onSelected(BackgroundRes item, int position) {
                // The panel is updated first, then the blur choice is cleared, then the listener
                // hears of the new background.
                notifyFuncChanged();
                if (blurView != null) blurView.clearSelection();
                if (listener != null) listener.onBgSelected(item);
            }

            @Override
            protected void onLockedClicked(BackgroundRes item) {
                showInfoDialog(item, this, "Backgrounds");
            }
        };
        // The list starts with nothing selected.
        adapter.setSelectedIndex(-1);
        RecyclerView list = findViewById(R.id.list);
        // A single horizontal row.
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    private BackgroundRes image(String name, boolean vip, String assetPath) {
        // The asset is decoded now, during setup, not when the item is picked.
        return new BackgroundRes(name, vip, ImageRes.decodeAsset(getContext(), assetPath));
    }

    /**
     * Only removes the highlight; the listener is not called, so the background last reported
     * stays.
     */
    void clearSelection() {
        adapter.setSelectedIndex(-1);
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    public void setOnBgListener(OnBgListener listener) {
        this.listener = listener;
    }

    /**
     * Without a linked blur view, picking a background leaves the blur choice as it was.
     */
    public void setBottomBlurView(BlurView blurView) {
        this.blurView = blurView;
    }
}
