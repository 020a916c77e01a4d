/*
 * A bar of buttons for the selected photo, each wired to one OnSinglePhotoEditListener method.
 * Plain buttons go through click() and fire once per tap. Move and zoom buttons go through hold():
 * they fire at once on press, repeat on the main-thread handler every REPEAT_MS while held, and
 * send onStop on release or cancel. The swap button stays selected after a tap until
 * refreshState() or hide(), and the animated show and hide slide the bar by its own height.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import photogrid.collagemaker.photocollage.squarefit.libcommon.R;

/**
 * The bar for the selected photo: one button an action. Move and zoom repeat while held and end
 * with onStop when released.
 */
@SuppressLint("ViewConstructor")
public class SinglePhotoEditView extends FrameLayout {
    public interface OnSinglePhotoEditListener {
        void onSwap();

        void onCrop();

        void onFilter();

        void onGlitch();

        void onFlipHorizontal();

        void onFlipVertical();

        void onZoomIn();

        void onZoomOut();

        void onMoveLeft();

        void onMoveRight();

        void onMoveUp();

        void onMoveDown();

        void onReset();

        void onClose();

        void onStop();
    }

    /**
     * Repeat interval while a hold button is pressed: a 350 ms hold calls the action at 0, 100,
     * 200 and 300 ms, four times.
     */
    private static final long REPEAT_MS = 100;
    /**
     * Tied to the main looper so repeats run on the UI thread, where the touch events arrive.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View swapButton;
    private OnSinglePhotoEditListener listener;

    /** canSwap: the swap button shows (a collage has photos to swap with). */
    public SinglePhotoEditView(Context context, boolean canSwap) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.abc_view_single_photo_edit, this, true);
        swapButton = findViewById(R.id.sp_swap);
        swapButton.setVisibility(canSwap ? VISIBLE : GONE);
        swapButton.setOnClickListener(v -> {
            // Stays selected to mark a pending swap until refreshState() clears it.
            v.setSelected(true);
            if (listener != null) listener.onSwap();
        });
        // The lambdas read the listener field when they run, so a listener set later is used, and
        // click() skips them while it is null.
        click(R.id.sp_crop, () -> listener.onCrop());
        click(R.id.sp_filter, () -> listener.onFilter());
        click(R.id.sp_glitch, () -> listener.onGlitch());
        click(R.id.sp_flip_h, () -> listener.onFlipHorizontal());
        click(R.id.sp_flip_v, () -> listener.onFlipVertical());
        click(R.id.sp_reset, () -> listener.onReset());
        click(R.id.sp_close, () -> listener.onClose());
        hold(R.id.sp_zoom_in, () -> listener.onZoomIn());
        hold(R.id.sp_zoom_out, () -> listener.onZoomOut());
        hold(R.id.sp_move_left, () -> listener.onMoveLeft());
        hold(R.id.sp_move_right, () -> listener.onMoveRight());
        hold(R.id.sp_move_up, () -> listener.onMoveUp());
        hold(R.id.sp_move_down, () -> listener.onMoveDown());
    }

    private void click(int id, Runnable action) {
        findViewById(id).setOnClickListener(v -> {
            if (listener != null) action.run();
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void hold(int id, Runnable action) {
        // Each run posts itself again, so the chain goes on until removeCallbacks stops it; while
        // no listener is set the action is skipped but the chain continues.
        Runnable repeat = new Runnable() {
            @Override
            public void run() {
                if (listener != null) action.run();
                handler.postDelayed(this, REPEAT_MS);
            }
        };
        findViewById(id).setOnTouchListener((v, event) -> {
            int masked = event.getActionMasked();
            if (masked == MotionEvent.ACTION_DOWN) {
                v.setPressed(true);
                // Fires the first step at once instead of waiting REPEAT_MS.
                repeat.run();
            } else if (masked == MotionEvent.ACTION_UP || masked == MotionEvent.ACTION_CANCEL) {
                v.setPressed(false);
                // Stops the chain; onStop follows so the listener can finish the move or zoom.
                handler.removeCallbacks(repeat);
                if (listener != null) listener.onStop();
            }
            // Because every event is consumed, these buttons never get click callbacks, and the
            // rest of the gesture keeps arriving here.
            return true;
        });
    }

    public void setOnSinglePhotoEditListener(OnSinglePhotoEditListener listener) {
        this.listener = listener;
    }

    /** After a swap the swap button is no longer on. */
    public void refreshState() {
        swapButton.setSelected(false);
    }

    public void show() {
        animate().cancel();
        // Clears any offset left by a slide so the bar sits in place.
        setTranslationY(0);
        setVisibility(VISIBLE);
    }

    public void hide() {
        animate().cancel();
        setVisibility(GONE);
        // Also drops the swap highlight, so a hidden bar never comes back with it on.
        refreshState();
    }

    public void showAnimated(long duration) {
        show();
        // Starts one bar-height below its place; a bar not yet laid out has height 0 and simply
        // appears.
        setTranslationY(getHeight());
        animate().translationY(0).setDuration(duration).start();
    }

    public void hideAnimated(long duration) {
        // Slides down by its height, then hide() hides the bar and resets the swap button; the
        // offset stays until the next show().
        animate().translationY(getHeight()).setDuration(duration).withEndAction(this::hide).start();
    }
}
