/*
 * Lists "None" followed by three frames decoded from assets, the last of them VIP and in the
 * CLASSIC group. Since selectedIndex starts at 0, "None" begins highlighted. A free tap passes the
 * FrameRes to the Listener, or null for none, and a locked tap sends onFrameInfoClicked.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.editor.vipcallback;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Arrays;

import photogrid.collagemaker.photocollage.squarefit.libcommon.res.FrameRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.ImageRes;

/**
 * None and the frames, each shown as its own image.
 */
public class FrameAdapter extends ResAdapter<FrameRes> {
    public interface Listener {
        void onFrameSelected(FrameRes res);

        void onFrameInfoClicked(FrameRes res);
    }

    private static final ImageRes CLASSIC = new ImageRes("classic", "Classic", true);
    private Listener listener;

    public FrameAdapter(Context context) {
        // The leading null is the None row; isLocked treats it as free, so it can always be
        // chosen.
        super(context, Arrays.asList(null,
                new FrameRes("White", false, "frame/frame_white.png"),
                new FrameRes("Red", false, "frame/frame_red.png"),
                (FrameRes) new FrameRes("Gold", true, "frame/frame_gold.png").setGroupRes(CLASSIC)));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected Bitmap makeIcon(FrameRes item) {
        // None has no thumbnail, so its image view is hidden.
        return item == null ? null : ImageRes.decodeAsset(context, item.getAssetPath());
    }

    @Override
    protected void onSelected(FrameRes item, int position) {
        if (listener != null) {
            listener.onFrameSelected(item);
        }
    }

    @Override
    protected void onLockedClicked(FrameRes item) {
        if (listener != null) {
            listener.onFrameInfoClicked(item);
        }
    }
}
