/*
 * Holds the drawing tools for a GraffitiView handed in later through setGraffitiView: undo and
 * redo, brush and eraser, stroke width and colour. Every handler checks graffitiView for null, so
 * the controls do nothing until a view is attached. Undo and redo start disabled and then follow
 * the enable callbacks the view reports. Switching to the eraser clears the colour selection and
 * remembers its index; switching back restores it, while picking a colour returns to the brush
 * without restoring.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.editor;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photogrid.collagemaker.photocollage.squarefit.libcommon.R;
import photogrid.collagemaker.photocollage.squarefit.libcommon.graffiti.GraffitiView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.vipcallback.ColorAdapter;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.ColorRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.ratio.ColorResManager;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.DimenUtil;
import photogrid.collagemaker.photocollage.squarefit.libcommon.widget.PACountSingleDirectSeekBar;

public class GraffitiPanel extends FuncView {

    /**
     * Null until setGraffitiView; every handler checks it.
     */
    private GraffitiView graffitiView;
    private View undoButton;
    private View redoButton;
    /**
     * Colour position saved on entering eraser mode; onBrushClick reads it only in eraser mode,
     * which onEraserClick enters right after storing it.
     */
    private int savedColorIndex = 0;

    public GraffitiPanel(@NonNull Context context) {
        super(context);
    }

    private void onUndoClick(View view) {
        if (graffitiView != null) {
            graffitiView.undo();
        }
    }

    private void onRedoClick(View view) {
        if (graffitiView != null) {
            graffitiView.redo();
        }
    }

    private void onColorSelected(View eraserButton, View brushButton, ColorRes res, int position) {
        if (graffitiView != null) {
            // Choosing a colour while erasing switches back to the brush and updates both button
            // states first, so the colour applies to drawing; savedColorIndex is left unchanged.
            if (graffitiView.isEraser()) {
                graffitiView.setEraser(false);
                eraserButton.setSelected(false);
                brushButton.setSelected(true);
            }
            graffitiView.setDrawColor(res.getColor());
        }
    }

    private void onEraserClick(View eraserButton, View brushButton, ColorAdapter colorAdapter, View view) {
        // Ignored when already erasing, so a second click cannot overwrite savedColorIndex with
        // the cleared -1 selection.
        if (graffitiView == null || graffitiView.isEraser()) {
            return;
        }

        graffitiView.setEraser(true);
        eraserButton.setSelected(true);
        brushButton.setSelected(false);
        // Remember the colour so the brush can restore it later.
        savedColorIndex = colorAdapter.getSelectedIndex();
        // -1 leaves no colour shown as selected while the eraser is on.
        colorAdapter.setSelectedPosition(-1, false);
    }

    private void onBrushClick(View eraserButton, View brushButton, ColorAdapter colorAdapter, View view) {
        // Only acts in eraser mode, which is when a saved index exists.
        if (graffitiView == null || !graffitiView.isEraser()) {
            return;
        }

        graffitiView.setEraser(false);
        eraserButton.setSelected(false);
        brushButton.setSelected(true);
        colorAdapter.restoreSelection(savedColorIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (graffitiView != null) {
            // The intercept flag is off while the panel is resumed and on while it is paused.
            graffitiView.setInterceptTouchEvent(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (graffitiView != null) {
            graffitiView.setInterceptTouchEvent(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_graffiti;
    }

    @Override
    protected void setupViews() {
        undoButton = findViewById(R.id.btn_undo);
        // Both start disabled; the callbacks set in setGraffitiView enable them as the view
        // reports undo and redo availability.
        undoButton.setEnabled(false);
        undoButton.setOnClickListener(view -> onUndoClick(view));

        redoButton = findViewById(R.id.btn_redo);
        redoButton.setEnabled(false);
        redoButton.setOnClickListener(view -> onRedoClick(view));

        View eraserButton = findViewById(R.id.btn_eraser);
        View brushButton = findViewById(R.id.btn_brush);
        brushButton.setSelected(true);

        PACountSingleDirectSeekBar sizeBar = findViewById(R.id.seekbar_change_paint_width);
        // Set before the listener is attached, so this initial 25 triggers no width change or tip.
        sizeBar.setProgress(25);
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (graffitiView != null) {
                    graffitiView.setShowPaintWidthTips(true);
                    // Maps 0 to 100 onto 0 to 60 dp: 25 gives 15 dp, the same width
                    // setGraffitiView sets; there is no fromUser test, so any progress change
                    // shows the width tip.
                    graffitiView.setPaintWidth(DimenUtil.dp2px(getContext(), progress / 100f * 60f));
                    graffitiView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The width tip is hidden once the drag ends.
                if (graffitiView != null) {
                    graffitiView.setShowPaintWidthTips(false);
                    graffitiView.invalidate();
                }
            }
        });

        RecyclerView colorList = findViewById(R.id.graffiti_color_list);
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        ColorAdapter colorAdapter = new ColorAdapter(getContext());
        // The eraser and brush buttons and the colour adapter are locals, so the lambdas capture
        // them instead of reading fields.
        colorAdapter.setOnColorClickListener((res, position) -> onColorSelected(eraserButton, brushButton, res, position));
        colorList.setAdapter(colorAdapter);

        eraserButton.setOnClickListener(view -> onEraserClick(eraserButton, brushButton, colorAdapter, view));
        brushButton.setOnClickListener(view -> onBrushClick(eraserButton, brushButton, colorAdapter, view));
    }

    /**
     * graffitiView must be non-null and the colour list non-empty, since get(0) supplies the
     * default colour; call after setupViews so the undo and redo buttons exist when the callbacks
     * fire.
     */
    public void setGraffitiView(GraffitiView graffitiView) {
        this.graffitiView = graffitiView;
        // 15 dp matches the size bar's initial position of 25.
        graffitiView.setPaintWidth(DimenUtil.dp2px(getContext(), 15));
        this.graffitiView.setDrawColor(ColorResManager.getInstance().getColorList().get(0).getColor());
        this.graffitiView.setOnDoEnableStatusChangedListener(new GraffitiView.OnDoEnableStatusChangedListener() {
            @Override
            public void onRedoEnableStatusChanged(boolean enable) {
                redoButton.setEnabled(enable);
            }

            @Override
            public void onUndoEnableStatusChanged(boolean enable) {
                undoButton.setEnabled(enable);
            }
        });
    }
}
