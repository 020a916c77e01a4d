/*
 * Tests the filter, glitch, frame and graffiti panels built on FuncView. setUp places a hidden VIP
 * tip in the layout and gives it the activity, and attach hands that same tip to each panel, so
 * locked items can show it and its free-try button can start the VIP screen. Taps go through item,
 * which forces the RecyclerView to lay out, and drags go through drag, which imitates the listener
 * calls a finger makes. The pixel tests apply filters and glitches straight to small bitmaps and
 * check exact colors.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import photogrid.collagemaker.photocollage.squarefit.libcommon.R;
import photogrid.collagemaker.photocollage.squarefit.libcommon.frame.FrameView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.graffiti.GraffitiView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.FilterRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.FrameRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.GlitchRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.vip.PAVipActivity2;
import photogrid.collagemaker.photocollage.squarefit.libcommon.vip.PAVipTipView;

@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
    private Activity activity;
    private FrameLayout root;
    private PAVipTipView tip;
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        tip = new PAVipTipView(activity, null);
        tip.setVisibility(View.GONE);
        // The tip needs the activity to launch the VIP screen from its free-try button.
        tip.setActivity(activity);
        root.addView(tip);
    }

    private <T extends FuncView> T attach(T panel) {
        panel.setVipTipView(tip);
        root.addView(panel);
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    public static View item(View panel, int listId, int position) {
        RecyclerView list = panel.findViewById(listId);
        // A RecyclerView binds no rows until it is measured and laid out. At 2000 by 200 pixels
        // the requested row must fall inside; if it does not, findViewHolderForAdapterPosition
        // returns null and the call throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tap(View panel, int listId, int position) {
        item(panel, listId, position).performClick();
    }

    /** A drag on the bar as the user makes it: changes, then the end of the touch. */
    private static void drag(FuncView panel, int barId, int progress) {
        SeekBar bar = panel.findViewById(barId);
        // Setting progress from code reports the change as not from the user. The listener is
        // therefore also called directly with fromUser true and then stop tracking, as a real drag
        // ends.
        bar.setProgress(progress);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }

    private static Bitmap red() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A solid red 4x4 bitmap means any pixel shows the filter's result.
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    @Test
    public void filterPanelSelectsAFilterAndReportsItsStrength() {
        FilterPanel panel = attach(new FilterPanel(activity, red()));
        panel.setOnFilterListener(new FilterPanel.FilterListener() {
            public void onFilterSelected(FilterRes filter) {
                heard.add(filter);
            }

            public void onFilterProgressChanged(FilterRes filter, int progress) {
            }

            public void onFilterProgressStopped(FilterRes filter, int progress) {
                heard.add(progress);
            }

            public void onContrastTouch(MotionEvent event) {
            }
        });
        tap(panel, R.id.pager_filter, 1);
        FilterRes mono = (FilterRes) heard.get(0);
        assertEquals("Mono", mono.getName());
        // Position 1 is Mono, and selecting it sets the strength bar to 90.
        assertEquals(90, ((SeekBar) panel.findViewById(R.id.seekbar_adjust_filter_progress)).getProgress());

        drag(panel, R.id.seekbar_adjust_filter_progress, 40);
        assertEquals(40, heard.get(1));
        // The stopped callback carries the dragged value, and the panel also stores it on the
        // filter.
        assertEquals(40, mono.getProgress());

        panel.setFilterWithBitmap(red(), mono);
        // setFilterWithBitmap shows the strength bar for a chosen filter.
        assertTrue(panel.findViewById(R.id.seekbar_adjust_filter_progress).isShown());
        tap(panel, R.id.pager_filter, 0);
        assertNull(heard.get(2));
        // Position 0 reports a null filter and hides the strength bar.
        assertFalse(panel.findViewById(R.id.seekbar_adjust_filter_progress).isShown());
    }

    @Test
    public void filterStrengthScalesTheChange() {
        FilterRes mono = new FilterRes("Mono", false, new float[]{
                0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0});
        // Each of the three rows takes 0.299 of red, so pure red (255, 0, 0) becomes 76 in every
        // channel at full strength.
        assertEquals(Color.rgb(76, 76, 76), mono.apply(red()).getPixel(1, 1));
        mono.setProgress(50);
        // At 50 the result lies halfway between the original and the full effect: red is (255 +
        // 76) / 2, about 166, and green and blue are 76 / 2 = 38.
        assertEquals(Color.rgb(166, 38, 38), mono.apply(red()).getPixel(1, 1));
        mono.setProgress(0);
        // At 0 the pixel is left unchanged.
        assertEquals(Color.RED, mono.apply(red()).getPixel(1, 1));
    }

    @Test
    public void aLockedItemShowsTheTipAndAFreeOneHidesIt() {
        // A null bitmap and a null listener are allowed, and tapping must not rely on either.
        FilterPanel panel = attach(new FilterPanel(activity, null));
        panel.setOnFilterListener(null);
        // Position 5 is locked, so the tap shows the tip with that item's unlock text.
        tap(panel, R.id.pager_filter, 5);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("Film Filters", ((TextView) tip.findViewById(R.id.txt_unlock_describe)).getText().toString());
        tip.findViewById(R.id.ly_free_try).performClick();
        assertEquals(PAVipActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tap(panel, R.id.pager_filter, 2);
        // Tapping a free item hides the tip again.
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void glitchPanelMapsBothBarsToTheRatio() {
        GlitchPanel panel = attach(new GlitchPanel(activity, red()));
        panel.setOnGlitchListener(new GlitchPanel.GlitchListener() {
            public void onGlitchSelected(GlitchRes res) {
                heard.add(res);
            }

            public void onGlitchProgressChanged(GlitchRes res, int progress) {
            }

            public void onGlitchProgressStopped(GlitchRes res, int progress) {
            }

            public void onContrastTouch(MotionEvent event) {
            }
        });
        tap(panel, R.id.list_glitch, 1);
        GlitchRes shift = (GlitchRes) heard.get(0);
        assertTrue(shift.isDoubleSeekBar());
        // The double-sided bar starts at 75 for the shift effect, and dragging it to 25 gives a
        // ratio of -0.5.
        assertEquals(75, ((SeekBar) panel.findViewById(R.id.double_seekbar_adjust_glitch_progress)).getProgress());
        drag(panel, R.id.double_seekbar_adjust_glitch_progress, 25);
        assertEquals(-0.5f, shift.getProgressRatio(), 1e-6);

        tap(panel, R.id.list_glitch, 2);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.single_seekbar_adjust_glitch_progress).getVisibility());
        // A single-sided effect swaps which bar is shown and leaves the double bar INVISIBLE.
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.double_seekbar_adjust_glitch_progress).getVisibility());
        drag(panel, R.id.single_seekbar_adjust_glitch_progress, 40);
        // On the single bar, 40 gives a ratio of 0.4.
        assertEquals(0.4f, ((GlitchRes) heard.get(1)).getProgressRatio(), 1e-6);
    }

    @Test
    public void glitchEffectsChangeThePixels() {
        Bitmap src = Bitmap.createBitmap(20, 4, Bitmap.Config.ARGB_8888);
        // Red fills the left ten columns and blue the right ten, so column 10 is the first blue
        // one.
        for (int x = 0; x < 20; x++) for (int y = 0; y < 4; y++) src.setPixel(x, y, x < 10 ? Color.RED : Color.BLUE);
        GlitchRes shift = new GlitchRes("shift", false, GlitchRes.Type.RGB_SHIFT);
        shift.setProgress(1f);
        assertEquals(Color.MAGENTA, shift.apply(src).getPixel(10, 0));
        shift.setProgress(-1f);
        // A full positive shift leaves column 10 magenta, with red and blue together, while a full
        // negative one leaves it black.
        assertEquals(Color.BLACK, shift.apply(src).getPixel(10, 0));

        GlitchRes lines = new GlitchRes("lines", false, GlitchRes.Type.SCAN_LINES);
        Bitmap out = lines.apply(src);
        assertEquals(Color.RED, out.getPixel(0, 1));
        // Scan lines leave row 1 intact and dim row 2 to 153, which is 60 percent of 255.
        assertEquals(Color.rgb(153, 0, 0), out.getPixel(0, 2));
    }

    @Test
    public void framePanelSelectsAFrameTheFrameViewDraws() {
        FramePanel panel = attach(new FramePanel(activity));
        FrameView frameView = new FrameView(activity);
        panel.setOnFrameListener(new FramePanel.FrameListener() {
            public void onFrameSelected(FrameRes res) {
                frameView.setFrame(res, false);
                heard.add(res);
            }

            public void onFrameProgressChanged(FrameRes res, int progress) {
                frameView.setFrame(res, true);
            }

            public void onContrastTouch(MotionEvent event) {
                frameView.onCompareTouch(event);
            }
        });
        // Before any frame is selected, no frame bitmap is produced.
        assertNull(frameView.createFrameBitmap(30, 20));
        tap(panel, R.id.list_frame, 1);
        FrameRes white = (FrameRes) heard.get(0);
        drag(panel, R.id.seekbar_adjust_frame_progress, 40);
        // The drag's value is stored on the selected frame.
        assertEquals(40, white.getProgress());
        Bitmap frame = frameView.createFrameBitmap(30, 20);
        assertEquals(30, frame.getWidth());
        // The frame bitmap takes the requested size of 30 by 20.
        assertEquals(20, frame.getHeight());

        panel.findViewById(R.id.btn_contrast).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.INVISIBLE, frameView.getVisibility());
        panel.findViewById(R.id.btn_contrast).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Holding the contrast button hides the frame view through onContrastTouch, and releasing
        // it shows the view again.
        assertEquals(View.VISIBLE, frameView.getVisibility());

        panel.setOnFuncViewListener(heard::add);
        panel.dismiss();
        // dismiss reports the panel itself to the FuncView listener.
        assertSame(panel, heard.get(1));
    }

    @Test
    public void graffitiPanelDrawsUndoesAndErases() {
        GraffitiPanel panel = attach(new GraffitiPanel(activity));
        GraffitiView graffiti = new GraffitiView(activity);
        // The canvas gets a fixed 200 by 100 size, so the stroke's points between 10 and 50 pixels
        // fall inside it.
        root.addView(graffiti, 200, 100);
        shadowOf(Looper.getMainLooper()).idle();
        panel.setGraffitiView(graffiti);

        stroke(graffiti);
        assertNull("no drawing while the panel is closed", graffiti.createGraffitiBitmap(40, 20));
        panel.show();
        stroke(graffiti);
        // Once the panel is shown, one stroke makes a bitmap of the requested width and enables
        // undo.
        assertEquals(40, graffiti.createGraffitiBitmap(40, 20).getWidth());
        assertTrue(panel.findViewById(R.id.btn_undo).isEnabled());

        panel.findViewById(R.id.btn_undo).performClick();
        // Undoing the only stroke leaves nothing to draw, so the bitmap is null again.
        assertNull(graffiti.createGraffitiBitmap(40, 20));
        assertTrue(panel.findViewById(R.id.btn_redo).isEnabled());
        panel.findViewById(R.id.btn_redo).performClick();
        assertNotNull(graffiti.createGraffitiBitmap(40, 20));

        panel.findViewById(R.id.btn_eraser).performClick();
        assertTrue(graffiti.isEraser());
        assertTrue(panel.findViewById(R.id.btn_eraser).isSelected());
        panel.findViewById(R.id.btn_brush).performClick();
        assertFalse(graffiti.isEraser());
        panel.hide();
        stroke(graffiti);
        panel.findViewById(R.id.btn_undo).performClick();
        // The stroke made while hidden is ignored, so the single undo removes the earlier stroke
        // and nothing is left.
        assertNull(graffiti.createGraffitiBitmap(40, 20));
    }

    private static void stroke(View view) {
        // A down at (10, 10), a move to (50, 40) and an up make one stroke.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 40, 0));
    }
}
