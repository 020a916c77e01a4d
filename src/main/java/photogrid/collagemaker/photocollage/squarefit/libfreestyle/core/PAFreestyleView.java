package photogrid.collagemaker.photocollage.squarefit.libfreestyle.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import photogrid.collagemaker.photocollage.squarefit.sticker.StickerBitmap;
import photogrid.collagemaker.photocollage.squarefit.sticker.StickerItem;
import photogrid.collagemaker.photocollage.squarefit.sticker.StickerView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.frame.FrameView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.graffiti.GraffitiView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.DimenUtil;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.RectAnimator;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.BackgroundRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.FilterRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.GlitchRes;
import photogrid.collagemaker.photocollage.squarefit.libfreestyle.core.template.FreestyleRes;

/**
 * Stacks the collage layers in a FrameLayout. The child order set in initViews is the z-order:
 * background, photos, frame, stickers, graffiti. Every child is sized to one centred rect that
 * keeps the aspect ratio in `ratio`.
 */
public class PAFreestyleView extends FrameLayout
{
    // Views
    private ImageView backgroundView;
    private FrameView frameView;
    private StickerView stickerView;
    private GraffitiView graffitiView;
    private FreestyleDrawerView drawerView;

    // Properties for rendering
    private float ratio = 1.0f;
    /**
     * Last rect computed by onLayout or setRatio. The next ratio animation starts from it.
     */
    private Rect lastRect;
    private int bgColor = -1779520;
    private Bitmap bgBitmap;

    public PAFreestyleView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    /**
     * Gets a fitting rect by ratio.
     */
    private Rect computeFitRect(float ratio)
    {
        Rect rect = new Rect();
        int w = getWidth();
        int h = getHeight();
        int viewW;
        int viewH;

        // The target is wider than the view, so it takes the full width and derives the height.
        // Example: view 1000x800 (aspect 1.25), ratio 2 gives 1000x500 at y 150.
        if (ratio > 1.0f * w / h)
        {
            viewW = w;
            viewH = Math.round(viewW / ratio);
        } else
        {
            viewH = h;
            viewW = Math.round(viewH * ratio);
        }

        // Centres the rect in the view. An odd leftover pixel rounds up, so the extra pixel goes
        // to the left or top margin.
        int x = Math.round((w - viewW) * 0.5f);
        int y = Math.round((h - viewH) * 0.5f);
        rect.left = x;
        rect.top = y;
        rect.right = x + viewW;
        rect.bottom = y + viewH;
        return rect;
    }

    /**
     * Init views. Add background view, drawer view, frame view, sticker view and graffiti view.
     */
    private void initViews()
    {
        backgroundView = new ImageView(getContext());
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundView.setBackgroundColor(bgColor);
        addView(backgroundView);

        drawerView = new FreestyleDrawerView(getContext());
        addView(drawerView);

        frameView = new FrameView(getContext());
        addView(frameView);

        stickerView = new StickerView(getContext());
        // Picking a sticker drops the freestyle selection, so only one kind of selection border is
        // shown at a time.
        stickerView.setOnStickerBorderWillShowListener(() -> onStickerBorderShown());
        addView(stickerView);

        graffitiView = new GraffitiView(getContext());
        addView(graffitiView);
    }

    /**
     * When user selected a sticker, we need to hide all the Freestyle border and delete, zoom buttons
     */
    private void onStickerBorderShown()
    {
        clearSelection();

        // Notify the listener that no freestyle is selected
        if (drawerView.getFreestyleSelectListener() != null)
        {
            drawerView.getFreestyleSelectListener().onSelectionCleared();
        }
    }

    /**
     * Load background image to display.
     */
    private void loadBgBitmap(BackgroundRes bg)
    {
        // Decoded at the view's current size. If the result is null, the previous image stays on
        // screen and bgBitmap becomes null, so the export draws no background image.
        bgBitmap = bg.loadBitmap(getContext(), getWidth(), getHeight());
        if (bgBitmap != null)
        {
            backgroundView.setImageBitmap(bgBitmap);
        }
    }

    /**
     * Called when rect animator animating a rect.
     */
    private void onRectAnimated(RectAnimator ra, Rect rect)
    {
        relayoutViews(rect);
    }

