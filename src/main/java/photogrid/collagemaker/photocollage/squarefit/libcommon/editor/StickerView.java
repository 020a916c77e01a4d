/*
 * Shows four stickers in a four-column grid through a ResAdapter built in setupViews during
 * construction. Tapping a free sticker hides the VIP tip through notifyFuncChanged and passes the
 * StickerRes to the OnStickerListener. Tapping a locked one, which happens only for users who are
 * not VIP, opens the VIP tip with the adapter as callback. refreshList() rebinds every row so the
 * lock badges follow a change of VIP state.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.editor;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import photogrid.collagemaker.photocollage.squarefit.libcommon.R;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.vipcallback.ResAdapter;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.ImageRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.StickerRes;

/**
 * The stickers in a grid; a tap hands the sticker to the listener, a locked one shows the VIP tip.
 */
public class StickerView extends FuncView {
    public interface OnStickerListener {
        void onStickerSelected(StickerRes res);
    }

    /**
     * Group attached to the two VIP stickers through setGroupRes.
     */
    private static final ImageRes SHAPES = new ImageRes("shapes", "Shapes", true);
    /**
     * Assigned in setupViews, which runs inside the FuncView constructor; it has no initializer,
     * so that assignment is kept.
     */
    private ResAdapter<StickerRes> adapter;
    private OnStickerListener listener;

    public StickerView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_list;
    }

    @Override
    protected void setupViews() {
        adapter = new ResAdapter<StickerRes>(getContext(), Arrays.asList(
                new StickerRes("Sun", false, "sticker/sun.png"),
                new StickerRes("Leaf", false, "sticker/leaf.png"),
                (StickerRes) new StickerRes("Heart", true, "sticker/heart.png").setGroupRes(SHAPES),
                (StickerRes) new StickerRes("Sky", true, "sticker/sky.png").setGroupRes(SHAPES))) {
            @Override
            protected Bitmap makeIcon(StickerRes item) {
                // context is the adapter's field, set from getContext(); each sticker icon is
                // built once and then cached by the adapter.
                return item.createSticker(context);
            }

            @Override
            protected void onSelected(StickerRes item, int position) {
                notifyFuncChanged();
                if (listener != null) listener.onStickerSelected(item);
            }

            @Override
            protected void onLockedClicked(StickerRes item) {
                // The adapter itself serves as the VipCallback.
                showInfoDialog(item, this, "Stickers");
            }
        };
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        list.setAdapter(adapter);
    }

    @Override
    public void refreshList() {
        // Lock badges depend on VipManager.isVip() at bind time, so rebinding all rows updates
        // them.
        adapter.notifyDataSetChanged();
    }

    public void setOnStickerListener(OnStickerListener listener) {
        this.listener = listener;
    }
}
