/*
 * Builds and edits a photo collage. A frame layout stacks five child layers, which are the cell
 * images, a touch mask, a frame, stickers and graffiti, inside one centred rectangle. That
 * rectangle's width-to-height ratio is the scale field. setSrcBitmaps and setSrcFilterIconList
 * must be called before the first setCollageRes, which creates one drawer per template cell and
 * attaches the layers; later calls link the same drawers to the new template's cells. The
 * rectangle is computed on the first real layout and again by applyScale, which lays the layers
 * out at once or animates them and keeps the template's size in step. Filter, glitch, flip and
 * export work is handed to AsyncExecutor. Export paints background, cells, frame, stickers and
 * graffiti onto one bitmap in that order.
 */
package photogrid.collagemaker.photocollage.squarefit.libcollage.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import photogrid.collagemaker.photocollage.squarefit.libcollage.data.model.CollageInfo;
import photogrid.collagemaker.photocollage.squarefit.libcollage.data.model.CollageRes;
import photogrid.collagemaker.photocollage.squarefit.sticker.StickerItem;
import photogrid.collagemaker.photocollage.squarefit.sticker.StickerBitmap;
import photogrid.collagemaker.photocollage.squarefit.sticker.StickerView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.frame.FrameView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.graffiti.GraffitiView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.imageview.PAImageView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.BackgroundRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.FilterRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.GlitchRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.ImageRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.AsyncExecutor;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.BitmapEffects;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.DeviceUtil;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.DimenUtil;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.RectAnimator;

public class PACollageView extends FrameLayout {

    /**
     * Optional URIs, indexed like srcBitmaps; only read while the drawers are first built.
     */
    private List<Uri> srcUris;
    /**
     * Source images, one per template cell, matched by index; setCollageRes and updateCollage
     * return early while this is null.
     */
    private List<Bitmap> srcBitmaps;
    /**
     * Filter thumbnails matched by index with srcBitmaps; read without a null check when the
     * drawers are first built.
     */
    private List<Bitmap> srcFilterIcons;
    /**
     * Width divided by height of the collage area, so 1 is square; applyScale replaces
     * non-positive values with the view's own ratio.
     */
    private float scale = 1f;
    /**
     * Area, in this view's pixels, that every layer is laid out in; null until the first onLayout
     * with a real size, then replaced by each applyScale.
     */
    private Rect collageRect;
    /**
     * The template's size is set to collageRect's size by applyScale, so cell rectangles read from
     * it are in on-screen pixels.
     */
    private CollageRes collageRes;
    /**
     * Null until drawers are first built; setCollageRes and updateCollage test it to choose
     * between building new drawers and re-linking the existing ones.
     */
    private List<CollageImageDrawer> collageDrawers;

    /**
     * The five layers are attached, when not null, in this declaration order by the first
     * setCollageRes, so later ones draw on top of earlier ones.
     */
    private CollageImageView collageImageView;
    private CollageTouchMaskView collageTouchMaskView;
    private StickerView stickerView;
    private FrameView frameView;
    private GraffitiView graffitiView;

    private OnAsyncTaskListener asyncTaskListener;
    /**
     * Set after the first layout pass with a non-zero size; later passes leave the layers' params
     * to applyScale.
     */
    private boolean laidOut;

    /**
     * Bitmaps shown before a press-and-hold comparison, put back on release; holds one entry per
     * drawer or only the selected drawer's, depending on which touch path filled it.
     */
    private List<Bitmap> savedBitmaps = new ArrayList<>();

