/*
 * Timer ticks lower the activity's shared countdownSeconds field off the UI thread; the new value
 * is copied into a local first, so the UI-thread update shows that tick's number.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.vip;

import java.util.TimerTask;

/**
 * One tick a second: the offer's remaining seconds go down by one and the dialog shows them.
 */
public class CountdownTask extends TimerTask {
    private final PALaunchVipActivity activity;

    public CountdownTask(PALaunchVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int seconds = --activity.countdownSeconds;
        activity.runOnUiThread(() -> activity.secondSureDialog.setEndTime(seconds));
    }
}
