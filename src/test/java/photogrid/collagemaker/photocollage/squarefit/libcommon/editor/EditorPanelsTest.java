/*
 * Drives the collage editor panels as a user would and records what their listeners report. Each
 * test builds a blank activity with a FrameLayout root, attaches the panel there, taps or drags
 * its controls, and compares the objects collected in heard in the order they arrived. List rows
 * are reached through PanelsTest.item, which lays out a RecyclerView so its rows exist to be
 * clicked.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import photogrid.collagemaker.photocollage.squarefit.R;
import photogrid.collagemaker.photocollage.squarefit.data.CollageData;
import photogrid.collagemaker.photocollage.squarefit.libcollage.CollageViewTest;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.BackgroundRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.RatioItem;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.StickerRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.vip.PAVipTipView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.vip.VipScreensTest;
import photogrid.collagemaker.photocollage.squarefit.text.ui.PATextView;
import photogrid.collagemaker.photocollage.squarefit.ui.CollageAdjustView;
import photogrid.collagemaker.photocollage.squarefit.ui.PACollageBottomBarView;
import photogrid.collagemaker.photocollage.squarefit.ui.TemplateView;

@RunWith(RobolectricTestRunner.class)
public class EditorPanelsTest {
    private Activity activity;
    private FrameLayout root;
    /**
     * Every listener appends here, so the indexes in the asserts follow callback order.
     */
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private <T extends View> T attach(T view) {
        root.addView(view);
        // Idling after adding lets work the panel posted while attaching run before the test
        // reaches into its views.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void bottomBarNamesTheToolTapped() {
        PACollageBottomBarView bar = attach(new PACollageBottomBarView(activity, null));
        bar.setOnBottomBarListener((view, position) -> heard.add(view.getId() + ":" + position));
        bar.findViewById(R.id.btn_glitch).performClick();
        // The glitch button reports its own view id together with position 10.
        assertEquals(R.id.btn_glitch + ":10", heard.get(0));
    }

    @Test
    public void templateViewHandsOnTheTemplateTapped() throws Exception {
        CollageData data = CollageViewTest.photos(activity, 3);
        TemplateView view = attach(new TemplateView(activity, data));
        view.setOnTemplateListener(heard::add);
        // The click goes to the row's touch_mask_view child. The listener then gets the very
        // instance at index 2 of the data's collage list, which assertSame checks.
        PanelsTest.item(view, R.id.list, 2).findViewById(R.id.touch_mask_view).performClick();
        assertSame(data.getCollageResList().get(2), heard.get(0));
    }

    @Test
    public void adjustViewReportsBothSpacings() {
        CollageAdjustView view = attach(new CollageAdjustView(activity));
        view.setOnCollageAdjustListener(new CollageAdjustView.AdjustListener() {
            public void onInnerWidthChanged(int progress) {
                heard.add("inner " + progress);
            }

            public void onOuterWidthChanged(int progress) {
                heard.add("outer " + progress);
            }
        });
        ((SeekBar) view.findViewById(R.id.seekbar_inner)).setProgress(12);
        ((SeekBar) view.findViewById(R.id.seekbar_outer)).setProgress(7);
        // Setting progress from code already reaches the adjust listener, inner before outer in
        // call order.
        assertEquals(List.of("inner 12", "outer 7"), heard);
    }

    @Test
    public void scaleViewHandsOnTheRatioTapped() {
        ScaleView view = attach(new ScaleView(activity));
        view.setOnScaleListener(heard::add);
        LinearLayout icons = view.findViewById(R.id.ratio_container);
        icons.getChildAt(2).performClick();
        // The third ratio icon carries a 4:5 scale, 0.8, and the tapped icon is marked selected.
        assertEquals(4 / 5f, ((RatioItem) heard.get(0)).getScale(), 1e-6);
        assertTrue(icons.getChildAt(2).isSelected());
    }

    @Test
    public void stickerPanelHandsOnAFreeStickerAndTipsALockedOne() {
        StickerView view = attach(new StickerView(activity));
        // The tip is never added to the layout; only its visibility is checked.
        PAVipTipView tip = new PAVipTipView(activity, null);
        tip.setVisibility(View.GONE);
        view.setVipTipView(tip);
        view.setOnStickerListener(heard::add);
        PanelsTest.tap(view, R.id.list, 0);
        // The free first sticker builds a sticker bitmap 64 pixels wide.
        assertEquals(64, ((StickerRes) heard.get(0)).createSticker(activity).getWidth());
        PanelsTest.tap(view, R.id.list, 2);
        // The locked third sticker reaches no listener and only reveals the tip.
        assertEquals(1, heard.size());
        assertEquals(View.VISIBLE, tip.getVisibility());
    }

    @Test
    public void backgroundAndBlurPanelsHandOnBackgrounds() {
        Bitmap photo = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        // The left half is black and the right half white, so a blur must mix the two around
        // column 15.
        for (int x = 0; x < 30; x++) for (int y = 0; y < 30; y++) photo.setPixel(x, y, x < 15 ? Color.BLACK : Color.WHITE);
        BackgroundView background = attach(new BackgroundView(activity, BackgroundView.BgType.CollageBgType));
        BlurView blur = attach(new BlurView(activity, List.of(photo), BackgroundView.BgType.CollageBgType));
        // The two panels are linked both ways before either is tapped.
        background.setBottomBlurView(blur);
        blur.setBottomBgView(background);
        background.setOnBgListener(heard::add);
        blur.setOnFuncBlurViewListener(new BlurView.BlurListener() {
            public void onLoadStart() {
                heard.add("start");
            }

            public void onLoadFinished() {
                heard.add("finish");
            }

            public void onBgSelected(BackgroundRes bgRes) {
                heard.add(bgRes);
            }
        });
        PanelsTest.tap(background, R.id.list, 2);
        // The third background entry is a plain color.
        assertEquals(0xFFE53935, ((BackgroundRes) heard.get(0)).getColor());

        PanelsTest.tap(blur, R.id.list, 0);
        // The blur completes asynchronously, so the test waits for four entries: the color, start,
        // finish and the blurred background.
        VipScreensTest.await(() -> heard.size() == 4);
        assertEquals(List.of("start", "finish"), heard.subList(1, 3));
        Bitmap blurred = ((BackgroundRes) heard.get(3)).getBackgroundBitmap(activity, 30, 30);
        int edge = blurred.getPixel(15, 10);
        assertNotEquals(photo.getPixel(15, 10), edge);
        // A red channel strictly between 40 and 215 shows that column 15 now mixes black and
        // white. The result keeps the requested 30-pixel width.
        assertTrue(Color.red(edge) > 40 && Color.red(edge) < 215);
        assertEquals(30, blurred.getWidth());
    }

    @Test
    public void textDoneAddsOneStickerAndEmptyTextNone() {
        // The sticker package's StickerView is the drawing canvas, distinct from the editor panel
        // of the same name used above.
        photogrid.collagemaker.photocollage.squarefit.sticker.StickerView canvas =
                attach(new photogrid.collagemaker.photocollage.squarefit.sticker.StickerView(activity));
        PATextView text = attach(new PATextView(activity, null));
        text.setStickerView(canvas);
        text.showEditor();
        assertEquals(View.VISIBLE, text.getVisibility());
        text.findViewById(R.id.btn_text_done).performClick();
        // Done on empty text adds no sticker.
        assertTrue(canvas.getStickers().isEmpty());

        text.showEditor();
        ((EditText) text.findViewById(R.id.edit_text)).setText("Hello");
        text.findViewById(R.id.btn_text_done).performClick();
        assertEquals(1, canvas.getStickers().size());
        // With text, done adds exactly one sticker and hides the editor.
        assertEquals(View.GONE, text.getVisibility());
    }
}