    /**
     * The layers are only created here; nothing is attached until drawers are built.
     */
    public PACollageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initChildViews();
    }

    /**
     * The rectangle's left and top become margins, which act as offsets because FrameLayout places
     * children at the top-left by default.
     */
    private void applyRectLayout(View target, Rect rect) {
        setViewLayout(target, rect.width(), rect.height(), rect.left, rect.top);
    }

    // Shows the source images while pressed and restores the current ones on release
    private void swapBitmapsOnTouch(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Cleared on each press so that entry i lines up with drawer i when the finger lifts.
            savedBitmaps.clear();
            for (int i = 0; i < collageDrawers.size(); i++) {
                CollageImageDrawer drawer = collageDrawers.get(i);
                savedBitmaps.add(drawer.getBitmap());
                // Each cell shows its drawer's source image until release.
                drawer.setBitmap(drawer.getSrc());
            }
        } else if (action == MotionEvent.ACTION_UP) {
            for (int i = 0; i < collageDrawers.size(); i++) {
                CollageImageDrawer drawer = collageDrawers.get(i);
                drawer.setBitmap(savedBitmaps.get(i));
            }
        }
    }

    /**
     * Single-cell form of the press comparison: a press stores the selected drawer's bitmap in
     * slot 0 and shows its source, and a release puts slot 0 back.
     */
    private void onTouchSelectedImage(MotionEvent event) {
        CollageImageDrawer drawer = collageTouchMaskView.getCurSelectedCollageImageDrawer();
        if (drawer == null) {
            return;
        }

        Bitmap target;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            savedBitmaps.clear();
            savedBitmaps.add(drawer.getBitmap());
            target = drawer.getSrc();
        } else if (action == MotionEvent.ACTION_UP) {
            target = savedBitmaps.get(0);
        } else {
            // Moves and other actions return before setBitmap, so the displayed image stays as it
            // is.
            return;
        }

        drawer.setBitmap(target);
    }

    private void applyFlipToSelected(boolean flipHorizontal, boolean flipVertical) {
        if (collageTouchMaskView == null) {
            return;
        }
        final CollageImageDrawer drawer = collageTouchMaskView.getCurSelectedCollageImageDrawer();
        if (drawer == null) {
            return;
        }
        // Returning before onTaskStarted when there is no source keeps the started and finished
        // callbacks paired.
        if (drawer.getSrc() == null) {
            return;
        }

        // Listener callbacks fire here and after the flip in applyFlipToImage; the flip itself
        // runs on AsyncExecutor, not the UI thread.
        if (asyncTaskListener != null) {
            asyncTaskListener.onTaskStarted(this);
        }
        // The drawer is captured now, so the background task flips the cell that was selected at
        // call time even if the selection changes first.
        AsyncExecutor.execute(() -> applyFlipToImage(drawer, flipHorizontal, flipVertical));
    }

    /**
     * Returns the largest rectangle with ratio scale that fits the view, centred. The test uses
     * the argument but the sizes use the field; both callers pass the field. Example: on a
     * 1080×1920 view, ratio 1 beats 0.5625, so it is 1080×1080 at top 420; ratio 0.5 gives
     * 960×1920 at left 60.
     */
    private Rect computeCollageRect(float aspectRatio) {
        Rect rect = new Rect();
        int width = getWidth();
        int height = getHeight();
        int boundWidth;
        int boundHeight;
        // A ratio wider than the view's ratio means width is the limit; the 1f factor forces float
        // division.
        if (aspectRatio > 1f * width / height) {
            boundWidth = width;
            boundHeight = Math.round(width / scale);
        } else {
            boundHeight = height;
            boundWidth = Math.round(height * scale);
        }
        int left = Math.round(0.5f * (width - boundWidth));
        int top = Math.round(0.5f * (height - boundHeight));
        rect.left = left;
        rect.top = top;
        rect.right = left + boundWidth;
        rect.bottom = top + boundHeight;
        return rect;
    }

    /**
     * Applies one filter or glitch to every cell on AsyncExecutor, with onTaskStarted fired first
     * on the calling thread.
     */
    private void setResAsync(ImageRes res, ResType resType) {
        if (asyncTaskListener != null) {
            asyncTaskListener.onTaskStarted(this);
        }
        AsyncExecutor.execute(() -> applyResToAll(resType, res));
    }

    /**
     * Same as setResAsync but only for the selected cell; nothing happens, and no callback fires,
     * when none is selected.
     */
    private void setResOnSelected(ImageRes res, ResType resType) {
        CollageImageDrawer drawer = collageTouchMaskView.getCurSelectedCollageImageDrawer();
        if (drawer == null) {
            return;
        }
        if (asyncTaskListener != null) {
            asyncTaskListener.onTaskStarted(this);
        }
        AsyncExecutor.execute(() -> applyResToImage(resType, drawer, res));
    }

    /**
     * renderCollage calls onProgress once per cell, then onSuccess with the finished bitmap, or
     * onError if any step throws; all calls come from the thread running the render.
     */
    public interface RenderCallback {
        void onSuccess(Bitmap bitmap);

        void onProgress(int progress);

        void onError(Throwable cause);
    }

    /**
     * Chooses the setter in applyResToAll and applyResToImage; the ImageRes is cast to match, so
     * Filter must come with a FilterRes and Glitch with a GlitchRes.
     */
    private enum ResType {Filter, Glitch}

    /**
     * Registered through setOnSwapPhotoFinishListener, which passes it on to the touch mask.
     */
    public interface OnSwapPhotoFinishListener {
        void onPhotoSwapped(int position1, int position2);
    }

    public interface OnSinglePhotoEditorBarVisibilityChangeListener {
        void onShow();

        void onHide();
    }

    /**
     * Started fires on the caller's thread before work is queued; finished fires inside the queued
     * task once the work ends.
     */
    public interface OnAsyncTaskListener {
        void onTaskStarted(PACollageView view);

        void onTaskFinished(PACollageView view);
    }

    /**
     * The layers are created without layout params; setViewLayout supplies defaults when each one
     * is first laid out.
     */
    private void initChildViews() {
        collageImageView = new CollageImageView(getContext());

        collageTouchMaskView = new CollageTouchMaskView(getContext());

        stickerView = new StickerView(getContext());
        // When a sticker is about to show its border, the cell selection is cleared and the
        // single-photo bar is told to hide.
        stickerView.setOnStickerBorderWillShowListener(() -> hideBarsAndNotify());

        frameView = new FrameView(getContext());

        graffitiView = new GraffitiView(getContext());
    }

    /**
     * Sets the resource and refreshes each drawer in turn, then sends one finished callback after
     * the last cell.
     */
    private void applyResToAll(ResType resType, ImageRes res) {
        for (int i = 0; i < collageDrawers.size(); i++) {
            CollageImageDrawer drawer = collageDrawers.get(i);
            if (resType == ResType.Filter) {
                drawer.setFilterRes((FilterRes) res);
            } else if (resType == ResType.Glitch) {
                drawer.setGlitchRes((GlitchRes) res);
            }
            drawer.refreshBitmap();
        }
        if (asyncTaskListener != null) {
            asyncTaskListener.onTaskFinished(this);
        }
    }

    private void applyResToImage(ResType resType, CollageImageDrawer drawer, ImageRes res) {
        if (resType == ResType.Filter) {
            drawer.setFilterRes((FilterRes) res);
        } else if (resType == ResType.Glitch) {
            drawer.setGlitchRes((GlitchRes) res);
        }
        drawer.refreshBitmap();
        if (asyncTaskListener != null) {
            asyncTaskListener.onTaskFinished(this);
        }
    }

    /**
     * The output's short side is 720 on low-end devices and 1080 otherwise. Example: scale 0.75
     * gives 1080×(int)(1080/0.75)=1080×1440, and scale 1.5 gives 1620×1080.
     */
    private void renderCollageDefault(RenderCallback callback) {
        int base;
        if (DeviceUtil.isLowEndDevice(getContext())) {
            base = 720;
        } else {
            base = 1080;
        }

        int targetWidth;
        int targetHeight;

        if (scale > 1f) {
            targetHeight = base;
            targetWidth = (int) (targetHeight * scale);
        } else {
            targetWidth = base;
            targetHeight = (int) (targetWidth / scale);
        }

        renderCollage(targetWidth, targetHeight, callback);
    }

    private void renderCollage(int targetWidth, int targetHeight, RenderCallback callback) {
        try {
            Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // The draw filter adds anti-aliasing and bitmap filtering to draws on this canvas.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawColor(collageImageView.getBackgroundColor());

            Bitmap backgroundImage = collageImageView.getBackgroundImage();
            // The background covers the whole output: the larger ratio fills both sides and any
            // overflow is centred and cropped. Example: a 1000×500 image into 1080×1440 scales by
            // 2.88 to 2880×1440 with dx = -900.
            if (backgroundImage != null && !backgroundImage.isRecycled()) {
                Matrix matrix = new Matrix();

                float scaleX = targetWidth * 1f / backgroundImage.getWidth();
                float scaleY = targetHeight * 1f / backgroundImage.getHeight();
                float max = Math.max(scaleX, scaleY);
                float dx = Math.round(0.5f * (targetWidth - max * backgroundImage.getWidth()));
                float dy = Math.round(0.5f * (targetHeight - max * backgroundImage.getHeight()));
                matrix.setScale(max, max);
                matrix.postTranslate(dx, dy);

                canvas.drawBitmap(backgroundImage, matrix, paint);
            }

            int totalImageCount = collageDrawers.size();
            CollageInfo collageInfo;
            RectF collageLocation;
            RectF collageRect;
            Matrix matrix;
            Bitmap image;
            // Maps template coordinates to output pixels. Example: a 540×720 template exported at
            // 1080×1440 gives ratio 2 on both axes, so a cell at (0,0,270,360) becomes
            // (0,0,540,720).
            float widthRatio = targetWidth * 1f / collageRes.getWidth();
            float heightRatio = targetHeight * 1f / collageRes.getHeight();
            float progress = 0f;
            for (int i = 0; i < collageDrawers.size(); i++) {
                CollageImageDrawer drawer = collageDrawers.get(i);
                collageInfo = drawer.getCollageInfo();
                collageLocation = new RectF(collageInfo.getLocationRect());
                collageRect = new RectF();
                matrix = new Matrix();
                matrix.postScale(widthRatio, heightRatio);
                matrix.mapRect(collageRect, collageLocation);
                // The drawer renders at the cell's export size, cut to whole pixels; a null source
                // rectangle stretches the whole bitmap into the float rectangle.
                image = drawer.getOutputBitmap((int) collageRect.width(), (int) collageRect.height());
                canvas.drawBitmap(image, null, collageRect, paint);

                // Computed after cell i is drawn, so four cells report 0, 25, 50 and 75; 100 is
                // never reported before onSuccess.
                progress = i * 1.0f / totalImageCount;

                callback.onProgress((int) (progress * 100));
            }

            // Frame and graffiti are made at full output size and drawn at the origin, while
            // stickers take their on-screen matrix scaled by the same ratios as the cells.
            Bitmap frame = frameView.createFrameBitmap(targetWidth, targetHeight);
            if (frame != null) {
                canvas.drawBitmap(frame, 0f, 0f, null);
            }

            List<StickerItem> stickerItemList = stickerView.getStickers();
            StickerBitmap stickerBitmap;
            for (StickerItem stickerItem : stickerItemList) {
                stickerBitmap = stickerItem.getStickerBitmap();
                matrix = new Matrix();
                matrix.set(stickerBitmap.getTransform().getMatrix());
                matrix.postScale(widthRatio, heightRatio);
                canvas.drawBitmap(stickerBitmap.getBitmap(), matrix, paint);
            }

            Bitmap graffiti = graffitiView.createGraffitiBitmap(targetWidth, targetHeight);
            if (graffiti != null) {
                canvas.drawBitmap(graffiti, 0f, 0f, null);
            }

            if (callback != null) {
                callback.onSuccess(result);
            }
        } catch (Throwable e) {
            callback.onError(e);
        }
    }

    /**
     * Runs when a sticker border is about to show, so only the sticker carries a selection.
     */
    private void hideBarsAndNotify() {
        clearSelection();
        if (collageTouchMaskView != null
                && collageTouchMaskView.getSinglePhotoEditorBarVisibilityChangeListener() != null) {
            collageTouchMaskView.getSinglePhotoEditorBarVisibilityChangeListener().onHide();
        }
    }

    /**
     * Horizontal wins if both flags are set; the public callers pass only one. The flipped bitmap
     * becomes the new source, so the press comparison shows it flipped. onTaskFinished fires even
     * when nothing was flipped, matching the earlier onTaskStarted.
     */
    private void applyFlipToImage(CollageImageDrawer drawer, boolean flipHorizontal, boolean flipVertical) {
        Bitmap src = drawer.getSrc();
        if (src != null) {
            Bitmap bitmap = null;
            if (flipHorizontal) {
                bitmap = BitmapEffects.flipHorizontal(src);
            } else if (flipVertical) {
                bitmap = BitmapEffects.flipVertical(src);
            }

            if (bitmap != null) {
                drawer.setSrc(bitmap);
                drawer.refreshBitmap();
            }
        }

        if (asyncTaskListener != null) {
            asyncTaskListener.onTaskFinished(this);
        }
    }

    /**
     * Sized to the whole view rather than collageRect; setBgRes defers this call through post, so
     * the size is read later on the UI thread.
     */
    private void setBackgroundImage(BackgroundRes bgRes) {
        Bitmap bitmap = bgRes.getBackgroundBitmap(getContext(), getWidth(), getHeight());
        collageImageView.setBackgroundImage(bitmap);
    }

    /**
     * Each animation frame lays out the layers and resizes the template so cells follow the moving
     * rectangle.
     */
    private void onRectAnimationUpdate(RectAnimator animator, Rect rect) {
        layoutChildren(rect);
        collageRes.setSize(rect.width(), rect.height());
    }

    // 布局并设置好各个View的范围
    private void layoutChildren(Rect rect) {
        // Every layer gets the same rectangle, so their coordinate spaces match; renderCollage
        // relies on this when it scales stickers by the template ratios.
        if (collageImageView != null) {
            applyRectLayout(collageImageView, rect);
        }

        if (collageTouchMaskView != null) {
            applyRectLayout(collageTouchMaskView, rect);
        }

        if (frameView != null) {
            applyRectLayout(frameView, rect);
        }

        if (stickerView != null) {
            applyRectLayout(stickerView, rect);
        }

        if (graffitiView != null) {
            applyRectLayout(graffitiView, rect);
        }
    }

    /**
     * The cast needs margin-capable params; FrameLayout's default params are of that kind, so
     * children without params work.
     */
    private void setViewLayout(View view, int width, int height, int left, int top) {
        MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = generateDefaultLayoutParams();
        }
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing when there is no touch mask or no selected cell; this null-check pattern
     * repeats in the nudge, scale and stop methods.
     */
    public void resetSelectedImage() {
        if (collageTouchMaskView == null) {
            return;
        }
        PAImageView imageView = collageTouchMaskView.getCurSelectedCollageImageDrawer();
        if (imageView == null) {
            return;
        }
        imageView.reset();
    }

    /**
     * With no selected cell the press compares the whole collage; otherwise it compares only the
     * selected cell.
     */
    public void dispatchSwapTouch(MotionEvent event) {
        if (collageTouchMaskView.getCurSelectedCollageImageDrawer() == null) {
            swapBitmapsOnTouch(event);
        } else {
            onTouchSelectedImage(event);
        }
    }

    public void flipSelectedHorizontal() {
        applyFlipToSelected(true, false);
    }

    public void flipSelectedVertical() {
        applyFlipToSelected(false, true);
    }

    /**
     * Links each existing drawer to the matching cell of the given template, passing seed along;
     * the template needs at least as many cells as there are drawers. Unlike setCollageRes, this
     * does not store the template in the collageRes field.
     */
    public void updateCollage(CollageRes collageRes, int seed) {
        if (collageRes == null || srcBitmaps == null) {
            return;
        }
        if (collageDrawers != null) {
            List<CollageInfo> collageInfos = collageRes.getCollageInfos();
            CollageInfo collageInfo;
            for (int i = 0; i < collageDrawers.size(); i++) {
                CollageImageDrawer collageImageDrawer = collageDrawers.get(i);
                collageInfo = collageInfos.get(i);
                collageImageDrawer.updateCollageInfo(collageInfo, seed);
            }
            if (collageImageView != null) {
                collageImageView.refresh();
            }
        } else {
            collageDrawers = new ArrayList<>();
            List<CollageInfo> collageInfos = collageRes.getCollageInfos();
            CollageInfo collageInfo;
            CollageImageDrawer collageImageDrawer;
            for (int i = 0; i < collageInfos.size(); i++) {
                collageInfo = collageInfos.get(i);
                collageImageDrawer = new CollageImageDrawer(getContext());
                collageImageDrawer.updateCollageInfo(collageInfo, seed);
                collageImageDrawer.setIndexAtCollage(i);
                collageImageDrawer.setBitmap(srcBitmaps.get(i));
                collageDrawers.add(collageImageDrawer);
            }
            if (collageImageView != null) {
                addView(collageImageView);
            }
            if (collageImageView != null) {
                collageImageView.setCollageImageDrawers(collageDrawers);
            }
            collageTouchMaskView = null;
            stickerView = null;
            graffitiView = null;
        }
    }

    /**
     * A non-positive scale means "match the view". Example: 0 on a 1080×1920 view becomes 0.5625,
     * and the rectangle fills the view.
     */
    public void applyScale(float scale, boolean useAnim) {
        this.scale = scale;
        if (this.scale <= 0) {
            this.scale = getWidth() * 1f / getHeight();
        }

        Rect collageRect = computeCollageRect(this.scale);
        Rect oldRect = this.collageRect;
        this.collageRect = collageRect;

        if (collageTouchMaskView != null) {
            // Index -1 leaves no cell selected before the area changes size.
            collageTouchMaskView.setSelectedIndex(-1);
        }

        if (!useAnim) {
            layoutChildren(collageRect);
            collageRes.setSize(collageRect.width(), collageRect.height());
        } else {
            // Over 300 ms each frame goes through onRectAnimationUpdate; the collageRect field
            // already holds the final rectangle while frames are in between.
            RectAnimator.of(oldRect, collageRect)
                    .setDuration(300L)
                    .setUpdateListener((animator, animatedRect) -> onRectAnimationUpdate(animator, animatedRect))
                    .start();
        }
    }

    /**
     * Only the sticker and graffiti layers are toggled; the cell, mask and frame layers stay
     * visible.
     */
    public void showChildViews() {
        if (stickerView != null && stickerView.getVisibility() != VISIBLE) {
            stickerView.setVisibility(VISIBLE);
        }

        if (graffitiView != null && graffitiView.getVisibility() != VISIBLE) {
            graffitiView.setVisibility(VISIBLE);
        }
    }

    /**
     * Each nudge moves the selected image by 6 dp turned into pixels; positive y is down in view
     * coordinates.
     */
    public void nudgeDown() {
        if (collageTouchMaskView == null) return;
        PAImageView imageView = collageTouchMaskView.getCurSelectedCollageImageDrawer();
        if (imageView == null) return;
        imageView.translate(0f, DimenUtil.dp2px(getContext(), 6));
    }

    public void nudgeLeft() {
        if (collageTouchMaskView == null) return;
        PAImageView imageView = collageTouchMaskView.getCurSelectedCollageImageDrawer();
        if (imageView == null) return;
        imageView.translate(-DimenUtil.dp2px(getContext(), 6), 0f);
    }

    public void nudgeRight() {
        if (collageTouchMaskView == null) return;
        PAImageView imageView = collageTouchMaskView.getCurSelectedCollageImageDrawer();
        if (imageView == null) return;
        imageView.translate(DimenUtil.dp2px(getContext(), 6), 0f);
    }

    public void nudgeUp() {
        if (collageTouchMaskView == null) return;
        PAImageView imageView = collageTouchMaskView.getCurSelectedCollageImageDrawer();
        if (imageView == null) return;
        imageView.translate(0f, -DimenUtil.dp2px(getContext(), 6));
    }

    /**
     * Factors 0.93 and 1.07 are passed to the selected image's scale method per call.
     */
    public void scaleSelectedDown() {
        if (collageTouchMaskView == null) return;
        PAImageView imageView = collageTouchMaskView.getCurSelectedCollageImageDrawer();
        if (imageView == null) return;
        imageView.scale(0.93f);
    }

    public void scaleSelectedUp() {
        if (collageTouchMaskView == null) return;
        PAImageView imageView = collageTouchMaskView.getCurSelectedCollageImageDrawer();
        if (imageView == null) return;
        imageView.scale(1.07f);
    }

    public void addSticker(Bitmap bitmap) {
        if (stickerView != null) {
            stickerView.addSticker(bitmap);
        }
    }

    public void stopSelectedImage() {
        if (collageTouchMaskView == null) {
            return;
        }
        PAImageView imageView = collageTouchMaskView.getCurSelectedCollageImageDrawer();
        if (imageView == null) {
            return;
        }
        imageView.stop();
    }

    /**
     * The whole export, including every callback, runs inside the AsyncExecutor task.
     */
    public void renderCollageAsync(RenderCallback callback) {
        AsyncExecutor.execute(() -> renderCollageDefault(callback));
    }

    public List<CollageImageDrawer> getCollageDrawers() {
        return collageDrawers;
    }

    public CollageImageView getCollageImageView() {
        return collageImageView;
    }

    /**
     * Null until the first layout pass with a real size.
     */
    public Rect getCollageRect() {
        return collageRect;
    }

    public CollageRes getCollageRes() {
        return collageRes;
    }

    public CollageTouchMaskView getCollageTouchMaskView() {
        return collageTouchMaskView;
    }

    /**
     * Null both when there is no touch mask and when no cell is selected.
     */
    public CollageImageDrawer getCurSelectedCollageImageDrawer() {
        return collageTouchMaskView != null ? collageTouchMaskView.getCurSelectedCollageImageDrawer() : null;
    }

    public FrameView getFrameView() {
        return frameView;
    }

    public GraffitiView getGraffitiView() {
        return graffitiView;
    }

    public float getScale() {
        return scale;
    }

    public StickerView getStickerView() {
        return stickerView;
    }

    public void clearSelection() {
        if (collageTouchMaskView != null) {
            collageTouchMaskView.clearSelection();
        }
    }

    /**
     * INVISIBLE keeps these layers' layout, so showChildViews needs no new layout.
     */
    public void hideChildViews() {
        if (stickerView != null && stickerView.getVisibility() == VISIBLE) {
            stickerView.setVisibility(INVISIBLE);
        }

        if (graffitiView != null && graffitiView.getVisibility() == VISIBLE) {
            graffitiView.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the first changed pass with a real size sets up the area; later layout changes such
        // as resizes leave it alone.
        if (laidOut || !changed || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        laidOut = true;
        Rect collageRect = computeCollageRect(scale);
        layoutChildren(collageRect);
        this.collageRect = collageRect;
    }

    /**
     * Colour backgrounds apply at once; image backgrounds are loaded through post at the view's
     * size.
     */
    public void setBgRes(BackgroundRes bgRes) {
        if (bgRes == null || collageImageView == null) {
            return;
        }

        if (bgRes.isColorBackground()) {
            collageImageView.setBgColor(bgRes.getColor());
        } else {
            post(() -> setBackgroundImage(bgRes));
        }
    }

    public void setCanCancelAlreadySelectedCollage(boolean canCancelAlreadySelectedCollage) {
        if (collageTouchMaskView != null) {
            collageTouchMaskView.setCanCancelAlreadySelectedCollage(canCancelAlreadySelectedCollage);
        }
    }

    /**
     * The first call builds one drawer per cell from the source lists and attaches the layers.
     * Later calls link the same drawers to the new template's cells by index, so both templates
     * need at least as many cells as there are drawers.
     */
    public void setCollageRes(CollageRes collageRes) {
        if (collageRes == null || srcBitmaps == null) {
            return;
        }

        CollageRes oldCollageRes = this.collageRes;
        this.collageRes = collageRes;
        if (collageDrawers != null) {
            List<CollageInfo> collageInfos = collageRes.getCollageInfos();
            CollageImageDrawer collageDrawer;
            CollageInfo collageInfo;
            for (int i = 0; i < collageDrawers.size(); i++) {
                // The old cell drops its drawer before the new cell takes it, so each drawer is
                // linked from one template at a time.
                if (oldCollageRes != null) {
                    collageInfo = oldCollageRes.getCollageInfos().get(i);
                    collageInfo.setCollageImageDrawer(null);
                }
                collageDrawer = collageDrawers.get(i);
                collageInfo = collageInfos.get(i);
                collageInfo.setCollageImageDrawer(collageDrawer);
                collageDrawer.setCollageInfo(collageInfo);
            }
            if (collageImageView != null) {
                boolean canCancelSort = false;
                // canCancelSort is true only when both the old and new templates are sortable.
                if (this.collageRes.isSortable()) {
                    if (oldCollageRes != null && oldCollageRes.isSortable()) {
                        canCancelSort = true;
                    }
                }
                collageImageView.refreshLayout(canCancelSort);
            }
            if (collageTouchMaskView != null) {
                collageTouchMaskView.setCollageRes(collageRes);
                collageTouchMaskView.setSelectedIndex(-1);
            }
        } else {
            collageDrawers = new ArrayList<>();
            List<CollageInfo> collageInfos = collageRes.getCollageInfos();
            CollageInfo collageInfo;
            CollageImageDrawer collageDrawer;
            for (int i = 0; i < collageInfos.size(); i++) {
                collageInfo = collageInfos.get(i);
                // init runs only on the first build; on later calls the new template's cells are
                // linked without it.
                collageInfo.init();
                collageDrawer = new CollageImageDrawer(getContext());
                collageDrawer.setCollageInfo(collageInfo);
                collageDrawer.setIndexAtCollage(i);
                collageDrawer.setSrc(srcBitmaps.get(i));
                collageDrawer.setSrcFilterIcon(srcFilterIcons.get(i));
                if (srcUris != null) {
                    collageDrawer.setUri(srcUris.get(i));
                }
                collageDrawer.setBitmap(srcBitmaps.get(i));
                collageInfo.setCollageImageDrawer(collageDrawer);
                collageDrawers.add(collageDrawer);
            }

            // Add order sets drawing order: later children draw on top.
            if (collageImageView != null) {
                addView(collageImageView);
            }
            if (collageTouchMaskView != null) {
                addView(collageTouchMaskView);
            }
            if (frameView != null) {
                addView(frameView);
            }
            if (stickerView != null) {
                addView(stickerView);
            }
            if (graffitiView != null) {
                addView(graffitiView);
            }

            if (collageImageView != null) {
                collageImageView.setCollageImageDrawers(collageDrawers);
            }
            if (collageTouchMaskView != null) {
                collageTouchMaskView.setCollageRes(collageRes);
                collageTouchMaskView.setCollageDrawers(collageDrawers);
                collageTouchMaskView.setSelectedIndex(-1);
            }
        }
    }

    /**
     * The image layer and the touch mask receive the same corner value.
     */
    public void setCorner(int corner) {
        if (collageImageView != null) {
            collageImageView.setCorner(corner);
        }

        if (collageTouchMaskView != null) {
            collageTouchMaskView.setCorner(corner);
        }
    }

    /**
     * With no selected cell the filter goes to every cell; otherwise it goes only to the selected
     * one.
     */
    public void setFilterRes(FilterRes filterRes) {
        if (getCurSelectedCollageImageDrawer() == null) {
            setResAsync(filterRes, ResType.Filter);
        } else {
            setResOnSelected(filterRes, ResType.Filter);
        }
    }

    public void setGlitchRes(GlitchRes glitchRes) {
        if (getCurSelectedCollageImageDrawer() == null) {
            setResAsync(glitchRes, ResType.Glitch);
        } else {
            setResOnSelected(glitchRes, ResType.Glitch);
        }
    }

    /**
     * After the spacing changes, the selection is updated to the selected cell's info; nothing
     * happens until a template is set.
     */
    public void setInnerWidth(int innerSpace) {
        if (collageRes != null) {
            collageRes.setInnerWidth(innerSpace);
            if (collageTouchMaskView != null) {
                CollageImageDrawer collageDrawer = collageTouchMaskView.getCurSelectedCollageImageDrawer();
                if (collageDrawer != null) {
                    collageTouchMaskView.updateSelection(collageDrawer.getCollageInfo());
                }
            }
        }
    }

    public void setOnAsyncTaskListener(OnAsyncTaskListener listener) {
        asyncTaskListener = listener;
    }

    /**
     * Forwarded to the touch mask; its onHide also runs from hideBarsAndNotify.
     */
    public void setOnSinglePhotoEditorBarVisibilityChangeListener(OnSinglePhotoEditorBarVisibilityChangeListener listener) {
        if (collageTouchMaskView != null) {
            collageTouchMaskView.setOnSinglePhotoEditorBarVisibilityChangeListener(listener);
        }
    }

    public void setOnSwapPhotoFinishListener(OnSwapPhotoFinishListener listener) {
        if (collageTouchMaskView != null) {
            collageTouchMaskView.setOnSwapPhotoFinishListener(listener);
        }
    }

    public void setOuterWidth(int outerSpace) {
        if (collageRes != null) {
            collageRes.setOuterWidth(outerSpace);
            if (collageTouchMaskView != null) {
                CollageImageDrawer collageDrawer = collageTouchMaskView.getCurSelectedCollageImageDrawer();
                if (collageDrawer != null) {
                    collageTouchMaskView.updateSelection(collageDrawer.getCollageInfo());
                }
            }
        }
    }

    /**
     * Always animates; use applyScale with false for an instant change.
     */
    public void setScale(float scale) {
        applyScale(scale, true);
    }

    /**
     * Stored as given; read when the first setCollageRes builds the drawers.
     */
    public void setSrcBitmaps(List<Bitmap> srcBitmaps) {
        this.srcBitmaps = srcBitmaps;
    }

    public void setSrcFilterIconList(List<Bitmap> srcFilterIcons) {
        this.srcFilterIcons = srcFilterIcons;
    }

    public void setSrcUris(List<Uri> srcUris) {
        this.srcUris = srcUris;
    }

    /**
     * Forwarded to the touch mask, which reports finished swaps through OnSwapPhotoFinishListener.
     */
    public void setSwapMode(boolean swapMode) {
        if (collageTouchMaskView != null) {
            collageTouchMaskView.setSwapMode(swapMode);
        }
    }
}
