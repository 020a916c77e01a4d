/*
 * Robolectric tests of PACollageView placed in a fixed 400 × 400 frame of a plain activity. They
 * cover templates and spacing, filters, flip and swap, rendering, panning, and stickers. setUp
 * records each async task's start and finish in tasks, and the tests wait on that list's size
 * through VipScreensTest.await. build feeds CollageData's parts to the view but replaces the
 * photos with solid-colour bitmaps, so the tests can read pixels.
 */
package photogrid.collagemaker.photocollage.squarefit.libcollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import photogrid.collagemaker.photocollage.squarefit.data.CollageData;
import photogrid.collagemaker.photocollage.squarefit.libcollage.core.view.CollageImageDrawer;
import photogrid.collagemaker.photocollage.squarefit.libcollage.core.view.PACollageView;
import photogrid.collagemaker.photocollage.squarefit.libcollage.data.model.CollageInfo;
import photogrid.collagemaker.photocollage.squarefit.libcollage.data.model.CollageRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.filter.FilterRepository;
import photogrid.collagemaker.photocollage.squarefit.libcommon.graffiti.GraffitiView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.FilterRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.FrameRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.vip.VipScreensTest;

@RunWith(RobolectricTestRunner.class)
public class CollageViewTest {
    private Activity activity;
    private PACollageView collageView;
    /**
     * Entries come in pairs, start then finish, one pair for each filter or flip, so the waits
     * below are on 2, 4 and 6.
     */
    private final List<String> tasks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        collageView = new PACollageView(activity, null);
        // The fixed 400 × 400 size is what the rectangle, touch and sticker numbers below are
        // computed from.
        root.addView(collageView, new FrameLayout.LayoutParams(400, 400));
        collageView.setOnAsyncTaskListener(new PACollageView.OnAsyncTaskListener() {
            public void onTaskStarted(PACollageView view) {
                tasks.add("start");
            }

            public void onTaskFinished(PACollageView view) {
                tasks.add("finish");
            }
        });
        // Idling runs the posted layout pass, so the view has its size before any test starts.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap solid(int color) {
        // An 8 × 8 bitmap of one colour, so a pixel read anywhere gives that colour.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Photos as the user picks them: files behind uris, decoded by CollageData. */
    public static CollageData photos(Context context, int count) throws IOException {
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(context.getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Widths 40, 41, … make each file decode to a different size.
                Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uris.add(Uri.fromFile(file));
        }
        CollageData data = new CollageData(context, uris, 400, 400, 20, 20);
        // Prepared before any of its lists are read.
        data.prepare();
        return data;
    }

    /** The collage as the activity builds it, with coloured photos the test can read. */
    private CollageData build(int count, int... colors) throws IOException {
        CollageData data = photos(activity, count);
        List<Bitmap> bitmaps = new ArrayList<>();
        // The coloured bitmaps stand in as the view's sources; icons, uris and templates still
        // come from data.
        for (int color : colors) bitmaps.add(solid(color));
        collageView.setSrcBitmaps(bitmaps);
        collageView.setSrcFilterIconList(data.getSrcFilterIcons());
        collageView.setSrcUris(data.getSrcUris());
        // The first template goes in after the sources.
        collageView.setCollageRes(data.getCollageResList().get(0));
        idle();
        return data;
    }

