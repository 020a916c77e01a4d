/*
 * A FuncView panel with two seek bars. One listener class serves both bars, and a flag fixed at
 * construction picks which callback gets the raw progress.
 */
package photogrid.collagemaker.photocollage.squarefit.ui;

import android.content.Context;
import android.widget.SeekBar;

import photogrid.collagemaker.photocollage.squarefit.R;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.FuncView;

/**
 * Spacing between the cells (inner) and at the collage's edges (outer), in pixels.
 */
public class CollageAdjustView extends FuncView {
    public interface AdjustListener {
        void onInnerWidthChanged(int progress);

        void onOuterWidthChanged(int progress);
    }

    private AdjustListener listener;

    public CollageAdjustView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_adjust;
    }

    @Override
    protected void setupViews() {
        // Each bar gets its own Change instance, so the flag never has to be looked up per event.
        this.<SeekBar>findViewById(R.id.seekbar_inner).setOnSeekBarChangeListener(new Change(true));
        this.<SeekBar>findViewById(R.id.seekbar_outer).setOnSeekBarChangeListener(new Change(false));
    }

    public void setOnCollageAdjustListener(AdjustListener listener) {
        this.listener = listener;
    }

    private class Change implements SeekBar.OnSeekBarChangeListener {
        private final boolean inner;

        Change(boolean inner) {
            this.inner = inner;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Every change is passed on, whether the user made it or code did; with no listener
            // the change is dropped, not kept for later.
            if (listener == null) return;
            if (inner) listener.onInnerWidthChanged(progress);
            else listener.onOuterWidthChanged(progress);
        }

        /**
         * Nothing happens at the start or end of a drag; only progress changes matter.
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
