/*
 * Lists "None" and three glitch effects, each thumbnail made by applying the GlitchRes to srcIcon;
 * the Slice effect is VIP. A free tap passes the item to onGlitchSelected, with null meaning no
 * effect, and a locked tap calls onGlitchInfoClicked. Until setBitmap supplies a source, the
 * thumbnails are null and hidden.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.editor.vipcallback;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Arrays;

import photogrid.collagemaker.photocollage.squarefit.libcommon.res.GlitchRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.ImageRes;

/**
 * None and the glitch effects, each shown on the photo's thumbnail.
 */
public class GlitchAdapter extends ResAdapter<GlitchRes> {
    public interface Listener {
        void onGlitchInfoClicked(GlitchRes res);

        void onGlitchSelected(GlitchRes res);
    }

    private static final ImageRes GLITCH = new ImageRes("glitch", "Glitch", true);
    private Listener listener;

    public GlitchAdapter(Context context) {
        super(context, Arrays.asList(null,
                new GlitchRes("RGB Shift", false, GlitchRes.Type.RGB_SHIFT),
                new GlitchRes("Scan Lines", false, GlitchRes.Type.SCAN_LINES),
                (GlitchRes) new GlitchRes("Slice", true, GlitchRes.Type.SLICE).setGroupRes(GLITCH)));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected Bitmap makeIcon(GlitchRes item) {
        // For None the row shows the source unchanged; a null source gives no icon, which is built
        // again on later binds.
        return srcIcon == null || item == null ? srcIcon : item.apply(srcIcon);
    }

    @Override
    protected void onSelected(GlitchRes item, int position) {
        if (listener != null) {
            listener.onGlitchSelected(item);
        }
    }

    @Override
    protected void onLockedClicked(GlitchRes item) {
        if (listener != null) {
            listener.onGlitchInfoClicked(item);
        }
    }
}
