/*
 * Runs a collage editor screen. onCreate wires the views and then loads the selected photos on an
 * executor thread while a loading overlay shows. When bitmaps exist, it creates several panels on
 * the UI thread and then gives the sources and first template to the collage view. Bottom-bar
 * clicks open an editing panel, which is tracked in currentFuncView: the bottom bar slides away,
 * the top bar fades and the collage rises, and hideFuncView undoes all three. The collage view's
 * onShow/onHide callbacks either point the open filter or glitch panel at the selected photo or
 * toggle a per-photo edit bar with crop and move actions. Saving renders the collage and writes a
 * PNG through ImageSaver.
 */
package photogrid.collagemaker.photocollage.squarefit.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import photogrid.collagemaker.photocollage.squarefit.data.CollageData;
import photogrid.collagemaker.photocollage.squarefit.helper.ActivityInitHelper;
import photogrid.collagemaker.photocollage.squarefit.libcollage.R;
import photogrid.collagemaker.photocollage.squarefit.libcollage.data.model.CollageRes;
import photogrid.collagemaker.photocollage.squarefit.libcollage.core.view.CollageImageDrawer;
import photogrid.collagemaker.photocollage.squarefit.libcollage.core.view.PACollageView;
import photogrid.collagemaker.photocollage.squarefit.libcollage.core.view.RenderCallbackHelper;
import photogrid.collagemaker.photocollage.squarefit.libcommon.crop.view.CropView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.BackgroundView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.BlurView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.BottomBarListener;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.FilterListenerHelper;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.FilterPanel;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.FramePanel;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.FuncView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.GlitchListenerHelper;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.GlitchPanel;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.GraffitiPanel;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.ScaleView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.SinglePhotoEditView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.StickerView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.BackgroundRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.FilterRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.FrameRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.GlitchRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.RatioItem;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.StickerRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.ratio.EventLogger;
import photogrid.collagemaker.photocollage.squarefit.libcommon.ui.activity.BaseActivity;
import photogrid.collagemaker.photocollage.squarefit.libcommon.ui.activity.BaseEditActivity;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.AsyncExecutor;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.DimenUtil;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.ImageSaver;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.SaveListener;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.SaveProgressUtil;
import photogrid.collagemaker.photocollage.squarefit.libcommon.vip.PAVipTipView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.vip.VipManager;
import photogrid.collagemaker.photocollage.squarefit.text.ui.PATextView;
import photogrid.collagemaker.photocollage.squarefit.ui.CollageAdjustView;
import photogrid.collagemaker.photocollage.squarefit.ui.PACollageBottomBarView;
import photogrid.collagemaker.photocollage.squarefit.ui.TemplateView;

/**
 * Serves as the bottom bar's listener, the click listener for the back and save buttons, and the
 * collage view's listener for the per-photo edit bar's visibility.
 */
public abstract class PAAbsCollageActivity extends BaseEditActivity implements BottomBarListener.FuncBarListener, View.OnClickListener, PACollageView.OnSinglePhotoEditorBarVisibilityChangeListener {
    private ViewGroup rootLayout;
    private PAVipTipView vipTipView;
    private View topBar;
    private PACollageBottomBarView bottomBar;
    private View loadingView;
    private ViewGroup bottomFuncContainer;
    private AVLoadingIndicatorView loadingIndicator;
    private PACollageView collageView;
    private TemplateView templateView;
    private ScaleView scaleView;
    private StickerView stickerView;
    private FramePanel frameView;

    private BackgroundView backgroundView;
    private BlurView blurView;

    private PATextView textView;

    private FilterPanel filterView;

    private GlitchPanel glitchView;

    private CollageAdjustView adjustView;

    private GraffitiPanel graffitiView;

    /**
     * The panel opened by showFuncView, or null when none is open. hideFuncView and the panel-swap
     * path of onShow clear it. onShow, onHide, onTextClicked and onBackPressed all branch on it.
     */
    private FuncView currentFuncView;

    private SinglePhotoEditView singlePhotoEditView;

    /**
     * Parent that receives singlePhotoEditView the first time onShow creates it.
     */
    private ViewGroup singlePhotoEditContainer;

    /**
     * Assigned on the loader thread in loadSelectedPhotos. The blur panel, the template panel and
     * updateCollageSize all read it, so they can only run after loading.
     */
    private CollageData collageData;

