/*
 * The touch layer over the collage. Touch points in view pixels are turned into template cells
 * with the same scale as CollageImageView. selectedIndex indexes both the drawers list and the
 * template's cells, so both must be in the same order. A gesture is a tap only when the finger
 * lifts without passing the touch slop and without a second finger. Pan and pinch go to the
 * selected drawer in template pixels, and taps change the selection, swap photos and tell the
 * listeners.
 */
package photogrid.collagemaker.photocollage.squarefit.libcollage.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;

import photogrid.collagemaker.photocollage.squarefit.libcollage.data.model.CollageInfo;
import photogrid.collagemaker.photocollage.squarefit.libcollage.data.model.CollageRes;

/**
 * The touch layer over the cells. A tap selects a cell (outlined) and shows the single-photo bar;
 * a tap on it again or outside the cells clears the selection, where that is allowed. A drag pans
 * the selected photo and a pinch zooms it. In swap mode the next cell tapped trades photos with
 * the selected one.
 */
public class CollageTouchMaskView extends View {
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchSlop;
    private CollageRes collageRes;
    private List<CollageImageDrawer> drawers;
    /**
     * -1 means no cell is selected.
     */
    private int selectedIndex = -1;
    /**
     * When false, tapping the selected cell keeps it selected; a tap outside the cells still
     * clears it.
     */
    private boolean canCancelAlreadySelectedCollage = true;
    private boolean swapMode;
    private int corner;
    private PACollageView.OnSinglePhotoEditorBarVisibilityChangeListener barListener;
    private PACollageView.OnSwapPhotoFinishListener swapListener;
    /**
     * down* is for the slop test, last* is for move deltas, and lastSpan is the previous finger
     * distance for the pinch ratio.
     */
    private float downX, downY, lastX, lastY, lastSpan;
    private boolean moved;

    public CollageTouchMaskView(Context context) {
        super(context);
        // The platform's touch slop, in pixels for this screen's density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        outlinePaint.setStyle(Paint.Style.STROKE);
        // 3 dp wide, converted to pixels.
        outlinePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        outlinePaint.setColor(0xFFE53935);
    }

    public void setCollageRes(CollageRes collageRes) {
        this.collageRes = collageRes;
        invalidate();
    }

    public void setCollageDrawers(List<CollageImageDrawer> drawers) {
        this.drawers = drawers;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Clearing the selection also ends swap mode.
        if (index < 0) swapMode = false;
        invalidate();
    }

    public CollageImageDrawer getCurSelectedCollageImageDrawer() {
        // Null when there are no drawers or the index is out of range.
        return drawers != null && selectedIndex >= 0 && selectedIndex < drawers.size() ? drawers.get(selectedIndex) : null;
    }

    public void clearSelection() {
        setSelectedIndex(-1);
    }

    /** The selected cell changed its place: the outline follows. */
    public void updateSelection(CollageInfo collageInfo) {
        invalidate();
    }

    public void setCorner(int corner) {
        this.corner = corner;
        invalidate();
    }

    public void setCanCancelAlreadySelectedCollage(boolean can) {
        canCancelAlreadySelectedCollage = can;
    }

    public void setSwapMode(boolean swapMode) {
        // Swap mode turns on only with a selected cell; a dashed outline marks it.
        this.swapMode = swapMode && getCurSelectedCollageImageDrawer() != null;
        outlinePaint.setPathEffect(this.swapMode ? new DashPathEffect(new float[]{20, 10}, 0) : null);
        invalidate();
    }

    public PACollageView.OnSinglePhotoEditorBarVisibilityChangeListener getSinglePhotoEditorBarVisibilityChangeListener() {
        return barListener;
    }

    public void setOnSinglePhotoEditorBarVisibilityChangeListener(PACollageView.OnSinglePhotoEditorBarVisibilityChangeListener listener) {
        barListener = listener;
    }

    public void setOnSwapPhotoFinishListener(PACollageView.OnSwapPhotoFinishListener listener) {
        swapListener = listener;
    }

