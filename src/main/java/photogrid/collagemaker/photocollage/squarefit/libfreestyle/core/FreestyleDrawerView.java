/*
 * Holds a list of freestyle drawers, paints them in list order and routes touches so the last
 * drawer in the list is both drawn on top and hit-tested first. On ACTION_DOWN it picks and
 * selects a drawer, moving it to the end of the list. Later events of the gesture go to that
 * drawer only. Filter and glitch resources run on a background executor, for the selected drawer
 * or for all drawers, and asyncListener calls bracket the work. A template stays pending until the
 * view has a size, and renderDrawers redraws every drawer scaled from view size to an output size.
 */
package photogrid.collagemaker.photocollage.squarefit.libfreestyle.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import photogrid.collagemaker.photocollage.squarefit.libcommon.util.DimenUtil;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.AsyncExecutor;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.FilterRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.GlitchRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.ImageRes;
import photogrid.collagemaker.photocollage.squarefit.libfreestyle.R;
import photogrid.collagemaker.photocollage.squarefit.libfreestyle.core.template.FreestyleItem;
import photogrid.collagemaker.photocollage.squarefit.libfreestyle.core.template.FreestyleRes;

/**
 * Draw all the freestyle drawers on canvas
 */

public class FreestyleDrawerView extends View implements FreestyleDrawer.DrawerListener
{
    /**
     * List order is paint order, so the last entry is drawn on top. findDrawerAt scans it
     * backwards, and onTouchEvent moves the newly selected drawer to the end.
     */
    private List<FreestyleDrawer> drawers = new ArrayList<>();
    private Bitmap deleteIcon;
    private Bitmap zoomIcon;
    private PAFreestyleView.FreestyleSelectListener selectListener;
    // Template to apply once the view is laid out
    private FreestyleRes pendingRes;
    /**
     * Set only after a template has been placed at a nonzero size. onLayout replays pendingRes
     * only while this is false, so later layouts never re-place drawers.
     */
    private boolean resApplied;
    private PAFreestyleView.AsyncTaskListener asyncListener;
    /**
     * Target of filters, glitches, moves, zooms and rotations. When null, filter and glitch calls
     * go to every drawer.
     */
    private FreestyleDrawer selectedDrawer;
    /**
     * The selection as it stood at the last ACTION_DOWN, before the new hit test replaced it.
     * onDrawerClicked compares against it.
     */
    private FreestyleDrawer pressedDrawer;
    private int iconSize;
    private boolean selectedOnDown;
    /**
     * When false, a tap on empty space keeps the current selection, and a second tap on the
     * selected drawer does not deselect it.
     */
    private boolean canCancelSelection = true;
    /**
     * Bitmaps set aside on ACTION_DOWN by dispatchTouch and put back by index on ACTION_UP. It
     * holds one slot per drawer, or a single slot when a drawer is selected.
     */
    private List<Bitmap> savedAlphas = new ArrayList<>();

    public FreestyleDrawerView(@NonNull Context context)
    {
        super(context);
        // Icons and their size are loaded once here and handed to each drawer that loadDrawers
        // creates.
        initIcons();
    }

    /**
     * onTaskStarted fires on the caller's thread, and onTaskFinished fires at the end of the
     * executed task, so the pair brackets the work. The task walks a copy of the list taken here,
     * as a touch may reorder drawers meanwhile.
     */
    private void applyResToAll(ImageRes res, ResourceKind kind)
    {
        if (asyncListener != null)
        {
            asyncListener.onTaskStarted(null);
        }

        List<FreestyleDrawer> targets = new ArrayList<>(drawers);
        // applyResToDrawers runs on the executor thread and fires onTaskFinished only after every
        // target has been refreshed.
        AsyncExecutor.execute(() -> applyResToDrawers(kind, res, targets));
    }

    /**
     * Applies filter or glitch to selected drawer
     */
    private void applyResToSelected(ImageRes res, ResourceKind kind)
    {
        if (selectedDrawer == null)
        {
            return;
        }

        if (asyncListener != null)
        {
            asyncListener.onTaskStarted(null);
        }

        // The drawer is read here, as the selection may be cleared before the task runs.
        FreestyleDrawer drawer = selectedDrawer;
        AsyncExecutor.execute(() -> applyResToSelectedOnly(kind, res, drawer));
    }