    /**
     * Pixel distance the collage view moves up while a panel is open. It comes from
     * DimenUtil.dp2px(75) in onCreate.
     */
    private int panelOffset;
    /**
     * VIP state cached at creation. It lets onResume refresh the panels only on the first resume
     * after the state turns VIP, then skip all later checks.
     */
    private boolean isVip;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_collage);
        panelOffset = DimenUtil.dp2px(this, 75.0F);
        // initViews must come first because initCollageWithLoading calls showLoading, which uses
        // the loading views that initViews finds.
        initViews();
        initCollageWithLoading();
        isVip = VipManager.isVip();
    }

    /**
     * If the state was already VIP, nothing happens. Otherwise a switch to VIP since the last
     * check hides the tip and tells each existing panel to refresh. The null checks are needed
     * because panels are created lazily; the frame panel exists only after its first use.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isVip) {
            return;
        }
        if (VipManager.isVip()) {
            isVip = true;
            hideVipTip();
            if (stickerView != null) {
                stickerView.refreshVipState();
            }
            if (frameView != null) {
                frameView.refreshVipState();
            }
            if (backgroundView != null) {
                backgroundView.refreshVipState();
            }

            if (filterView != null) {
                filterView.refreshVipState();
            }
            if (glitchView != null) {
                glitchView.refreshVipState();
            }

        }
    }

    private void applyTemplate(CollageRes collageRes) {
        collageView.setCollageRes(collageRes);
    }

    /**
     * Scale panel callback. It applies the ratio and, if the collage view reports a rect, resizes
     * the other templates on an executor thread. A null rect skips only the resize; the new scale
     * is still set.
     */
    private void applyScale(RatioItem ratioItem) {
        collageView.setScale(ratioItem.getScale());
        Rect collageRect = collageView.getCollageRect();
        if (collageRect == null)
            return;
        AsyncExecutor.submit(() -> updateCollageSize(collageRect));
    }

    /**
     * Sticker panel callback. The sticker is built with the application context, not with the
     * activity.
     */
    private void applySticker(StickerRes stickerRes) {
        collageView.addSticker(stickerRes.createSticker(getApplicationContext()));
    }

    private void applyBackground(BackgroundRes bg) {
        collageView.setBgRes(bg);
    }

    /**
     * Callback for a finished swap. The two indexes are not used; only the edit bar is refreshed
     * so it matches the new arrangement.
     */
    private void onSwapPhotos(int oldIndex, int newIndex) {
        if (singlePhotoEditView != null) {
            singlePhotoEditView.refreshState();
        }
    }

    /**
     * Reached when no source bitmap was decoded. It shows a toast and finishes the activity, so no
     * collage setup is done.
     */
    private void showReselectTip() {
        Toast.makeText(PAAbsCollageActivity.this, R.string.please_reselect_photo_tip, Toast.LENGTH_SHORT)
                .show();
        finish();
    }

    /**
     * Runs off the UI thread. Every template except the one set on the collage view gets the
     * rect's size; for example, a 1080x810 rect sets each of the others to 1080 by 810. The match
     * is by reference, so only that exact object is skipped.
     */
    private void updateCollageSize(Rect collageRect) {
        List<CollageRes> collageResList = collageData.getCollageResList();
        for (CollageRes collageRes : collageResList) {
            if (collageRes != collageView.getCollageRes()) {
                collageRes.setSize(collageRect.width(), collageRect.height());
            }
        }
    }

    /**
     * Final start-up step, posted from initCollageView. hideAllFuncViews dereferences the five
     * pre-created panels; this works because prepareFuncViews was queued on the UI thread before
     * initCollageView. The collage then fades to full opacity over 300 ms, and the overlay shown
     * in initCollageWithLoading is hidden.
     */
    private void showCollageAnimated() {
        hideAllFuncViews();
        collageView.animate().alpha(1.0F).setDuration(300)
                .start();
        hideLoading();
    }

    /**
     * Gives the sources and the template at index 0 to the collage view, so the template list must
     * not be empty. The reveal is posted to a Handler made here on the UI thread, so it runs only
     * after this message returns.
     */
    private void initCollageView() {
        collageView.setSrcBitmaps(collageData.getSrcBitmaps());
        collageView.setSrcFilterIconList(collageData.getSrcFilterIcons());
        collageView.setSrcUris(collageData.getSrcUris());
        CollageRes collageRes = collageData.getCollageResList().get(0);
        collageView.setCollageRes(collageRes);
        new Handler().post(this::showCollageAnimated);
    }

    /**
     * Runs on the executor thread that initCollageWithLoading started. The target is square with
     * the screen width as each side: a width of 1080 gives 1080 by 1080. Thumbnails use the same
     * dp2px(60) value for width and height.
     */
    private void loadSelectedPhotos() {
        Intent intent = getIntent();
        ArrayList mediaItems = intent.getParcelableArrayListExtra("key_selected_media_items");
        Context context = getApplicationContext();
        int width = DimenUtil.getScreenWidth(context);
        int height = width;
        int thumbnailSize = DimenUtil.dp2px(context, 60.0F);
        collageData = new CollageData(context, mediaItems, width, height, thumbnailSize, thumbnailSize);
        Runnable r;
        List<Bitmap> bitmaps = collageData.getSrcBitmaps();
        // With no bitmaps, only the toast-and-finish runnable is posted. Otherwise
        // prepareFuncViews is queued, prepare() runs here on the loader thread, and then
        // initCollageView is queued. Because this is not the UI thread, runOnUiThread posts each
        // runnable, and they run in that order.
        if (bitmaps == null || bitmaps.isEmpty()) {
            r = () -> showReselectTip();
        } else {
            r = () -> {
                prepareFuncViews();
            };
            runOnUiThread(r);
            collageData.prepare();
            EventLogger.log();

            r = () -> initCollageView();
        }
        runOnUiThread(r);
    }

    /**
     * Dismiss listener for every panel. The panel that reports is ignored; hideFuncView closes
     * whatever currentFuncView holds.
     */
    private void onFuncViewDismissed(FuncView funcView) {
        hideFuncView();
    }

    private void saveCollage() {
        exportCollage();
    }

    // Creates the panels up front, almost transparent, so they are ready before first use
    private void prepareFuncViews() {
        // Each call with false creates a panel and adds it to the container without opening it.
        // The 0.01 alpha keeps the panels almost invisible until showCollageAnimated makes them
        // INVISIBLE. The blur panel needs collageData, which is set by this point.
        showFilterView(false);
        filterView.setAlpha(0.01F);
        showStickerView(false);
        stickerView.setAlpha(0.01F);
        showGlitchView(false);
        glitchView.setAlpha(0.01F);
        showBackgroundView(false);
        backgroundView.setAlpha(0.01F);
        showBlurView(false);
        blurView.setAlpha(0.01F);
    }

    /**
     * Shows the saving dialog, renders the collage asynchronously, and saves it as a PNG in DCIM.
     * On success the saved path goes to dismissAndNavigate. A render error or a save failure
     * passes null instead, and only the render error also shows a toast. Both failures post to the
     * UI thread, but onSaved calls dismissAndNavigate directly.
     */
    private void exportCollage() {
        showSavingDialog();
        collageView.renderCollageAsync(new PACollageView.RenderCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                ImageSaver.saveBitmap(getApplicationContext(), bitmap, ImageSaver.Directory.DCIM, Bitmap.CompressFormat.PNG, new SaveListener.Callback() {
                    @Override
                    public void onProgress(int progress) {
                        // Here this is the SaveListener callback, not the activity, so the helper
                        // receives the callback itself.
                        SaveProgressUtil.dispatchProgress(this, progress);
                    }

                    @Override
                    public void onSaved(String savedPath, Uri uri) {
                        dismissAndNavigate(savedPath);
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        runOnUiThread(() -> showSaveError());
                    }

                    private void showSaveError() {
                        dismissAndNavigate(null);
                    }

                });
            }

            @Override
            public void onProgress(int progress) {
                // Here this is the RenderCallback instance passed to the helper.
                RenderCallbackHelper.dispatchProgress(this, progress);
            }

            @Override
            public void onError(Throwable throwable) {
                runOnUiThread(() -> showSaveError());
            }

            private void showSaveError() {
                dismissAndNavigate(null);
                Toast.makeText(getApplicationContext(), R.string.save_image_error_tip, Toast.LENGTH_SHORT).show();
            }


        });
    }

    /**
     * Shows the overlay before loading starts. It stays up until showCollageAnimated hides it, or
     * until the activity finishes when no photos loaded.
     */
    private void initCollageWithLoading() {
        showLoading();
        AsyncExecutor.execute(this::loadSelectedPhotos);
    }

    /**
     * Opens a panel and registers the dismiss listener again on each open. Over 300 ms, the bottom
     * bar slides down by its own height and fades out, the top bar fades, and the collage moves up
     * by panelOffset. The status bar turns black.
     */
    private void showFuncView(FuncView funcView) {
        funcView.show();
        funcView.setOnFuncViewListener(this::onFuncViewDismissed);
        bottomBar.animate().translationY(bottomBar.getHeight()).alpha(0.0F).setDuration(300).start();
        // The end listener stays on topBar's ViewPropertyAnimator for later animations. That is
        // why hideFuncView and onShow call setListener(null) before fading the bar back in;
        // otherwise the fade-in would end by making it INVISIBLE again.
        topBar.animate().alpha(0.0F).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                topBar.setVisibility(View.INVISIBLE);
            }
        }).start();
        collageView.animate().translationY(-panelOffset).setDuration(300).start();
        currentFuncView = funcView;
        setStatusBarColor2(BaseActivity.blackColor);
    }

    /**
     * Creates the adjust panel on first use and keeps it. Its two slider values go straight to the
     * collage's inner and outer border widths.
     */
    private void showAdjustView() {
        if (adjustView == null) {
            adjustView = new CollageAdjustView(this);
            adjustView.setOnCollageAdjustListener(new CollageAdjustView.AdjustListener() {
                @Override
                public void onInnerWidthChanged(int progress) {
                    collageView.setInnerWidth(progress);
                }

                @Override
                public void onOuterWidthChanged(int progress) {
                    collageView.setOuterWidth(progress);
                }
            });
            bottomFuncContainer.addView(adjustView);
        }
        showFuncView(adjustView);
    }

    /**
     * Creates the background panel once. With false it is only created and attached, as
     * prepareFuncViews needs.
     */
    private void showBackgroundView(boolean show) {
        if (backgroundView == null) {
            backgroundView = new BackgroundView(this, BackgroundView.BgType.CollageBgType);
            backgroundView.setVipTipView(vipTipView);
            backgroundView.setOnBgListener(this::applyBackground);
            bottomFuncContainer.addView(backgroundView);
        }

        // Runs on every call, not only at creation. prepareFuncViews builds the background panel
        // before the blur panel, so a later call is what passes the created blurView.
        backgroundView.setBottomBlurView(blurView);

        if (show)
            showFuncView(backgroundView);
    }

    /**
     * Builds the blur panel from the source bitmaps, so collageData must already be loaded. Its
     * load callbacks go through runOnUiThread, so they may arrive on any thread.
     */
    private void showBlurView(boolean show) {
        if (blurView == null) {
            blurView = new BlurView(this, collageData.getSrcBitmaps(), BackgroundView.BgType.CollageBgType);
            blurView.setOnFuncBlurViewListener(new BlurView.BlurListener() {
                @Override
                public void onLoadFinished() {
                    runOnUiThread(() -> hideLoading());
                }

                @Override
                public void onBgSelected(BackgroundRes bgRes) {
                    collageView.setBgRes(bgRes);
                }

                @Override
                public void onLoadStart() {
                    runOnUiThread(() -> showLoading());
                }
            });
            bottomFuncContainer.addView(blurView);
        }
        // Reverse link to the background panel, also set again on every call.
        blurView.setBottomBgView(backgroundView);

        if (show)
            showFuncView(blurView);
    }

    /**
     * Creates the drawing panel once and binds it to the collage view's own graffiti view, so
     * strokes are drawn on the collage.
     */
    private void showDrawView() {
        if (graffitiView == null) {
            graffitiView = new GraffitiPanel(this);
            graffitiView.setGraffitiView(collageView.getGraffitiView());
            bottomFuncContainer.addView(graffitiView);
        }
        showFuncView(graffitiView);
    }

    private void openFilterView() {
        showFilterView(true);
    }

    /**
     * Creates the filter panel once. Compare touches go to the collage's swap-touch handler. A
     * filter is applied when selected and again when the slider stops; progress changes go through
     * FilterListenerHelper with the listener itself.
     */
    private void showFilterView(boolean show) {
        if (filterView == null) {
            filterView = new FilterPanel(this, null);
            filterView.setVipTipView(vipTipView);
            filterView.setOnFilterListener(new FilterPanel.FilterListener() {
                @Override
                public void onContrastTouch(MotionEvent e) {
                    collageView.dispatchSwapTouch(e);
                }

                @Override
                public void onFilterSelected(FilterRes filterRes) {
                    collageView.setFilterRes(filterRes);
                }

                @Override
                public void onFilterProgressChanged(FilterRes startingFilterRes, int progress) {
                    FilterListenerHelper.dispatchProgressChanged(this, startingFilterRes, progress);
                }

                @Override
                public void onFilterProgressStopped(FilterRes curFilterRes, int progress) {
                    collageView.setFilterRes(curFilterRes);
                }
            });
            bottomFuncContainer.addView(filterView);
        }
        // Opening it hides the collage's child views until hideFuncView shows them again. The
        // preview starts from the selected photo's icon and filter, with animation. With no photo
        // selected, it gets a null bitmap and the panel's own current filter, without animation.
        if (show) {
            collageView.hideChildViews();
            showFuncView(filterView);
            CollageImageDrawer dr = collageView.getCurSelectedCollageImageDrawer();
            if (dr != null) {
                filterView.setFilterWithBitmapAnimated(dr.getSrcFilterIcon(), dr.getFilterRes());
            } else {
                filterView.setFilterWithBitmap(null, filterView.getCurSelectedFilterRes());
            }

        }
    }

    /**
     * Creates the frame panel once. Slider progress and selection both set the collage frame
     * view's frame and differ only in the boolean flag. Compare touches go to that frame view.
     */
    private void showFrameView() {
        if (frameView == null) {
            frameView = new FramePanel(this);
            frameView.setVipTipView(vipTipView);
            frameView.setOnFrameListener(new FramePanel.FrameListener() {
                @Override
                public void onFrameProgressChanged(FrameRes frame, int progress) {
                    collageView.getFrameView().setFrame(frame, true);
                }

                @Override
                public void onContrastTouch(MotionEvent e) {
                    collageView.getFrameView().onCompareTouch(e);
                }

                @Override
                public void onFrameSelected(FrameRes currentFrame) {
                    collageView.getFrameView().setFrame(currentFrame, false);
                }
            });
            bottomFuncContainer.addView(frameView);
        }
        showFuncView(frameView);
    }

    /**
     * Same pattern as the filter panel, using GlitchListenerHelper and setGlitchRes.
     */
    private void showGlitchView(boolean show) {
        if (glitchView == null) {
            glitchView = new GlitchPanel(this, null);
            glitchView.setVipTipView(vipTipView);
            glitchView.setOnGlitchListener(new GlitchPanel.GlitchListener() {
                @Override
                public void onContrastTouch(MotionEvent e) {
                    collageView.dispatchSwapTouch(e);
                }

                @Override
                public void onGlitchSelected(GlitchRes glitchRes) {
                    collageView.setGlitchRes(glitchRes);
                }

                @Override
                public void onGlitchProgressChanged(GlitchRes startingGlitchRes, int progress) {
                    GlitchListenerHelper.dispatchProgressChanged(this, startingGlitchRes, progress);
                }

                @Override
                public void onGlitchProgressStopped(GlitchRes curGlitchRes, int progress) {
                    collageView.setGlitchRes(curGlitchRes);
                }
            });
            bottomFuncContainer.addView(glitchView);
        }
        // As with filters, child views are hidden and the preview comes from the selected photo.
        // Unlike filters, the no-selection case also uses the animated setter.
        if (show) {
            collageView.hideChildViews();
            showFuncView(glitchView);
            CollageImageDrawer dr = collageView.getCurSelectedCollageImageDrawer();
            if (dr != null) {
                glitchView.setGlitchWithBitmapAnimated(dr.getSrcFilterIcon(), dr.getGlitchRes());
            } else {
                glitchView.setGlitchWithBitmapAnimated(null, glitchView.getCurSelectedGlitchRes());
            }

        }
    }

    /**
     * Creates the ratio panel once; each selected item goes to applyScale.
     */
    private void showScaleView() {
        if (scaleView == null) {
            scaleView = new ScaleView(this);
            scaleView.setOnScaleListener(this::applyScale);
            bottomFuncContainer.addView(scaleView);
        }
        showFuncView(scaleView);
    }

    /**
     * Creates the sticker panel once. With false it is only created, as prepareFuncViews needs.
     */
    private void showStickerView(boolean show) {
        if (stickerView == null) {
            stickerView = new StickerView(this);
            stickerView.setVipTipView(vipTipView);
            stickerView.setOnStickerListener(this::applySticker);

            bottomFuncContainer.addView(stickerView);
        }

        if (show)
            showFuncView(stickerView);
    }

    /**
     * The template panel is built over collageData, so it can open only after loading is done.
     */
    private void showTemplateView() {
        if (templateView == null) {
            templateView = new TemplateView(this, collageData);
            templateView.setOnTemplateListener(this::applyTemplate);
            bottomFuncContainer.addView(templateView);
        }
        showFuncView(templateView);
    }

    /**
     * Text editing is not a FuncView. Any open panel is closed first, then the text view's editor
     * is shown. It does nothing if findViewById in initTextView returned null.
     */
    private void onTextClicked() {
        if (textView == null)
            return;
        if (currentFuncView != null) {
            hideFuncView();
        }
        textView.showEditor();
    }

    /**
     * Reverses showFuncView and does nothing if no panel is open. The bottom bar's alpha is reset
     * at once because showFuncView faded it to 0, then the bar slides back. The top bar is made
     * visible before its fade-in so the fade can be seen. The selection is cleared, child views
     * return, deselecting is allowed again, and the status bar turns dark gray.
     */
    private void hideFuncView() {
        if (currentFuncView == null)
            return;
        currentFuncView.hide();
        bottomBar.setAlpha(1.0F);
        bottomBar.animate().translationY(0).setDuration(300).start();
        topBar.setVisibility(View.VISIBLE);
        topBar.animate().alpha(1.0F).setDuration(300).setListener(null).start();
        collageView.animate().translationY(0).setDuration(300).start();
        collageView.clearSelection();
        collageView.showChildViews();
        collageView.setCanCancelAlreadySelectedCollage(true);
        currentFuncView = null;
        hideVipTip();
        setStatusBarColor2(BaseActivity.darkGrayColor);
    }

    /**
     * Dereferences all five panels that prepareFuncViews creates, so it can only run after that
     * step.
     */
    private void hideAllFuncViews() {
        filterView.setVisibility(View.INVISIBLE);
        stickerView.setVisibility(View.INVISIBLE);
        glitchView.setVisibility(View.INVISIBLE);
        backgroundView.setVisibility(View.INVISIBLE);
        blurView.setVisibility(View.INVISIBLE);
    }

    private void hideVipTip() {
        vipTipView.hide();
    }

    /**
     * ActivityInitHelper.init runs before the lookup. The text view is linked to the collage
     * view's sticker view, so collageView must already be set; initViews calls this last.
     */
    private void initTextView() {
        ActivityInitHelper.init(this);
        textView = findViewById(R.id.instaTextView3);
        textView.setVipTipView(vipTipView);
        textView.setStickerView(collageView.getStickerView());
    }

    /**
     * vipTipView is found first because the text view and later panels are given it. The collage's
     * start and finish callbacks for async tasks toggle the overlay through runOnUiThread.
     */
    private void initViews() {
        vipTipView = findViewById(R.id.view_vip_tip);
        vipTipView.setActivity(this);
        rootLayout = findViewById(R.id.root);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        topBar = findViewById(R.id.top_bar);
        loadingView = findViewById(R.id.view_loading);
        loadingIndicator = findViewById(R.id.loading_indicator_view);
        bottomFuncContainer = findViewById(R.id.bottom_func_view_container);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setOnBottomBarListener(this);
        singlePhotoEditContainer = findViewById(R.id.single_photo_edit_view_container);
        collageView = findViewById(R.id.collage_view);
        collageView.setOnSinglePhotoEditorBarVisibilityChangeListener(this);
        collageView.setOnAsyncTaskListener(new PACollageView.OnAsyncTaskListener() {
            @Override
            public void onTaskFinished(PACollageView view) {
                runOnUiThread(() -> hideLoading());
            }

            @Override
            public void onTaskStarted(PACollageView view) {
                runOnUiThread(() -> showLoading());
            }
        });
        collageView.setOnSwapPhotoFinishListener((oldIndex, newIndex) -> onSwapPhotos(oldIndex, newIndex));
        initTextView();
    }

    public void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Collage view callback for showing the per-photo edit bar. If the glitch or filter panel is
     * open, its preview switches to the selected photo, if any, and the panel stays open. If the
     * edit bar is already visible, nothing happens. Otherwise the bar is created once and then
     * shown.
     */
    @Override
    public void onShow() {
        hideVipTip();
        CollageImageDrawer dr = collageView.getCurSelectedCollageImageDrawer();
        if (currentFuncView != null && currentFuncView == glitchView) {
            if (dr != null) {
                glitchView.setGlitchWithBitmap(dr.getSrcFilterIcon(), dr.getGlitchRes());
            }
            return;
        } else if (currentFuncView != null && currentFuncView == filterView) {
            if (dr != null) {
                filterView.setFilterWithBitmap(dr.getSrcFilterIcon(), dr.getFilterRes());
            }
            return;
        } else if (singlePhotoEditView != null && singlePhotoEditView.getVisibility() == View.VISIBLE) {
            return;
        }

        // Most actions forward to the collage view behind null guards. Glitch and filter hide the
        // bar and open their panel, and close goes through onHide.
        if (singlePhotoEditView == null) {
            singlePhotoEditView = new SinglePhotoEditView(this, true);
            singlePhotoEditView.setOnSinglePhotoEditListener(new SinglePhotoEditView.OnSinglePhotoEditListener() {
                @Override
                public void onStop() {
                    if (collageView != null) {
                        collageView.stopSelectedImage();
                    }
                }

                @Override
                public void onZoomIn() {
                    if (collageView != null) {
                        collageView.scaleSelectedUp();
                    }
                }

                @Override
                public void onZoomOut() {
                    if (collageView != null) {
                        collageView.scaleSelectedDown();
                    }
                }

                @Override
                public void onReset() {
                    if (collageView != null) {
                        collageView.resetSelectedImage();
                    }
                }

                @Override
                public void onFlipVertical() {
                    if (collageView != null) {
                        collageView.flipSelectedVertical();
                    }
                }

                @Override
                public void onClose() {
                    onHide();
                }

                @Override
                public void onGlitch() {
                    if (singlePhotoEditView != null) {
                        singlePhotoEditView.hide();
                    }
                    showGlitchView(true);
                }

                @Override
                public void onSwap() {
                    if (collageView != null) {
                        collageView.setSwapMode(true);
                    }
                }

                @Override
                public void onMoveLeft() {
                    if (collageView != null) {
                        collageView.nudgeLeft();
                    }
                }

                @Override
                public void onFlipHorizontal() {
                    if (collageView != null) {
                        collageView.flipSelectedHorizontal();
                    }
                }

                @Override
                public void onMoveUp() {
                    if (collageView != null) {
                        collageView.nudgeUp();
                    }
                }

                @Override
                public void onMoveDown() {
                    if (collageView != null) {
                        collageView.nudgeDown();
                    }
                }

                @Override
                public void onCrop() {
                    // Crop needs a selected photo that has a URI; otherwise it silently does
                    // nothing.
                    CollageImageDrawer dr = collageView.getCurSelectedCollageImageDrawer();
                    if (dr == null)
                        return;
                    Uri uri = dr.getUri();
                    if (uri == null)
                        return;
                    // Added as the last child of rootLayout, which is the child onBackPressed
                    // checks for a CropView.
                    CropView cropView = new CropView(getApplicationContext(), uri);
                    cropView.setOnCropBarClickListener(new CropView.CropListener() {
                        @Override
                        public void onCancel() {
                            cropView.dismiss(PAAbsCollageActivity.this);
                        }

                        @Override
                        public void onCropped(Bitmap croppedBitmap) {
                            cropView.dismiss(PAAbsCollageActivity.this);
                            // Dismisses first, so even a null or recycled result closes the crop
                            // view.
                            if (croppedBitmap == null || croppedBitmap.isRecycled())
                                return;
                            dr.setSrc(croppedBitmap);
                            // setSrc replaces the source first. With no filter or glitch, the
                            // cropped bitmap is shown as is; otherwise refreshBitmap runs on the
                            // executor while the overlay shows.
                            if (dr.getFilterRes() == null && dr.getGlitchRes() == null) {
                                dr.setBitmap(croppedBitmap);
                            } else {
                                // Filter or glitch effects have to be applied again to the cropped source
                                showLoading();
                                AsyncExecutor.execute(() -> refreshImage(dr));
                            }
                        }

                        private void refreshImage(CollageImageDrawer drawer) {
                            drawer.refreshBitmap();
                            runOnUiThread(() -> hideLoading());
                        }
                    });
                    rootLayout.addView(cropView);
                    cropView.show(PAAbsCollageActivity.this);
                }

                @Override
                public void onFilter() {
                    if (singlePhotoEditView != null) {
                        singlePhotoEditView.hide();
                    }
                    showFilterView(true);
                }

                @Override
                public void onMoveRight() {
                    if (collageView != null) {
                        collageView.nudgeRight();
                    }
                }
            });
            singlePhotoEditContainer.addView(singlePhotoEditView);
        }
        // If a panel is open, the bar shows at once, the panel hides, the top bar and collage
        // return, and currentFuncView is cleared. Unlike hideFuncView, this path leaves the
        // selection, the hidden bottom bar and the status bar color as they are. With no panel
        // open, the bar animates in and the bottom bar slides out, both over 200 ms.
        if (currentFuncView != null) {
            singlePhotoEditView.show();
            currentFuncView.hide();

            topBar.setVisibility(View.VISIBLE);
            // Detaches the end listener from showFuncView so this fade-in does not finish by
            // hiding the top bar.
            topBar.animate().alpha(1.0F).setDuration(300).setListener(null).start();
            collageView.animate().translationY(0).setDuration(300).start();
            currentFuncView = null;
        } else {
            singlePhotoEditView.showAnimated(200);
            bottomBar.animate().translationY(bottomBar.getHeight()).alpha(0.0F).setDuration(200).start();
        }

    }

    /**
     * With the glitch or filter panel open, its preview resets to a null bitmap with the panel's
     * current selection, and the tip hides; the panel stays open. Otherwise it acts only while the
     * edit bar is visible: the bar animates out, the bottom bar's alpha is restored and it slides
     * back over 200 ms, and the selection is cleared.
     */
    @Override
    public void onHide() {
        if (currentFuncView != null && currentFuncView == glitchView) {
            glitchView.setGlitchWithBitmap(null, glitchView.getCurSelectedGlitchRes());
            hideVipTip();
            return;
        } else if (currentFuncView != null && currentFuncView == filterView) {
            filterView.setFilterWithBitmap(null, filterView.getCurSelectedFilterRes());
            hideVipTip();
            return;
        }

        if (singlePhotoEditView == null || singlePhotoEditView.getVisibility() != View.VISIBLE) {
            return;
        }
        singlePhotoEditView.hideAnimated(200);

        bottomBar.setAlpha(1.0F);
        bottomBar.animate().translationY(0).setDuration(200).start();

        collageView.clearSelection();

    }

    /**
     * Dispatches on the view id and ignores position; unknown ids do nothing. Background, filter,
     * sticker, blur and glitch pass true so their lazily made panels open instead of only being
     * created.
     */
    @Override
    public void onBottomBarItemClick(View view, int position) {
        int id = view.getId();
        if (id == R.id.btn_template) {
            showTemplateView();

        } else if (id == R.id.btn_adjust) {
            showAdjustView();

        } else if (id == R.id.btn_background) {
            showBackgroundView(true);

        } else if (id == R.id.btn_scale) {
            showScaleView();

        } else if (id == R.id.btn_filter) {
            openFilterView();

        } else if (id == R.id.btn_sticker) {
            showStickerView(true);

        } else if (id == R.id.btn_blur) {
            showBlurView(true);

        } else if (id == R.id.btn_draw) {
            showDrawView();
        } else if (id == R.id.btn_text) {
            onTextClicked();

        } else if (id == R.id.btn_frame) {
            showFrameView();

        } else if (id == R.id.btn_glitch) {
            showGlitchView(true);
        }
    }

    /**
     * Each press closes one layer: a visible CropView that is the last child of rootLayout, then a
     * visible edit bar through onHide, then the open panel. With none of these, it falls through
     * to showInterstitial.
     */
    @Override
    public void onBackPressed() {
        // A crop view on top of the root layout is closed first
        if (rootLayout.getChildCount() > 0) {
            View topChild = rootLayout.getChildAt(rootLayout.getChildCount() - 1);
            if (topChild.getVisibility() == View.VISIBLE && topChild instanceof CropView) {
                ((CropView) topChild).dismiss(this);
                return;
            }
        }
        if (singlePhotoEditView != null && singlePhotoEditView.getVisibility() == View.VISIBLE) {
            onHide();
        } else if (currentFuncView != null) {
            hideFuncView();
        } else {
            showInterstitial();
        }
    }

    /**
     * The back button reuses onBackPressed so it closes the same layers. Save starts
     * exportCollage.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_save) {
            saveCollage();
        }
    }

    /**
     * GONE rather than INVISIBLE, so the overlay takes no layout space and no touches until
     * showLoading runs again.
     */
    public void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }
}