    private void tapCell(int index) {
        RectF r = collageView.getCollageDrawers().get(index).getCollageInfo().getLocationRect();
        // k scales template coordinates to mask pixels: a template 800 wide on a 400-pixel mask
        // gives 0.5, and a cell centre at x 600 lands at 300.
        float k = collageView.getCollageTouchMaskView().getWidth() / (float) collageView.getCollageRes().getWidth();
        View mask = collageView.getCollageTouchMaskView();
        // A down and an up at the cell's centre make a tap.
        mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX() * k, r.centerY() * k, 0));
        mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, r.centerX() * k, r.centerY() * k, 0));
    }

    @Test
    public void templatesTileTheCollageAndSpacingMovesTheCells() throws IOException {
        CollageData data = build(4, Color.RED, Color.GREEN, Color.BLUE, Color.WHITE);
        assertEquals(4, data.getSrcBitmaps().size());
        // At least four templates are needed, since index 2 is used below.
        assertTrue(data.getCollageResList().size() >= 4);
        for (CollageRes res : data.getCollageResList()) {
            float area = 0;
            for (CollageInfo info : res.getCollageInfos()) area += info.getLocationRect().width() * info.getLocationRect().height();
            // Cell areas in every template must add up to the whole 400 × 400, within 1.
            assertEquals(400f * 400f, area, 1f);
        }
        CollageRes grid = data.getCollageResList().get(2);
        collageView.setCollageRes(grid);
        // Template 2 is taken as a 2 × 2 grid whose first cell is the top-left quarter.
        assertEquals(new RectF(0, 0, 200, 200), grid.getCollageInfos().get(0).getLocationRect());
        collageView.setInnerWidth(20);
        collageView.setOuterWidth(10);
        assertEquals(new RectF(10, 10, 190, 190), grid.getCollageInfos().get(0).getLocationRect());
        assertEquals(new RectF(210, 210, 390, 390), grid.getCollageInfos().get(3).getLocationRect());
    }

    @Test
    public void aFilterReachesEveryCellOrOnlyTheSelectedOne() throws IOException {
        build(2, Color.RED, Color.BLUE);
        FilterRes mono = FilterRepository.getAll().get(1);
        // With no cell selected, the filter reaches every cell: cell 0 comes out grey, with red
        // equal to blue, and cell 1 is no longer pure blue.
        collageView.setFilterRes(mono);
        VipScreensTest.await(() -> tasks.size() == 2);
        assertEquals(List.of("start", "finish"), tasks);
        int gray = collageView.getCollageDrawers().get(0).getBitmap().getPixel(0, 0);
        assertEquals(Color.red(gray), Color.blue(gray));
        assertNotEquals(Color.BLUE, collageView.getCollageDrawers().get(1).getBitmap().getPixel(0, 0));

        // A null filter is a task too and adds another start and finish pair.
        collageView.setFilterRes(null);
        VipScreensTest.await(() -> tasks.size() == 4);
        tapCell(1);
        assertSame(collageView.getCollageDrawers().get(1), collageView.getCurSelectedCollageImageDrawer());
        // With cell 1 selected, only it is filtered, so cell 0 stays pure red.
        collageView.setFilterRes(mono);
        VipScreensTest.await(() -> tasks.size() == 6);
        assertEquals(Color.RED, collageView.getCollageDrawers().get(0).getBitmap().getPixel(0, 0));
        assertNotEquals(Color.BLUE, collageView.getCollageDrawers().get(1).getBitmap().getPixel(0, 0));
    }

    @Test
    public void selectedCellFlipsAndSwaps() throws IOException {
        build(2, Color.RED, Color.BLUE);
        Bitmap half = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        // The left two columns are red and the right two green, so a horizontal flip puts green at
        // x 0 and red at x 3.
        for (int x = 0; x < 4; x++) for (int y = 0; y < 2; y++) half.setPixel(x, y, x < 2 ? Color.RED : Color.GREEN);
        CollageImageDrawer first = collageView.getCollageDrawers().get(0);
        first.setSrc(half);
        tapCell(0);
        collageView.flipSelectedHorizontal();
        // The flip runs as an async task, so the test waits for its pair of entries.
        VipScreensTest.await(() -> tasks.size() == 2);
        assertEquals(Color.GREEN, first.getBitmap().getPixel(0, 0));
        assertEquals(Color.RED, first.getBitmap().getPixel(3, 0));

        int[] swapped = new int[2];
        collageView.setOnSwapPhotoFinishListener((a, b) -> {
            swapped[0] = a;
            swapped[1] = b;
        });
        // In swap mode, tapping cell 1 while cell 0 is selected swaps their photos: cell 0 shows
        // blue, and cell 1 shows the flipped half, whose x 0 is green.
        collageView.setSwapMode(true);
        tapCell(1);
        assertEquals(1, swapped[1]);
        assertEquals(Color.BLUE, first.getBitmap().getPixel(0, 0));
        assertEquals(Color.GREEN, collageView.getCollageDrawers().get(1).getBitmap().getPixel(0, 0));
    }

    @Test
    public void renderDrawsEveryLayerAtOutputSize() throws IOException {
        build(2, Color.RED, Color.BLUE);
        // One of each overlay layer is added, a sticker, a frame and a graffiti stroke, so the
        // render must contain them all.
        collageView.addSticker(solid(Color.YELLOW));
        collageView.getFrameView().setFrame(new FrameRes("White", false, "frame/frame_white.png"), false);
        GraffitiView graffiti = collageView.getGraffitiView();
        graffiti.setInterceptTouchEvent(false);
        graffiti.setDrawColor(Color.MAGENTA);
        graffiti.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        graffiti.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 90, 0));
        Bitmap[] result = new Bitmap[1];
        collageView.renderCollageAsync(new PACollageView.RenderCallback() {
            public void onSuccess(Bitmap bitmap) {
                result[0] = bitmap;
            }

            public void onProgress(int progress) {
            }

            public void onError(Throwable cause) {
                throw new AssertionError(cause);
            }
        });
        VipScreensTest.await(() -> result[0] != null);
        // The render is 1080 square even though the view is 400 on screen.
        assertEquals(1080, result[0].getWidth());
        assertEquals(1080, result[0].getHeight());
        // The shadow bitmap's description lists the drawing operations, so each layer is checked
        // by its text.
        String drawn = shadowOf(result[0]).getDescription();
        assertTrue(drawn.contains("erased with 0xffff0000"));
        assertTrue(drawn.contains("erased with 0xff0000ff"));
        assertTrue("frame", drawn.contains("Bitmap at (0,0) with height=1080 and width=1080"));
        assertTrue("sticker", drawn.contains("erased with 0xffffff00"));
        assertTrue("graffiti", drawn.contains("Path [Point(10.0,10.0,MOVE_TO), Point(60.0,90.0,LINE_TO)]"));
    }

    @Test
    public void aDragPansTheSelectedPhotoAndReleaseKeepsTheCellCovered() throws IOException {
        build(2, Color.RED, Color.BLUE);
        tapCell(0);
        CollageImageDrawer drawer = collageView.getCurSelectedCollageImageDrawer();
        View mask = collageView.getCollageTouchMaskView();
        // A 60-pixel drag downward on the mask.
        mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 260, 0));
        float[] values = new float[9];
        drawer.getMatrix(200, 400).getValues(values);
        // Index 5 of a matrix's values is its vertical translation, which equals the 60-pixel drag
        // while the finger is down.
        assertEquals(60f, values[5], 0.01f);
        mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 260, 0));
        drawer.getMatrix(200, 400).getValues(values);
        // After release the translation is back to 0, so the photo snaps back to cover the cell,
        // and the selection is kept.
        assertEquals(0f, values[5], 0.01f);
        assertSame(drawer, collageView.getCurSelectedCollageImageDrawer());
    }

    @Test
    public void stickersMoveAndDelete() throws IOException {
        build(2, Color.RED, Color.BLUE);
        collageView.addSticker(solid(Color.YELLOW));
        View stickers = collageView.getStickerView();
        float[] values = new float[9];
        collageView.getStickerView().getStickers().get(0).getStickerBitmap().getTransform().getMatrix().getValues(values);
        // Index 2 is the horizontal translation: 400 / 3 ≈ 133.33, the left edge of a 133.33-wide
        // sticker centred on the 400-wide canvas.
        assertEquals(400 / 3f, values[2], 0.01f);
        // (200, 200) lies on the sticker, which spans about 133 to 267, so the move drags it 30 to
        // the right.
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 230, 200, 0));
        collageView.getStickerView().getStickers().get(0).getStickerBitmap().getTransform().getMatrix().getValues(values);
        assertEquals(400 / 3f + 30, values[2], 0.01f);
        // (5, 395) misses every sticker, so the down returns false and clears the selection.
        assertFalse("a touch beside the stickers goes on", stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 395, 0)));
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
        // The first down selects the sticker again; this second down lands on its left-top corner,
        // which equals its translation because it is unrotated, so the sticker is deleted.
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, values[2], values[5], 0));
        assertTrue(collageView.getStickerView().getStickers().isEmpty());
    }
}
