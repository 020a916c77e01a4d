/*
 * Launch-time variant of the VIP screen: tapping close, or pressing back while the second-confirm
 * dialog is hidden, stops the light and arrow animations, shows the button content, opens the
 * confirm dialog with a listener bound to this activity and starts a repeating countdown task.
 * Back while the dialog is visible closes the screen with the exit animation. The timer is created
 * in onCreate and cancelled in onDestroy.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.vip;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.Timer;

import photogrid.collagemaker.photocollage.squarefit.libcommon.R;

/**
 * 和普通的PAVipActivity有所不同
 * 返回，直接会进入倒计时
 */
public class PALaunchVipActivity extends PAVipActivity {
	private Timer timer;
	/**
	 * 3600 * 24 - 60 = 86340 seconds, one minute short of a day.
	 */
	int countdownSeconds = 3600 * 24 - 60;
	PAVipSecondSureDialog secondSureDialog;

	private void startCountdown() {
		continueLoadingView.setVisibility(View.GONE);
		continueContent.setVisibility(View.VISIBLE);
		lightView.clearAnimation();
		lightView.setVisibility(View.GONE);
		arrowHeadView.clearAnimation();
		secondSureDialog.setOnSecondSureDialogEventListener(new SecondSureEventHandler(this));
		secondSureDialog.show();
		// CountdownTask runs at once and then every 1000 ms on the Timer's own background thread,
		// not the UI thread.
		timer.schedule(new CountdownTask(this), 0, 1000);
	}

	@Override
	protected void closeVip() {
		startCountdown();
	}

	@Override
	public void onBackPressed() {
		if (secondSureDialog.getVisibility() == View.VISIBLE) {
			closeWithTransition();
		}else {
			startCountdown();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//        初始化购买项内容
		newUserFreeText.setText(R.string.vip_sub_new_user_free);
		newUserDescText.setText(R.string.vip_sub_new_user_describe);

		secondSureDialog = findViewById(R.id.second_sure_view);
		timer = new Timer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}
}
