/*
 * A full-size overlay that offers a free trial next to a countdown line. It inflates its own
 * layout and reports taps on its close and trial buttons to the single SureDialogListener the host
 * sets. The host calls show to make it visible and setEndTime to refresh the countdown text.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import photogrid.collagemaker.photocollage.squarefit.libcommon.R;

public class PAVipSecondSureDialog extends FrameLayout implements View.OnClickListener {
    private TextView endTimeText;
    private TextView tryFreeText;
    private View loadingView;
    private SureDialogListener listener;

    public PAVipSecondSureDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.abc_vip_second_sure_view, this, true);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_free_try).setOnClickListener(this);
        endTimeText = findViewById(R.id.txt_end_time);
        tryFreeText = findViewById(R.id.txt_try_free);
        loadingView = findViewById(R.id.loading_try_free);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            if (listener != null) {
                listener.onClose();
            }
        } else if (id == R.id.btn_free_try) {
            // While the loading view is visible a trial request is already in progress, so taps
            // are dropped. With no listener set, both buttons do nothing.
            if (loadingView.getVisibility() == VISIBLE) {
                return;
            }
            if (listener != null) {
                listener.onFreeTry();
            }
        }
    }

    /**
     * Takes remaining seconds and shows them as zero-padded hours, minutes and seconds; 3725 gives
     * 62 whole minutes, so "01:02:05". Hours do not wrap at 24, so 90000 shows "25:00:00".
     * Negative values leave the previous text in place.
     */
    public void setEndTime(int time) {
        if (time >= 0) {
            int totalMinute = time / 60;
            int hour = totalMinute / 60;
            int minute = totalMinute % 60;
            int second = time % 60;
            String hourString = String.format(hour < 10 ? "0%d" : "%d", hour);
            String minuteString = String.format(minute < 10 ? "0%d" : "%d", minute);
            String secondString = String.format(second < 10 ? "0%d" : "%d", second);
            String string = String.format("Offer ends at %s:%s:%s", hourString, minuteString, secondString);
            endTimeText.setText(string);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void setOnSecondSureDialogEventListener(SureDialogListener listener) {
        this.listener = listener;
    }

    public interface SureDialogListener {
        void onClose();

        void onFreeTry();
    }
}
