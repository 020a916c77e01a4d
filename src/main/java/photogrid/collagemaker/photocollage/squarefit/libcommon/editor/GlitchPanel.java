/*
 * Drives the glitch-effect picker with two seek bars: a single-direction bar whose 0 to 100 maps
 * to a ratio of 0 to 1, and a double-direction bar centred at 50 that maps to -1 to 1. The
 * selected GlitchRes picks the bar through isDoubleSeekBar; the visible bar writes its ratio into
 * curGlitch while the listener receives the raw bar position. Adapter selection notifies
 * notifyFuncChanged and the listener; setGlitchWithBitmap and its animated variant reselect
 * through selectGlitch, which updates only the adapter and bars.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photogrid.collagemaker.photocollage.squarefit.libcommon.R;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.vipcallback.GlitchAdapter;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.GlitchRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.widget.PACountDoubleDirectShadowSeekBar;
import photogrid.collagemaker.photocollage.squarefit.libcommon.widget.PACountSingleDirectShadowSeekBar;

@SuppressLint("ViewConstructor")
public class GlitchPanel extends FuncView {

    /**
     * Preview bitmap for the thumbnails; refreshGlitchSource reads it when it runs, so it picks up
     * the latest value.
     */
    private Bitmap srcIcon;
    private GlitchAdapter glitchAdapter;
    /**
     * Selected effect or null; its progress is held as a ratio, not as a bar position.
     */
    private GlitchRes curGlitch;
    private PACountSingleDirectShadowSeekBar singleSeekBar;
    private PACountDoubleDirectShadowSeekBar doubleSeekBar;
    private View contrastButton;
    private RecyclerView glitchList;
    private GlitchListener glitchListener;

    public interface GlitchListener {
        void onGlitchSelected(GlitchRes res);
        void onGlitchProgressChanged(GlitchRes res, int progress);
        void onGlitchProgressStopped(GlitchRes res, int progress);
        void onContrastTouch(MotionEvent event);
    }

    public GlitchPanel(@NonNull Context context, Bitmap srcIcon) {
        super(context);
        this.srcIcon = srcIcon;
        initViews();
    }

    private void showDoubleSeekBar() {
        // Maps the stored ratio back to a bar position: -1 gives 0, 0 gives 50, 0.5 gives 75; the
        // int cast truncates, so -0.33 gives 33.5 and then 33.
        doubleSeekBar.setProgress((int) (curGlitch.getProgressRatio() * 50f + 50));
        // Position is synced first; when the bar is already up nothing else changes.
        if (doubleSeekBar.getVisibility() == View.VISIBLE) {
            return;
        }

        // The single bar is hidden so only the double bar shows.
        singleSeekBar.setVisibility(View.INVISIBLE);
        doubleSeekBar.setVisibility(View.VISIBLE);
        contrastButton.setVisibility(View.VISIBLE);
    }

    private void showSingleSeekBar() {
        // Ratio 0.25 gives position 25; the cast truncates, so 0.337 gives 33.
        singleSeekBar.setProgress((int) (curGlitch.getProgressRatio() * 100f));
        if (singleSeekBar.getVisibility() == View.VISIBLE) {
            return;
        }

        singleSeekBar.setVisibility(View.VISIBLE);
        doubleSeekBar.setVisibility(View.INVISIBLE);
        contrastButton.setVisibility(View.VISIBLE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        singleSeekBar = findViewById(R.id.single_seekbar_adjust_glitch_progress);
        singleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser skips the programmatic setProgress calls made by the show methods.
                if (fromUser && glitchListener != null && curGlitch != null) {
                    // Position 40 becomes ratio 0.4; the listener still receives 40, not the
                    // ratio.
                    float ratio = progress / 100f;
                    curGlitch.setProgress(ratio);
                    glitchListener.onGlitchProgressChanged(curGlitch, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports the final position once the drag ends, with no fromUser test.
                if (glitchListener != null && curGlitch != null) {
                    float ratio = seekBar.getProgress() / 100f;
                    curGlitch.setProgress(ratio);
                    glitchListener.onGlitchProgressStopped(curGlitch, seekBar.getProgress());
                }
            }
        });

        doubleSeekBar = findViewById(R.id.double_seekbar_adjust_glitch_progress);
        doubleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && glitchListener != null && curGlitch != null) {
                    // Centre of the bar is zero; the ends map to -1 and 1.
                    float ratio = (progress - 50) / 50f;
                    // Position 75 gives (75 - 50) / 50 = 0.5 and 20 gives -0.6; the listener again
                    // receives the raw position.
                    curGlitch.setProgress(ratio);
                    glitchListener.onGlitchProgressChanged(curGlitch, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (glitchListener != null && curGlitch != null) {
                    float ratio = (seekBar.getProgress() - 50) / 50f;
                    curGlitch.setProgress(ratio);
                    glitchListener.onGlitchProgressStopped(curGlitch, seekBar.getProgress());
                }
            }
        });

        contrastButton = findViewById(R.id.btn_contrast);
        // Consumes every touch so the button receives the full gesture.
        contrastButton.setOnTouchListener((view, event) -> onContrastTouch(view, event));

        glitchList = findViewById(R.id.list_glitch);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        glitchList.setLayoutManager(layoutManager);
        glitchAdapter = new GlitchAdapter(getContext());
        // The bitmap stored by the constructor seeds the thumbnails, so initViews must run after
        // srcIcon is set.
        glitchAdapter.setBitmap(srcIcon, false);
        glitchList.setAdapter(glitchAdapter);
        glitchAdapter.setListener(new GlitchAdapter.Listener() {
            @Override
            public void onGlitchInfoClicked(GlitchRes res) {
                showInfoDialog(res, glitchAdapter, "Effects");
            }

            @Override
            public void onGlitchSelected(GlitchRes res) {
                curGlitch = res;
                if (res != null) {
                    curGlitch.setProgress(curGlitch.getProgress());
                    // The effect itself decides which bar applies.
                    if (curGlitch.isDoubleSeekBar()) {
                        showDoubleSeekBar();
                    } else {
                        showSingleSeekBar();
                    }
                } else {
                    hideSeekBars();
                }

                notifyFuncChanged();
                if (glitchListener != null) {
                    glitchListener.onGlitchSelected(res);
                }
            }
        });
    }

    /**
     * Syncs adapter selection and bars to an externally chosen effect without calling
     * notifyFuncChanged or the listener; callers notify the adapter afterwards.
     */
    private void selectGlitch(GlitchRes glitch) {
        if (glitchAdapter == null) {
            return;
        }

        curGlitch = glitch;
        if (curGlitch == null) {
            // A null effect selects position 0 and hides both bars.
            glitchAdapter.setSelectedIndex(0);
            hideSeekBars();

        } else {
            // An effect absent from the adapter's items gives indexOf -1.
            glitchAdapter.setSelectedIndex(glitchAdapter.getItems().indexOf(curGlitch));
            if (glitch.isDoubleSeekBar()) {
                showDoubleSeekBar();
            } else {
                showSingleSeekBar();
            }
        }
    }

    private void hideSeekBars() {
        // Unconditional, unlike the show methods; all three views become INVISIBLE.
        singleSeekBar.setVisibility(View.INVISIBLE);
        doubleSeekBar.setVisibility(View.INVISIBLE);
        contrastButton.setVisibility(View.INVISIBLE);
    }

    private boolean onContrastTouch(View view, MotionEvent event) {
        if (glitchListener != null) {
            glitchListener.onContrastTouch(event);
        }

        return true;
    }

    private void refreshGlitchSource() {
        // Reads srcIcon when it runs, so a bitmap set by a later call within the 400 ms is the one
        // applied, unlike FilterPanel's delayed reload, which uses its captured bitmap.
        glitchAdapter.setBitmap(srcIcon, false);
        glitchAdapter.notifyDataSetChanged();
    }

    public void setGlitchWithBitmap(Bitmap bitmap, GlitchRes glitch) {
        if (glitchAdapter == null) {
            return;
        }

        // srcIcon is replaced before the identity check. Passing the same bitmap object with the
        // glitch already selected returns early.
        Bitmap oldBitmap = srcIcon;
        srcIcon = bitmap;
        if (oldBitmap == bitmap && curGlitch == glitch) {
            return;
        }

        // The bitmap is set before selectGlitch and one notifyDataSetChanged follows, so a single
        // rebind shows both changes.
        glitchAdapter.setBitmap(bitmap, false);
        selectGlitch(glitch);
        glitchAdapter.notifyDataSetChanged();
    }

    /**
     * Same as setGlitchWithBitmap with animate true, then a plain reload of srcIcon 400 ms later
     * on the calling thread's looper.
     */
    public void setGlitchWithBitmapAnimated(Bitmap bitmap, GlitchRes glitch) {
        if (glitchAdapter == null) {
            return;
        }
        Bitmap oldBitmap = srcIcon;
        srcIcon = bitmap;
        if (oldBitmap == bitmap && curGlitch == glitch) {
            return;
        }

        glitchAdapter.setBitmap(bitmap, true);
        selectGlitch(glitch);
        glitchAdapter.notifyDataSetChanged();

        new Handler().postDelayed(() -> refreshGlitchSource(), 400);
    }

    public GlitchRes getCurSelectedGlitchRes() {
        return curGlitch;
    }

    public Bitmap getGlitchSrcIcon() {
        return srcIcon;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_glitch;
    }

    @Override
    public void refreshList() {
        if (glitchAdapter != null) {
            glitchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The adapter is released when the panel leaves the window.
        if (glitchAdapter != null) {
            glitchAdapter.release();
        }
    }

    public void setOnGlitchListener(GlitchListener listener) {
        this.glitchListener = listener;
    }
}
