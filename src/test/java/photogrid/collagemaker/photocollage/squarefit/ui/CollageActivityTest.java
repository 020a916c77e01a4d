/*
 * Runs the collage editor end to end in Robolectric. pick goes through MainActivity's photo picker
 * to build the editor's launch intent, open starts CollageActivity with that intent and waits for
 * loading to end, and the tests then click tools, tap cells and press back. settle advances the
 * main looper's clock so animations and delayed posts finish, and panel, tool and tapCell depend
 * on it to find the open panel or the selected cell. Results are read back from PACollageView, and
 * work done off the UI thread is waited for with VipScreensTest.await.
 */
package photogrid.collagemaker.photocollage.squarefit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import photogrid.collagemaker.photocollage.squarefit.R;
import photogrid.collagemaker.photocollage.squarefit.libcollage.CollageViewTest;
import photogrid.collagemaker.photocollage.squarefit.libcollage.core.view.CollageImageDrawer;
import photogrid.collagemaker.photocollage.squarefit.libcollage.core.view.PACollageView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.crop.view.CropView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.BackgroundView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.BlurView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.FilterPanel;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.FramePanel;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.FuncView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.GlitchPanel;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.GraffitiPanel;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.PanelsTest;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.StickerView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.SinglePhotoEditView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.ui.activity.PALoadingAdsActivity;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.AppNavigator;
import photogrid.collagemaker.photocollage.squarefit.libcommon.vip.VipScreensTest;
import photogrid.collagemaker.photocollage.squarefit.ui.activity.CollageActivity;
import photogrid.collagemaker.photocollage.squarefit.ui.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CollageActivityTest {
    /**
     * Set by open, which every test except the undecodable-photo one calls first.
     */
    private CollageActivity activity;
    private PACollageView collage;

    /** The user picks the photos in the launcher, which opens the editor. */
    public static Intent pick(List<Uri> uris) {
        // Launches MainActivity, clicks the pick button and checks that the picker intent asks for
        // images. The first Uri becomes the ClipData's root item and the rest are added after it,
        // so an empty list throws IndexOutOfBoundsException and a single Uri adds nothing. The
        // result is fed back as RESULT_OK, and the editor intent that MainActivity then starts is
        // returned without being launched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_pick_photos).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals("image/*", picker.getType());
        ClipData clip = ClipData.newRawUri("photos", uris.get(0));
        for (Uri uri : uris.subList(1, uris.size())) clip.addItem(new ClipData.Item(uri));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, result);
        return shadowOf(main).getNextStartedActivity();
    }

    private void open(int photos) throws Exception {
        Intent intent = pick(CollageViewTest.photos(RuntimeEnvironment.getApplication(), photos).getSrcUris());
        activity = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        collage = activity.findViewById(R.id.collage_view);
        // The loading view turning GONE marks the end of photo loading; settle then lets the
        // remaining animations run.
        VipScreensTest.await(() -> activity.findViewById(R.id.view_loading).getVisibility() == View.GONE);
        settle();
    }

    private static void settle() {
        // idleFor moves the paused main looper's clock 500 ms ahead and runs every task due by
        // then, animation frames included; panel needs panels to have faded fully in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private <T extends View> T panel(Class<T> type) {
        ViewGroup container = activity.findViewById(R.id.bottom_func_view_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Only a visible child at full alpha counts, so this fails on a panel that is still
            // fading in or already hidden instead of returning it.
            if (type.isInstance(child) && child.getVisibility() == View.VISIBLE && child.getAlpha() == 1f) return type.cast(child);
        }
        throw new AssertionError(type.getSimpleName() + " is not open");
    }

    private void tool(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private void tapCell(int index) {
        View mask = collage.getCollageTouchMaskView();
        // k converts collage resource coordinates to the touch mask's pixels: a mask 1080 px wide
        // over a resource 540 wide gives k = 2, so a cell centred at (135, 200) is tapped at (270,
        // 400).
        float k = mask.getWidth() / (float) collage.getCollageRes().getWidth();
        float x = collage.getCollageDrawers().get(index).getCollageInfo().getLocationRect().centerX() * k;
        float y = collage.getCollageDrawers().get(index).getCollageInfo().getLocationRect().centerY() * k;
        // A down and an up at the same point make a tap on that cell.
        mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    @Test
    public void theLauncherOpensTheEditorWithThePhotosInTheFirstTemplate() throws Exception {
        open(3);
        // Three photos give three drawers, and the first template has exactly three cells.
        assertEquals(3, collage.getCollageDrawers().size());
        assertEquals(1f, collage.getAlpha(), 0f);
        assertEquals(3, collage.getCollageRes().getCollageInfos().size());
    }

    @Test
    public void eachToolOpensItsPanelAndItsChoiceReachesTheCollage() throws Exception {
        open(2);
        tool(R.id.btn_template);
        // Picks the second template; its second cell starting below the top edge shows that the
        // new layout reached the collage.
        PanelsTest.item(panel(TemplateView.class), R.id.list, 1).findViewById(R.id.touch_mask_view).performClick();
        assertTrue(collage.getCollageRes().getCollageInfos().get(1).getLocationRect().top > 0);

        tool(R.id.btn_adjust);
        ((SeekBar) panel(CollageAdjustView.class).findViewById(R.id.seekbar_outer)).setProgress(10);
        // An outer spacing of 10 must put the first cell's left edge at 10 collage units.
        assertEquals(10f, collage.getCollageRes().getCollageInfos().get(0).getLocationRect().left, 0.01f);

        // Back closes the adjust panel before the next tool is opened.
        activity.onBackPressed();
        settle();
        tool(R.id.btn_scale);
        ((ViewGroup) activity.findViewById(R.id.ratio_container)).getChildAt(2).performClick();
        settle();
        assertEquals(0.8f, collage.getScale(), 1e-6);

        tool(R.id.btn_background);
        PanelsTest.tap(panel(BackgroundView.class), R.id.list, 2);
        // The third background swatch must give the opaque colour 0xFFE53935.
        assertEquals(0xFFE53935, collage.getCollageImageView().getBackgroundColor());

        tool(R.id.btn_blur);
        PanelsTest.tap(panel(BlurView.class), R.id.list, 0);
        // Blur is computed off the UI thread, so the background image is polled for instead of
        // checked at once.
        VipScreensTest.await(() -> collage.getCollageImageView().getBackgroundImage() != null);

        tool(R.id.btn_sticker);
        PanelsTest.tap(panel(StickerView.class), R.id.list, 0);
        assertEquals(1, collage.getStickerView().getStickers().size());

        tool(R.id.btn_frame);
        PanelsTest.tap(panel(FramePanel.class), R.id.list_frame, 1);
        assertNotNull(collage.getFrameView().createFrameBitmap(10, 10));

        tool(R.id.btn_filter);
        PanelsTest.tap(panel(FilterPanel.class), R.id.pager_filter, 1);
        // Waits for both the second cell's filter and the end of loading, so the next tool is not
        // clicked while the filter still runs.
        VipScreensTest.await(() -> collage.getCollageDrawers().get(1).getFilterRes() != null && activity.findViewById(R.id.view_loading).getVisibility() == View.GONE);

        tool(R.id.btn_glitch);
        PanelsTest.tap(panel(GlitchPanel.class), R.id.list_glitch, 2);
        VipScreensTest.await(() -> collage.getCollageDrawers().get(0).getGlitchRes() != null && activity.findViewById(R.id.view_loading).getVisibility() == View.GONE);

        tool(R.id.btn_draw);
        panel(GraffitiPanel.class);
        View graffiti = collage.getGraffitiView();
        // A press at (10, 10) dragged to (40, 40) draws a stroke, after which a bitmap of the
        // drawing can be made.
        graffiti.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        graffiti.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 40, 0));
        assertNotNull(collage.getGraffitiView().createGraffitiBitmap(10, 10));

        tool(R.id.btn_text);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.instaTextView3).getVisibility());
    }

    @Test
    public void theSinglePhotoBarMovesFlipsAndCropsTheSelectedCell() throws Exception {
        open(2);
        tapCell(0);
        ViewGroup bar = activity.findViewById(R.id.single_photo_edit_view_container);
        SinglePhotoEditView edit = (SinglePhotoEditView) bar.getChildAt(0);
        assertEquals(View.VISIBLE, edit.getVisibility());
        CollageImageDrawer drawer = collage.getCurSelectedCollageImageDrawer();

        View right = edit.findViewById(R.id.sp_move_right);
        // The move-right button is held for 150 ms of looper time and then released, which must
        // move the image.
        right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        float[] values = new float[9];
        drawer.getMatrix(100, 100).getValues(values);
        // values[2] is the matrix's x translation, nonzero once the cell image has moved.
        assertNotEquals(0f, values[2]);

        Bitmap before = drawer.getSrc();
        edit.findViewById(R.id.sp_flip_h).performClick();
        // The flip replaces the source bitmap, so reference inequality with the old one shows it
        // ran.
        VipScreensTest.await(() -> drawer.getSrc() != before && activity.findViewById(R.id.view_loading).getVisibility() == View.GONE);

        edit.findViewById(R.id.sp_crop).performClick();
        ViewGroup root = activity.findViewById(R.id.root);
        // The crop view is added as the root's last child.
        CropView crop = (CropView) root.getChildAt(root.getChildCount() - 1);
        settle();
        crop.findViewById(R.id.btn_crop_confirm).performClick();
        settle();
        // After the crop is confirmed, at least one side of the source bitmap must differ from the
        // original.
        assertFalse(drawer.getSrc().getWidth() == before.getWidth() && drawer.getSrc().getHeight() == before.getHeight());
        // The crop view must have been removed from the root.
        assertNotEquals(crop, root.getChildAt(root.getChildCount() - 1));
    }

    @Test
    public void saveWritesThePngUnderDcimAndGoesBackWithItsPath() throws Exception {
        open(2);
        activity.findViewById(R.id.btn_save).performClick();
        // Saving ends by starting MainActivity, so polling for a started activity waits out the
        // asynchronous save.
        VipScreensTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity receives the saved file's path; the file must be non-empty and lie under
        // the public DCIM folder.
        File saved = new File(next.getStringExtra(AppNavigator.KEY_SAVED_PATH));
        assertTrue(saved.length() > 0);
        assertTrue(saved.getPath().startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()));
    }

    @Test
    public void withoutADecodablePhotoTheTipShowsAndTheEditorCloses() {
        // A file Uri to a path that does not exist leaves no decodable photo.
        Intent intent = pick(List.of(Uri.fromFile(new File("/no/such/photo.png"))));
        CollageActivity editor = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        // The editor finishes by itself, after a toast asking the user to reselect photos.
        VipScreensTest.await(editor::isFinishing);
        assertEquals(editor.getString(R.string.please_reselect_photo_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheInnermostLayerFirst() throws Exception {
        open(2);
        tapCell(0);
        ViewGroup root = activity.findViewById(R.id.root);
        SinglePhotoEditView edit = (SinglePhotoEditView) ((ViewGroup) activity.findViewById(R.id.single_photo_edit_view_container)).getChildAt(0);
        edit.findViewById(R.id.sp_crop).performClick();
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof CropView);
        // Back unwinds in layers: first the crop view, then the single-photo bar, then an open
        // panel, and only then the activity.
        activity.onBackPressed();
        assertFalse(root.getChildAt(root.getChildCount() - 1) instanceof CropView);
        assertEquals(View.VISIBLE, edit.getVisibility());

        activity.onBackPressed();
        settle();
        // Closing the bar also clears the selected cell.
        assertEquals(View.GONE, edit.getVisibility());
        assertTrue(collage.getCurSelectedCollageImageDrawer() == null);

        tool(R.id.btn_frame);
        FuncView frames = panel(FramePanel.class);
        activity.onBackPressed();
        settle();
        // A closed panel is left INVISIBLE rather than GONE, and the editor stays open.
        assertEquals(View.INVISIBLE, frames.getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Leaving the editor starts PALoadingAdsActivity.
        assertEquals(PALoadingAdsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
