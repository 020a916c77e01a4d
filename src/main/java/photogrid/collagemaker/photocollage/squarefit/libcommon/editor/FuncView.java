/*
 * Base for the editor's option panels: the constructor inflates getLayoutId() into the panel and
 * then calls setupViews(), so subclasses build their views in that hook. show() and hide() switch
 * visibility and call onResume and onPause, and dismiss() only reports to the OnFuncViewListener.
 * A shared VIP tip view, once set, is shown for locked items and hidden when a free one is chosen.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.vipcallback.VipCallback;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.ImageRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.vip.PAVipTipView;

/**
 * A panel of the editor: inflates its layout, then sets up its views. show() and hide() resume
 * and pause it; dismiss() tells the listener that the panel is done.
 */
public abstract class FuncView extends FrameLayout {
    public interface OnFuncViewListener {
        void onDismiss(FuncView funcView);
    }

    private OnFuncViewListener funcViewListener;
    private PAVipTipView vipTipView;

    public FuncView(Context context) {
        super(context);
        // This runs inside the superclass constructor, so an override of setupViews runs before
        // the subclass's field initializers and constructor body. A subclass field assigned in
        // setupViews must have no initializer, or it is overwritten afterwards.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        setupViews();
    }

    protected abstract int getLayoutId();

    protected void setupViews() {
    }

    public void show() {
        // Alpha goes back to 1 in case the panel was faded out.
        setAlpha(1f);
        setVisibility(VISIBLE);
        onResume();
    }

    public void hide() {
        // INVISIBLE keeps the panel's layout space, unlike GONE.
        setVisibility(INVISIBLE);
        onPause();
    }

    public void dismiss() {
        // Does not hide the panel itself; the listener decides what happens next.
        if (funcViewListener != null) {
            funcViewListener.onDismiss(this);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void setOnFuncViewListener(OnFuncViewListener listener) {
        this.funcViewListener = listener;
    }

    public void setVipTipView(PAVipTipView vipTipView) {
        this.vipTipView = vipTipView;
    }

    /** A free item was chosen: the VIP tip goes away. */
    protected void notifyFuncChanged() {
        if (vipTipView != null) {
            vipTipView.hide();
        }
    }

    /** A locked item was tapped: the VIP tip tells what it belongs to. */
    protected void showInfoDialog(ImageRes res, VipCallback callback, String describe) {
        if (vipTipView != null) {
            vipTipView.show(res, callback, describe);
        }
    }

    public void refreshList() {
    }

    /** After a purchase the lists drop their locks. */
    public void refreshVipState() {
        // StickerView overrides refreshList to rebind its rows, which re-reads the lock state.
        refreshList();
    }
}