    /**
     * Find the drawer touched by touch event
     */
    private FreestyleDrawer findDrawerAt(MotionEvent event)
    {
        // Scans from the end of the list so the drawer drawn on top wins where drawers overlap.
        // The first drawer whose handleTouchEvent returns true is the hit.
        for (int i = drawers.size() - 1; i >= 0; i--)
        {
            FreestyleDrawer drawer = drawers.get(i);
            boolean touched = drawer.handleTouchEvent(event);
            if (touched)
            {
                return drawer;
            }
        }
        return null;
    }

    /**
     * Load the delete and zoom icons.
     */
    private void initIcons()
    {
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.abc_sticker_delete);
        zoomIcon = BitmapFactory.decodeResource(getResources(), R.drawable.abc_sticker_zoom);
        // 25 dp converted to pixels, the size given with both icons to every drawer.
        iconSize = DimenUtil.dpToPx(getContext(), 25.0f);
    }

    /**
     * Applies filter or glitch to all drawers.
     */
    private void applyResToDrawers(ResourceKind kind, ImageRes res, List<FreestyleDrawer> targets)
    {
        // Drawers are refreshed one after another on the worker thread, and onTaskFinished fires
        // once, after the last one.
        for (int i = 0; i < targets.size(); i++)
        {
            FreestyleDrawer drawer = targets.get(i);
            if (kind == ResourceKind.Filter)
            {
                drawer.setFilterRes((FilterRes) res);
            } else if (kind == ResourceKind.Glitch)
            {
                drawer.setGlitchRes((GlitchRes) res);
            }
            drawer.refreshBitmap();
        }

        if (asyncListener != null)
        {
            asyncListener.onTaskFinished(null);
        }
    }

    /**
     * Applies filter or glitch to selected drawer.
     */
    private void applyResToSelectedOnly(ResourceKind kind, ImageRes res, FreestyleDrawer drawer)
    {
        if (kind == ResourceKind.Filter)
        {
            drawer.setFilterRes((FilterRes) res);
        } else if (kind == ResourceKind.Glitch)
        {
            drawer.setGlitchRes((GlitchRes) res);
        }

        // Called off the UI thread, so the new bitmap appears only after something redraws the
        // view.
        drawer.refreshBitmap();

        if (asyncListener != null)
        {
            asyncListener.onTaskFinished(null);
        }
    }

    /**
     * Save each drawer's bitmap and show its original when user pushes down, restore it when user releases.
     */
    private void backupDrawerAlphas(MotionEvent event)
    {
        // On ACTION_DOWN every drawer shows its original bitmap and its current one is saved.
        // ACTION_UP restores them by position, so the drawer list must keep the same order and
        // size between the two events. Any other action changes nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            savedAlphas.clear();
            for (int i = 0; i < drawers.size(); i++)
            {
                FreestyleDrawer drawer = drawers.get(i);
                savedAlphas.add(drawer.getState().getBitmap());
                drawer.setBitmap(drawer.getState().getOriginalBitmap());
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            for (int i = 0; i < drawers.size(); i++)
            {
                FreestyleDrawer drawer = drawers.get(i);
                drawer.setBitmap(savedAlphas.get(i));
            }
        }
    }

    /**
     * Same as above, for the selected drawer only
     */
    private void backupSelectedAlpha(MotionEvent event)
    {
        if (selectedDrawer == null)
        {
            return;
        }

        Bitmap bmp;
        // Uses a single slot, index 0. ACTION_DOWN fills it and swaps in the original. ACTION_UP
        // puts the saved bitmap back, and other actions return untouched.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            savedAlphas.clear();
            savedAlphas.add(selectedDrawer.getState().getBitmap());
            bmp = selectedDrawer.getState().getOriginalBitmap();
        } else
        {
            if (event.getAction() != MotionEvent.ACTION_UP)
            {
                return;
            }

            bmp = savedAlphas.get(0);
        }

        selectedDrawer.setBitmap(bmp);
    }

    @Override
    public void onDrawerClicked(FreestyleDrawer drawer)
    {
        // A click cancels only when it lands on the drawer that was already selected before the
        // press. For example, tapping A selects it and reports onDrawerSelected. Tapping A again
        // deselects it and reports onSelectionCleared. With canCancelSelection false, that second
        // tap does nothing at all.
        if (drawer == pressedDrawer && selectedOnDown && drawer.getState().isSelected())
        {
            if (canCancelSelection)
            {
                drawer.getState().setSelected(false);
                invalidate();
                selectedDrawer = null;
                if (selectListener != null)
                {
                    // Selection cancelled
                    selectListener.onSelectionCleared();
                }
            }
        } else
        {
            // Notify that the drawer was clicked
            if (selectListener != null)
            {
                selectListener.onDrawerSelected(drawer);
            }
        }
    }

    @Override
    public void onDrawerRemoved(FreestyleDrawer drawer)
    {
        // Once removed, the drawer is no longer drawn, hit-tested, refreshed by filters or
        // exported.
        drawers.remove(drawer);
        // A removed drawer can't stay selected, or filters and moves would go to it.
        if (drawer == selectedDrawer)
        {
            selectedDrawer = null;
            if (selectListener != null)
            {
                selectListener.onSelectionCleared();
            }
        }
    }

    /**
     * Applies the alpha to every drawer, then requests one redraw for all of them.
     */
    public void setAllAlpha(int a)
    {
        for (FreestyleDrawer d : drawers)
        {
            d.applyAlpha(a);
        }

        invalidate();
    }

    public void setAllBrightness(int value)
    {
        for (FreestyleDrawer d : drawers)
        {
            d.applyBrightness(value);
        }

        invalidate();
    }

    public FreestyleDrawer getCurSelectedFreestyleDrawer()
    {
        return selectedDrawer;
    }

    /**
     * Returns the same field as getCurSelectedFreestyleDrawer.
     */
    public FreestyleDrawer getCurTouchedFreestyleDrawer()
    {
        return selectedDrawer;
    }

    public List<FreestyleDrawer> getFreestyleDrawers()
    {
        // This is the live list the view draws and hit-tests, not a copy, so changes made by a
        // caller alter paint and touch order.
        return drawers;
    }

    public PAFreestyleView.FreestyleSelectListener getFreestyleSelectListener()
    {
        return selectListener;
    }

    public void detachSelected()
    {
        if (selectedDrawer != null)
        {
            selectedDrawer.getState().getTransform().detach(this);
        }
    }

    /**
     * Returns null when there are no drawers. It needs a laid-out view, since the ratios divide by
     * the view's width and height. Example: with a 540x540 view and a 1080x1080 output, both
     * ratios are 2. A drawer drawn at (100,50) lands at (200,100), and a 4 px stroke becomes 8 px.
     */
    public Bitmap renderDrawers(int renderWidth, int renderHeight)
    {
        if (drawers == null || drawers.isEmpty())
        {
            return null;
        }

        Bitmap resultBitmap = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.ARGB_8888);
        Canvas renderCanvas = new Canvas(resultBitmap);

        // Paint for image part
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setFlags(Paint.ANTI_ALIAS_FLAG);
        renderCanvas.setDrawFilter(
                new PaintFlagsDrawFilter(0,
                        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // Canvas is transparent
        renderCanvas.drawARGB(0, 0, 0, 0);

        float ratioX = 1.0f * renderWidth / getWidth();
        float ratioY = 1.0f * renderHeight / getHeight();

        for (FreestyleDrawer drawer : drawers)
        {
            DrawerState state = drawer.getState();
            Matrix matrix = state.getTransform().getMatrix();
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.set(matrix);
            // The scale is applied after the drawer's own matrix, so it acts on view coordinates
            // rather than bitmap coordinates.
            scaleMatrix.postScale(ratioX, ratioY);
            // Draw bitmap
            renderCanvas.drawBitmap(state.getBitmap(), scaleMatrix, p);

            // Draw stroke
            Matrix m = new Matrix();
            // The border path only gets the output scale, not the drawer matrix, so it is taken as
            // already in view coordinates.
            m.setScale(ratioX, ratioY);

            Paint strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setDither(true);
            strokePaint.setColor(state.getStrokeColor());
            strokePaint.setStyle(Paint.Style.STROKE);
            // Using the smaller ratio keeps the stroke from thickening along the more stretched
            // axis when the output aspect differs from the view's.
            strokePaint.setStrokeWidth(state.getStrokeWidth() * Math.min(ratioX, ratioY));

            Path path = new Path();
            state.getBorderPath().transform(m, path);
            renderCanvas.drawPath(path, strokePaint);
        }
        return resultBitmap;
    }

    /**
     * Cancel the pointing freestyle.
     */
    public void clearSelection()
    {
        // Acts only while the drawer still flags itself selected. No listener is notified here, so
        // PAFreestyleView.onStickerBorderShown reports the clearing itself.
        if (selectedDrawer != null && selectedDrawer.getState().isSelected())
        {
            selectedDrawer.getState().setSelected(false);
            selectedDrawer = null;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Loop & draw all the drawers
        for (FreestyleDrawer drawer : drawers)
        {
            // List order is paint order, so the selected drawer, moved to the end on touch,
            // appears above the others.
            drawer.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        // Runs only when the bounds change and are nonzero. A template set while the size was
        // still zero is placed here.
        if (changed && getWidth() > 0 && getHeight() > 0)
        {
            if (!resApplied && pendingRes != null)
            {
                setFreeStyleRes(pendingRes);
            }

            for (FreestyleDrawer drawer : drawers)
            {
                drawer.onLayout(changed, left, top, right, bottom);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // With no drawers the view falls back to default handling.
        if (drawers == null || drawers.isEmpty())
        {
            return super.onTouchEvent(event);
        }

        int action = event.getActionMasked();
        boolean result = false;

        if (action == MotionEvent.ACTION_DOWN)
        {
            // Save prev selection, it decides later whether a click cancels the selection.
            pressedDrawer = this.selectedDrawer;
            if (pressedDrawer != null)
            {
                selectedOnDown = pressedDrawer.getState().isSelected();
            } else
            {
                selectedOnDown = false;
            }

            FreestyleDrawer touchedDrawer = findDrawerAt(event);
            // This branch is skipped only when nothing was hit and cancellation is off, which
            // leaves the old selection untouched.
            if (touchedDrawer != null || canCancelSelection)
            {
                selectedDrawer = touchedDrawer;
                if (pressedDrawer != selectedDrawer)
                {
                    // Deselect the previous drawer
                    if (pressedDrawer != null)
                    {
                        pressedDrawer.getState().setSelected(false);
                    }

                    if (selectedDrawer != null)
                    {
                        selectedDrawer.getState().setSelected(true);
                        // Moving the drawer to the end draws it on top and checks it first in
                        // later hit tests. Example: with [A,B,C], touching A gives [B,C,A].
                        drawers.remove(selectedDrawer);
                        drawers.add(selectedDrawer);
                    }
                } else
                {
                    // Same drawer touched again, make sure it is selected
                    if (touchedDrawer != null)
                    {
                        if (!selectedDrawer.getState().isSelected())
                        {
                            selectedDrawer.getState().setSelected(true);
                        }
                    }
                }

                invalidate();
                if (selectListener != null)
                {
                    // Nothing touched
                    if (selectedDrawer == null)
                    {
                        selectListener.onSelectionCleared();
                    } else
                    {
                        selectListener.onDrawerTouched(selectedDrawer);
                    }
                }

                // Returning false on ACTION_DOWN tells Android to stop sending this gesture to the
                // view, so a tap on empty space ends handling here.
                result = selectedDrawer != null;
            } else
            {
                // Nothing touched and selection can't be cancelled
                // Don't dispatch touch to children.
                result = true;
            }
        } else
        {
            // After the down event, moves and pointer events go only to the selected drawer. With
            // none selected, the result stays false.
            if (selectedDrawer != null)
            {
                result = selectedDrawer.handleTouchEvent(event);
                invalidate();
            }
        }

        return result;
    }

    public void attachSelected()
    {
        if (selectedDrawer != null)
        {
            selectedDrawer.getState().getTransform().attach(this);
        }
    }

    public void dispatchTouch(MotionEvent event)
    {
        // With nothing selected, every drawer shows its original while pressed. Otherwise only the
        // selected one swaps.
        if (selectedDrawer == null)
        {
            backupDrawerAlphas(event);
        } else
        {
            backupSelectedAlpha(event);
        }
    }

    public void setCanCancelAlreadySelectedFreestyle(boolean can)
    {
        canCancelSelection = can;
    }

    /**
     * Runs asynchronously, so this returns before any drawer bitmap has changed. The selection is
     * checked now, not when the task runs.
     */
    public void setFilterRes(FilterRes res)
    {
        if (getCurSelectedFreestyleDrawer() == null)
        {
            applyResToAll(res, ResourceKind.Filter);
        } else
        {
            applyResToSelected(res, ResourceKind.Filter);
        }
    }

    public void setFreeStyleRes(FreestyleRes template)
    {
        int w = getWidth();
        int h = getHeight();
        // The template is stored before the size check so onLayout can place it once the view has
        // a size.
        pendingRes = template;
        if (w == 0 || h == 0 || template == null)
        {
            return;
        }

        // Drawer i takes template item i, so the template needs at least as many items as there
        // are drawers, or get(i) throws.
        for (int i = 0; i < drawers.size(); i++)
        {
            FreestyleDrawer drawer = drawers.get(i);
            DrawerState state = drawer.getState();
            DrawerTransform drawerTransform = state.getTransform();
            drawerTransform.reset();
            FreestyleItem item = template.getItems().get(i);
            // Item centers are fractions of the view size. Example: on a 1000x800 view, a center
            // of (0.5,0.25) moves the drawer's center to (500,200).
            drawerTransform.translate(
                    item.getCenter().x * w - drawerTransform.getCenter()[0],
                    item.getCenter().y * h - drawerTransform.getCenter()[1]
            );

            float bitmapWidth = state.getBitmap().getWidth();
            float bitmapHeight = state.getBitmap().getHeight();
            float targetWidth = item.getScale() * w;
            float targetHeight = item.getScale() * h;
            float ratioX = targetWidth / bitmapWidth;
            float ratioY = targetHeight / bitmapHeight;
            // The smaller ratio keeps the aspect and fits the bitmap inside the target box.
            // Continuing the example, a scale of 0.4 gives a 400x320 box. An 800x400 bitmap gives
            // ratios 0.5 and 0.8, so the scale is 0.5 and the result is 400x200.
            float scale = Math.min(ratioX, ratioY);
            drawerTransform.scale(scale, scale);
            // Item rotation is held in radians, while the transform takes degrees.
            drawerTransform.rotate((float) Math.toDegrees(item.getRotation()));
        }

        resApplied = true;
        invalidate();
    }

    public void setGlitchRes(GlitchRes res)
    {
        // Follows the same rule as setFilterRes: the selected drawer only, or every drawer when
        // nothing is selected.
        if (getCurSelectedFreestyleDrawer() == null)
        {
            applyResToAll(res, ResourceKind.Glitch);
        } else
        {
            applyResToSelected(res, ResourceKind.Glitch);
        }
    }

    public void setOnAsyncTaskListener(PAFreestyleView.AsyncTaskListener l)
    {
        asyncListener = l;
    }

    public void setOnFreestyleSelectListener(PAFreestyleView.FreestyleSelectListener l)
    {
        selectListener = l;
    }

    /**
     * Rotate the selected freestyle by a given rotation.
     */
    public void rotateSelected(float rotation)
    {
        if (selectedDrawer != null)
        {
            selectedDrawer.getState().getTransform().rotateBy(rotation, this);
        }
    }

    /**
     * Set this collage with freestyle pictures.
     */
    public void loadDrawers(List<Bitmap> srcBitmaps, List<Bitmap> maskBitmaps)
    {
        // A null source list leaves the current drawers in place. Otherwise they are all replaced,
        // and maskBitmaps must have at least as many entries as srcBitmaps.
        if (srcBitmaps == null)
        {
            return;
        }

        drawers.clear();
        for (int i = 0; i < srcBitmaps.size(); i++)
        {
            Bitmap origin = srcBitmaps.get(i);
            FreestyleDrawer drawer = new FreestyleDrawer(getContext(), this);
            // The index is the drawer's position in the source list. Each drawer starts out
            // showing its unfiltered original.
            drawer.setIndex(i);
            drawer.setOriginalBitmap(origin);
            drawer.setMaskBitmap(maskBitmaps.get(i));
            drawer.setBitmap(origin);
            drawer.setIcons(deleteIcon, zoomIcon, iconSize);
            drawer.setDrawerListener(this);
            drawers.add(drawer);
        }
    }

    /**
     * Move the selected freestyle drawer.
     */
    public void moveSelected(float dx, float dy)
    {
        if (selectedDrawer != null)
        {
            selectedDrawer.getState().getTransform().moveBy(dx, dy, this);
        }
    }

    /**
     * Zoom the selected freestyle drawer.
     */
    public void scaleSelected(float scale)
    {
        if (selectedDrawer != null)
        {
            selectedDrawer.getState().getTransform().zoomBy(scale, this);
        }
    }

    /**
     * Tells the worker methods which setter to call and which type to cast the resource to.
     */
    private enum ResourceKind
    {
        Filter, Glitch
    }
}
