/*
 * Drives the frame picker: a horizontal frame list, a strength seek bar and a contrast button.
 * Picking a frame stores it as curFrame, sets its progress to 100, shows the bar at 100, calls
 * notifyFuncChanged and then the listener; a null pick hides the bar. User drags on the bar write
 * progress into curFrame and forward it, but only while a listener is set. Views are looked up in
 * the setupViews override rather than in the constructor.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photogrid.collagemaker.photocollage.squarefit.libcommon.R;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.vipcallback.FrameAdapter;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.FrameRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.widget.PACountSingleDirectShadowSeekBar;

public class FramePanel extends FuncView {

    private FrameAdapter frameAdapter;
    /**
     * Assigned in setupViews; showSeekBar and hideSeekBar rely on it being set before any frame is
     * selected.
     */
    private PACountSingleDirectShadowSeekBar seekBar;
    private View contrastButton;
    /**
     * Null until a frame is picked, and again after a null pick.
     */
    private FrameRes curFrame;
    private FrameListener frameListener;

    public interface FrameListener {
        void onFrameSelected(FrameRes res);
        void onFrameProgressChanged(FrameRes res, int progress);
        void onContrastTouch(MotionEvent event);
    }

    public FramePanel(@NonNull Context context) {
        super(context);
    }

    private void hideSeekBar() {
        if (seekBar.getVisibility() != View.VISIBLE) {
            return;
        }

        // INVISIBLE keeps the bar's space in the layout, so hiding it does not reflow the panel.
        seekBar.setVisibility(View.INVISIBLE);
        contrastButton.setVisibility(View.INVISIBLE);
    }

    private boolean onContrastTouch(View view, MotionEvent event) {
        if (frameListener != null) {
            frameListener.onContrastTouch(event);
        }

        // Consumes every touch so the button receives the full gesture.
        return true;
    }

    private void showSeekBar() {
        // Always 100, the same value onFrameSelected stores, rather than the frame's own progress.
        seekBar.setProgress(100);
        if (seekBar.getVisibility() == View.VISIBLE) {
            return;
        }

        seekBar.setVisibility(View.VISIBLE);
        contrastButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_frame;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void setupViews() {
        RecyclerView frameList = findViewById(R.id.list_frame);
        frameList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        frameAdapter = new FrameAdapter(getContext());
        frameList.setAdapter(frameAdapter);
        frameAdapter.setListener(new FrameAdapter.Listener() {
            @Override
            public void onFrameSelected(FrameRes res) {
                curFrame = res;
                if (res != null) {
                    // Each selection resets strength to 100.
                    curFrame.setProgress(100);
                }

                if (res != null) {
                    showSeekBar();
                } else {
                    hideSeekBar();
                }

                notifyFuncChanged();
                if (frameListener != null) {
                    frameListener.onFrameSelected(res);
                }
            }

            @Override
            public void onFrameInfoClicked(FrameRes res) {
                showInfoDialog(res, frameAdapter, "Frames");
            }
        });

        seekBar = findViewById(R.id.seekbar_adjust_frame_progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Without a listener the drag is not even stored in curFrame, so frame progress
                // changes only while a listener is set.
                if (frameListener == null) {
                    return;
                }

                // fromUser skips the setProgress(100) call made by showSeekBar.
                if (fromUser && curFrame != null) {
                    curFrame.setProgress(progress);
                    frameListener.onFrameProgressChanged(curFrame, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Nothing is reported when a drag ends; only change events reach the listener.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        contrastButton = findViewById(R.id.btn_contrast);
        contrastButton.setOnTouchListener((view, event) -> onContrastTouch(view, event));
    }

    @Override
    public void refreshList() {
        // frameAdapter is null until setupViews has run.
        if (frameAdapter != null) {
            frameAdapter.notifyDataSetChanged();
        }
    }

    public void setOnFrameListener(FrameListener listener) {
        this.frameListener = listener;
    }
}