    private float scaleToView() {
        return CollageImageView.viewScale(this, collageRes);
    }

    /**
     * Scales all four edges by the template-to-view factor.
     */
    private RectF cellInView(CollageInfo info) {
        float k = scaleToView();
        RectF r = info.getLocationRect();
        return new RectF(r.left * k, r.top * k, r.right * k, r.bottom * k);
    }

    /** The index of the cell under the point, or -1. */
    private int cellAt(float x, float y) {
        if (collageRes == null) return -1;
        List<CollageInfo> infos = collageRes.getCollageInfos();
        // The first cell containing the point wins. RectF.contains excludes the right and bottom
        // edges, so a shared edge belongs to the cell to its right or below.
        for (int i = 0; i < infos.size(); i++) {
            if (cellInView(infos.get(i)).contains(x, y)) return i;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without drawers the gesture is declined and later events are not delivered here.
        if (drawers == null) return false;
        CollageImageDrawer selected = getCurSelectedCollageImageDrawer();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                // Returning true on down claims the gesture, so move and up events follow.
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger marks the gesture as moved, so lifting never counts as a tap;
                // the span sets the pinch baseline.
                lastSpan = span(event);
                moved = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Until the finger passes the slop, movement is ignored. For example, with a 24 px
                // slop a 10 px wobble is still a tap.
                if (!moved && Math.hypot(event.getX() - downX, event.getY() - downY) < touchSlop) return true;
                moved = true;
                // Pan and zoom need a selection and are blocked in swap mode.
                if (selected == null || swapMode) return true;
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // Zooms by the span ratio. For example, 200 to 250 px gives 1.25; the guard
                    // skips a 0 baseline.
                    if (lastSpan > 0) selected.scale(span / lastSpan);
                    lastSpan = span;
                } else {
                    float k = scaleToView();
                    // View pixels are divided by the scale to get template pixels. For example, at
                    // 0.5 a 10 px drag moves the photo 20 template pixels.
                    selected.translate((event.getX() - lastX) / k, (event.getY() - lastY) / k);
                }
                // Updated in both branches, so a later one-finger drag starts from the latest
                // position.
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    // After a drag or pinch the selected drawer is told the gesture ended.
                    if (selected != null) selected.stop();
                } else {
                    onTap(cellAt(event.getX(), event.getY()));
                }
                return true;
            default:
                // Other actions are consumed with no change; moved keeps its value until the next
                // down.
                return true;
        }
    }

    private static float span(MotionEvent event) {
        // The distance between the first two pointers.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private void onTap(int index) {
        // In swap mode only a tap on another cell counts. A tap on the selected cell or outside
        // the cells does nothing and leaves swap mode on.
        if (swapMode) {
            if (index >= 0 && index != selectedIndex) {
                // The old index is saved before setSelectedIndex overwrites it; the listener gets
                // both.
                int old = selectedIndex;
                drawers.get(old).swapPhotoWith(drawers.get(index));
                setSwapMode(false);
                setSelectedIndex(index);
                if (swapListener != null) swapListener.onPhotoSwapped(old, index);
            }
            return;
        }
        // A tap outside with a selection clears it and hides the bar. A tap on the selected cell
        // does so only when cancelling is allowed. A tap on another cell selects it and calls
        // onShow, even if a cell was already selected.
        if (index < 0 || index == selectedIndex) {
            if (selectedIndex >= 0 && (index < 0 || canCancelAlreadySelectedCollage)) {
                clearSelection();
                if (barListener != null) barListener.onHide();
            }
            return;
        }
        setSelectedIndex(index);
        if (barListener != null) barListener.onShow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn without a template or with an index outside its cells.
        if (collageRes == null || selectedIndex < 0 || selectedIndex >= collageRes.getCollageInfos().size()) return;
        canvas.drawRoundRect(cellInView(collageRes.getCollageInfos().get(selectedIndex)), corner, corner, outlinePaint);
    }
}
