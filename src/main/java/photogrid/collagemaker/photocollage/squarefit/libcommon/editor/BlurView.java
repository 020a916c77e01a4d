/*
 * Lists the given photos as possible backgrounds and, when one is tapped, blurs it and hands the
 * result to a BlurListener as a BackgroundRes. The adapter's onSelected first clears the linked
 * BackgroundView's highlight. Then blur(Bitmap) wraps the background work in onLoadStart and
 * onLoadFinished, and calls onBgSelected last. The static blur copies the pixels into an ARGB int
 * array and runs boxBlur over the rows, then the columns, passing data through a shared scratch
 * array. The listener and the linked BackgroundView are both optional and are set after
 * construction.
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
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.AsyncExecutor;

/**
 * The photos as backgrounds: the chosen one is blurred off the UI thread, between the loading
 * start and finish, and then handed on as an image background. Choosing one clears the background
 * panel's choice.
 */
@SuppressLint("ViewConstructor")
public class BlurView extends FuncView {
    public interface BlurListener {
        void onLoadStart();

        void onLoadFinished();

        void onBgSelected(BackgroundRes bgRes);
    }

    /**
     * Half-width of the averaging window: each output pixel averages 2*12+1 = 25 pixels along a
     * line.
     */
    private static final int RADIUS = 12;
    private final ResAdapter<BackgroundRes> adapter;
    private BlurListener listener;
    private BackgroundView backgroundView;

    public BlurView(Context context, List<Bitmap> photos, BackgroundView.BgType type) {
        super(context);
        // One entry per photo in the same order, so an adapter position indexes photos directly in
        // onSelected.
        List<BackgroundRes> items = new ArrayList<>();
        for (Bitmap photo : photos) {
            items.add(new BackgroundRes("Blur", false, photo));
        }
        adapter = new ResAdapter<BackgroundRes>(context, items) {
            @Override
            protected Bitmap makeIcon(BackgroundRes item) {
                return item.getBackgroundBitmap(context, 48, 48);
            }

            @Override
            protected void onSelected(BackgroundRes item, int position) {
                if (backgroundView != null) backgroundView.clearSelection();
                blur(photos.get(position));
            }
        };
        // Nothing is highlighted until the user taps a photo.
        adapter.setSelectedIndex(-1);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_list;
    }

    private void blur(Bitmap photo) {
        // Runs on the calling thread before the work starts, so a loading indicator can appear at
        // once.
        if (listener != null) listener.onLoadStart();
        AsyncExecutor.execute(() -> {
            BackgroundRes res = new BackgroundRes("Blur", false, blur(photo, RADIUS));
            // post() returns to the view's thread, and the listener is read there, so a listener
            // cleared in the meantime drops the result and gets no finish callback.
            post(() -> {
                if (listener == null) return;
                listener.onLoadFinished();
                listener.onBgSelected(res);
            });
        });
    }

    /** A box blur of the given radius, across and then down, twice. */
    static Bitmap blur(Bitmap src, int radius) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Each pass blurs the rows into tmp and then the columns back into pixels, so after the
        // loop pixels holds the result and tmp is only scratch.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, tmp, w, h, radius, 1, w);
            // Columns: n is the height, there are w lines starting at index x, and neighbouring
            // pixels of a column are w apart.
            boxBlur(tmp, pixels, h, w, radius, w, 1);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each line of length n (steps of step apart; lines stride apart) over 2r+1 pixels. */
    private static void boxBlur(int[] in, int[] out, int n, int lines, int r, int step, int stride) {
        for (int line = 0; line < lines; line++) {
            int base = line * stride;
            int[] sum = new int[4];
            // Primes the window for i = 0 with clamped indexes: with r = 12, the 12 positions left
            // of the edge all read pixel 0, so the edge pixel counts 13 times out of 25.
            for (int i = -r; i <= r; i++) add(sum, in[base + Math.max(0, Math.min(n - 1, i)) * step], 1);
            for (int i = 0; i < n; i++) {
                // The divisor stays 2r+1 even at the edges, because clamped reads repeat the edge
                // pixel rather than shrink the window.
                int count = 2 * r + 1;
                out[base + i * step] = (sum[0] / count) << 24 | (sum[1] / count) << 16 | (sum[2] / count) << 8 | sum[3] / count;
                // Slides the window from [i-r, i+r] to [i-r+1, i+r+1]: the entering index is
                // clamped to the last pixel and the leaving one to the first.
                add(sum, in[base + Math.min(n - 1, i + r + 1) * step], 1);
                add(sum, in[base + Math.max(0, i - r) * step], -1);
            }
        }
    }

    private static void add(int[] sum, int pixel, int sign) {
        // The >>> keeps alpha in 0..255, where a signed shift would make it negative for opaque
        // pixels; each channel sum stays at most 255*(2r+1), well within int.
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * ((pixel >> 16) & 0xff);
        sum[2] += sign * ((pixel >> 8) & 0xff);
        sum[3] += sign * (pixel & 0xff);
    }

    /**
     * Removes the highlight without calling the listener.
     */
    void clearSelection() {
        adapter.setSelectedIndex(-1);
    }

    public void setOnFuncBlurViewListener(BlurListener listener) {
        this.listener = listener;
    }

    public void setBottomBgView(BackgroundView backgroundView) {
        this.backgroundView = backgroundView;
    }
}