    /**
     * Relayout all other views by the given main rect.
     */
    private void relayoutViews(Rect mainRect)
    {
        // Layout background view
        applyLayout(backgroundView, mainRect);
        // Every layer gets the same rect. This keeps photo, frame, sticker and graffiti
        // coordinates aligned, which renderBitmap relies on when it scales them all by one ratio.
        applyLayout(drawerView, mainRect);
        applyLayout(stickerView, mainRect);
        applyLayout(frameView, mainRect);
        applyLayout(graffitiView, mainRect);
    }

    /**
     * Applies a fit rect to view, so that view is fit to the rect.
     */
    private void applyLayout(View view, Rect rect)
    {
        if (view == null || rect == null)
        {
            return;
        }

        // The cast needs MarginLayoutParams. The margins place the child at the rect's top-left
        // corner inside this FrameLayout.
        MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
        if (layoutParams == null)
        {
            layoutParams = generateDefaultLayoutParams();
        }

        layoutParams.width = rect.width();
        layoutParams.height = rect.height();
        layoutParams.leftMargin = rect.left;
        layoutParams.topMargin = rect.top;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Move selected freestyle drawer UP, about 6dp vertically.
     */
    public void nudgeUp()
    {
        // The step is in dp, so it covers the same physical distance on any screen density.
        drawerView.moveSelected(0, -DimenUtil.dpToPx(getContext(), 6.0f));
    }

    /**
     * Move selected freestyle drawer DOWN, about 6dp vertically.
     */
    public void nudgeDown()
    {
        drawerView.moveSelected(0, DimenUtil.dpToPx(getContext(), 6.0f));
    }

    /**
     * Move selected freestyle drawer LEFT, about 6dp horizontally.
     */
    public void nudgeLeft()
    {
        drawerView.moveSelected(-DimenUtil.dpToPx(getContext(), 6.0f), 0);
    }

    /**
     * Move selected freestyle drawer RIGHT, about 6dp horizontally.
     */
    public void nudgeRight()
    {
        drawerView.moveSelected(DimenUtil.dpToPx(getContext(), 6.0f), 0);
    }

    /**
     * Scale selected freestyle drawer down
     */
    public void shrinkSelected()
    {
        // 0.93 and 1.07 are not inverses. Shrinking then growing leaves 0.9951 of the original
        // size.
        drawerView.scaleSelected(0.93f);
    }

    /**
     * Scale selected freestyle drawer up
     */
    public void growSelected()
    {
        drawerView.scaleSelected(1.07f);
    }

    /**
     * Add a bitmap to Sticker view
     */
    public void addStickerBitmap(Bitmap bitmap)
    {
        if (stickerView != null)
        {
            stickerView.addSticker(bitmap);
        }
    }

    public void setAllAlpha(int alpha)
    {
        drawerView.setAllAlpha(alpha);
    }

    public void setAllBrightness(int value)
    {
        drawerView.setAllBrightness(value);
    }

    public void detachSelected()
    {
        drawerView.detachSelected();
    }

    /**
     * Get current canvas as bitmap.
     * The shorter side is 1080 pixels
     * and the ratio is the current collage ratio.
     */
    public Bitmap exportBitmap()
    {
        int bitmapWidth;
        int bitmapHeight;

        // The shorter side is 1080 and the fractional part of the longer side is truncated.
        // Example: ratio 1.5 gives 1620x1080, and ratio 0.75 gives 1080x1440.
        if (ratio > 1)
        {
            bitmapWidth = (int) (1080 * ratio);
            bitmapHeight = 1080;
        } else
        {
            bitmapWidth = 1080;
            bitmapHeight = (int) (1080 / ratio);
        }

        // Render bitmap
        return renderBitmap(bitmapWidth, bitmapHeight);
    }

    /**
     * Render the canvas to a bitmap image
     */
    public Bitmap renderBitmap(int bitmapWidth, int bitmapHeight)
    {
        try
        {
            // Everything runs inside a catch of Throwable, so a failed allocation ends with null
            // instead of an exception. Callers must handle null.
            Bitmap resultBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas renderCanvas = new Canvas(resultBitmap);

            // Paint for image part
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setFlags(Paint.ANTI_ALIAS_FLAG);
            // The draw filter adds anti-aliasing and bitmap filtering to every draw, including
            // those that pass a null paint.
            renderCanvas.setDrawFilter(
                    new PaintFlagsDrawFilter(0,
                            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            // Canvas layer
            renderCanvas.drawColor(bgColor);

            // Get ratio to transform
            float ratioX = bitmapWidth * 1.0f / drawerView.getWidth();
            float ratioY = bitmapHeight * 1.0f / drawerView.getHeight();

            // Paint background
            if (bgBitmap != null && !bgBitmap.isRecycled())
            {
                Matrix m1 = new Matrix();
                // Centre-crop, matching backgroundView's CENTER_CROP. The larger scale makes the
                // image cover the output, and the overflow is split evenly. Example: output
                // 1080x1080, image 540x720 gives scale 2, a 1080x1440 draw and dy -180.
                float ratio = Math.max(1.0f * bitmapWidth / bgBitmap.getWidth(), 1.0f * bitmapHeight / bgBitmap.getHeight());
                float dx = Math.round((bitmapWidth - bgBitmap.getWidth() * ratio) * 0.5f);
                float dy = Math.round((bitmapHeight - bgBitmap.getHeight() * ratio) * 0.5f);
                m1.setScale(ratio, ratio);
                m1.postTranslate(dx, dy);
                renderCanvas.drawBitmap(bgBitmap, m1, p);
            }

            // 1. Draw photos
            Bitmap images = drawerView.renderDrawers(bitmapWidth, bitmapHeight);
            if (images != null && !images.isRecycled())
            {
                renderCanvas.drawBitmap(images, 0, 0, p);
            }

            // 2. Draw frame if has
            Bitmap frameBitmap = frameView.renderBitmap(bitmapWidth, bitmapHeight);
            if (frameBitmap != null)
            {
                renderCanvas.drawBitmap(frameBitmap, 0, 0, null);
            }

            // 3. Draw stickers on top of the frame
            for (StickerItem sticker : stickerView.getStickers())
            {
                StickerBitmap bitmap = sticker.getStickerBitmap();
                Matrix matrix = new Matrix();
                // Works on a copy so postScale leaves the on-screen sticker transform untouched.
                matrix.set(bitmap.getTransform().getMatrix());
                matrix.postScale(ratioX, ratioY);
                renderCanvas.drawBitmap(bitmap.getBitmap(), matrix, p);
            }

            // 4. Draw Graffiti if has
            Bitmap graffiti = graffitiView.renderBitmap(bitmapWidth, bitmapHeight);
            if (graffiti != null)
            {
                renderCanvas.drawBitmap(graffiti, 0, 0, null);
            }

            return resultBitmap;
        } catch (Throwable e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public FreestyleDrawer getCurSelectedFreestyleDrawer()
    {
        return drawerView.getCurSelectedFreestyleDrawer();
    }

    public FrameView getFrameView()
    {
        return frameView;
    }

    public List<FreestyleDrawer> getFreestyleDrawers()
    {
        return drawerView.getFreestyleDrawers();
    }

    public GraffitiView getGraffitiView()
    {
        return graffitiView;
    }

    public StickerView getStickerView()
    {
        return stickerView;
    }

    /**
     * Clear current selected freestyle state
     */
    public void clearSelection()
    {
        drawerView.clearSelection();
    }

    /**
     * Hide the sticker and graffiti views
     */
    public void hideOverlays()
    {
        if (stickerView != null && stickerView.getVisibility() == View.VISIBLE)
        {
            stickerView.setVisibility(View.INVISIBLE);
        }

        if (graffitiView != null && graffitiView.getVisibility() == View.VISIBLE)
        {
            graffitiView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only on a size change with non-zero size, so computeFitRect never divides by a zero
        // height here.
        if (changed && getWidth() > 0 && getHeight() > 0)
        {
            // A ratio of zero or below set before layout takes the view's own aspect now.
            if (ratio <= 0)
            {
                ratio = 1.0f * getWidth() / getHeight();
            }
            Rect rect = computeFitRect(ratio);
            relayoutViews(rect);
            // Kept so that setRatio animates from the current layout.
            lastRect = rect;
        }
    }

    /**
     * Attach the selected freestyle's transform to the drawer view.
     */
    public void attachSelected()
    {
        drawerView.attachSelected();
    }

    /**
     * Set background for collage.
     */
    public void setBgRes(BackgroundRes bg)
    {
        if (bg != null && backgroundView != null)
        {
            if (bg.isColorRes())
            {
                // This background is solid color
                backgroundView.setImageBitmap(null);
                backgroundView.setBackgroundColor(bg.getColor());
                bgBitmap = null;
                // renderBitmap fills with bgColor first. The image branch below leaves bgColor
                // unchanged.
                bgColor = bg.getColor();
            } else
            {
                // Loading is queued with post() rather than run here. loadBgBitmap reads the width
                // and height when it runs.
                post(() -> loadBgBitmap(bg));
            }
        }
    }

    public void setCanCancelAlreadySelectedFreestyle(boolean can)
    {
        drawerView.setCanCancelAlreadySelectedFreestyle(can);
    }

    /**
     * Sets filter for the selected freestyle, or for all of them if none is selected
     */
    public void setFilterRes(FilterRes filter)
    {
        drawerView.setFilterRes(filter);
    }

    /**
     * Apply given template
     */
    public void setFreestyleRes(FreestyleRes template)
    {
        drawerView.setFreeStyleRes(template);
    }

    public void setGlitchRes(GlitchRes res)
    {
        drawerView.setGlitchRes(res);
    }

    public void setOnAsyncTaskListener(AsyncTaskListener l)
    {
        if (drawerView != null)
        {
            drawerView.setOnAsyncTaskListener(l);
        }
    }

    public void setOnFreestyleSelectListener(FreestyleSelectListener l)
    {
        if (drawerView != null)
        {
            drawerView.setOnFreestyleSelectListener(l);
        }
    }

    public void setRatio(float ratio)
    {
        this.ratio = ratio;

        // A ratio of zero or below means use the view's own aspect. Example: a 1000x800 view gives
        // 1.25, so the rect fills the view. Before layout there is no aspect yet, so onLayout
        // resolves it.
        if (ratio <= 0 && getWidth() > 0 && getHeight() > 0)
        {
            this.ratio = 1.0f * getWidth() / getHeight();
        }

        Rect rect = computeFitRect(this.ratio);
        // lastRect jumps to the target at once. A second call therefore animates from the new
        // target, not from an in-between frame. Every frame lays out all layers.
        Rect fromRect = this.lastRect;
        this.lastRect = rect;
        RectAnimator.ofRect(fromRect, rect)
                .setDuration(300L)
                .setUpdateListener((ra, r) -> onRectAnimated(ra, r))
                .start();
    }

    /**
     * Swap the drawer bitmaps while pressed and restore them on release
     */
    public void dispatchTouch(MotionEvent event)
    {
        drawerView.dispatchTouch(event);
    }

    /**
     * Rotate the selected freestyle
     */
    public void rotateSelected(float angle)
    {
        drawerView.rotateSelected(angle);
    }

    /**
     * Set this collage with freestyle pictures.
     */
    public void loadDrawers(List<Bitmap> srcBitmaps, List<Bitmap> maskBitmaps)
    {
        drawerView.loadDrawers(srcBitmaps, maskBitmaps);
        // Resets the colour, on screen and for export, to the value bgColor starts with.
        bgColor = -1779520;
        backgroundView.setBackgroundColor(bgColor);
    }

    /**
     * Show the sticker and graffiti views again
     */
    public void showOverlays()
    {
        if (stickerView != null && stickerView.getVisibility() != View.VISIBLE)
        {
            stickerView.setVisibility(View.VISIBLE);
        }

        if (graffitiView != null && graffitiView.getVisibility() != View.VISIBLE)
        {
            graffitiView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * FreestyleDrawerView calls both methods with null, not this view. onTaskFinished comes from
     * inside the task handed to AsyncExecutor.
     */
    public interface AsyncTaskListener
    {
        void onTaskStarted(PAFreestyleView collageView);

        void onTaskFinished(PAFreestyleView collageView);
    }

    public interface FreestyleSelectListener
    {
        void onDrawerSelected(FreestyleDrawer drawer);

        void onDrawerTouched(FreestyleDrawer drawer);

        void onSelectionCleared();
    }
}
