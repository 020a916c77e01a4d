/*
 * Shows the VIP purchase screen: onCreate inflates the layout, wires the plan buttons, close and
 * continue handlers and two looping animations, then fits the layout once views are measured and
 * fills the subscription price, refreshing it when VipManager reports loaded prices. The two plan
 * buttons act as a radio pair through their selected state, which the continue button reads to
 * choose subscribe or one-time purchase. Closing goes through closeVip and closeWithTransition,
 * which subclasses override. showLoading and showContent swap the continue content and its
 * spinner, and the continue button ignores taps while the spinner shows.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.vip;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.Nullable;

import photogrid.collagemaker.photocollage.squarefit.libcommon.R;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.DimenUtil;
import photogrid.collagemaker.photocollage.squarefit.libcommon.ui.activity.BaseActivity;

public class PAVipActivity extends BaseActivity {

	/**
	 * Protected so subclasses can retext the new-user plan; initViews assigns them, so they are
	 * null until super.onCreate returns.
	 */
	protected TextView newUserFreeText, newUserDescText;
	private TextView              subPriceText;
	protected View                lightView, arrowHeadView;
	/**
	 * showLoading and showContent switch which of these two is visible; the continue click handler
	 * reads the spinner's visibility.
	 */
	protected View                continueLoadingView, continueContent;
	// 订阅的Id
	protected String              subProductId = "collage_week_sub";


	final void showContent() {
		continueContent.setVisibility(View.VISIBLE);
		continueLoadingView.setVisibility(View.GONE);
	}

	/**
	 * 根据布局中部分元素的位置，来控制布局的排列
	 */
	private void adjustVipLayout() {
		final View viewFunc = findViewById(R.id.view_func);
		final View btnBuyNow = findViewById(R.id.btn_one_time_purchase);
		final View btnFree = findViewById(R.id.btn_free_for_new_user);
		// post defers the checks until after the first layout pass, when getTop and getHeight hold
		// real values; read directly in onCreate they would be zero.
		btnBuyNow.post(new Runnable() {
			               @Override
			               public void run() {
				               // funcH is the feature view's bottom edge plus a 12dp gap; a button
				               // whose top lies above it would overlap. Example: top 200, height
				               // 500 and a 36px gap give 736, so a buy button at top 700 is
				               // hidden.
				               final int funcH = viewFunc.getTop() + viewFunc.getHeight() + DimenUtil.dp2px(getApplicationContext(), 12);
				               final int buyH = btnBuyNow.getTop();
				               final int freeH = btnFree.getTop();

				               if (funcH > buyH) {
					               btnBuyNow.setVisibility(View.GONE);
				               }

				               // If even the free button overlaps, tighten the title and feature
				               // top margins, drop the price text's bottom margin and give the
				               // free button a 14dp bottom margin.
				               if (funcH > freeH) {
					               ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) findViewById(R.id.txt_vip_title).getLayoutParams();
					               lp.topMargin = DimenUtil.dp2px(PAVipActivity.this, 14.0f);

					               findViewById(R.id.txt_vip_title).setLayoutParams(lp);

					               ViewGroup.MarginLayoutParams lpFunc = (ViewGroup.MarginLayoutParams) viewFunc.getLayoutParams();
					               lpFunc.topMargin = DimenUtil.dp2px(PAVipActivity.this, 6.0f);
					               viewFunc.setLayoutParams(lpFunc);
					               ViewGroup.MarginLayoutParams lpSub = (ViewGroup.MarginLayoutParams) subPriceText.getLayoutParams();
					               lpSub.bottomMargin = 0;
					               subPriceText.setLayoutParams(lpSub);

					               ViewGroup.MarginLayoutParams lpFree = (ViewGroup.MarginLayoutParams) btnFree.getLayoutParams();
					               lpFree.bottomMargin = DimenUtil.dp2px(PAVipActivity.this, 14);
					               btnFree.setLayoutParams(lpFree);

					               // A second post waits for the layout pass caused by the new
					               // margins before measuring again.
					               btnBuyNow.post(new Runnable() {
						               @Override
						               public void run() {
							               final int funcH = viewFunc.getTop() + viewFunc.getHeight() + DimenUtil.dp2px(getApplicationContext(), 12.0f);
							               final int freeH = btnFree.getTop();
							               if (funcH > freeH) {
								               // If the overlap remains, the feature view becomes a
								               // square reaching to 12dp above the free button:
								               // free top 700, feature top 200 and a 36px gap give
								               // a side of 464.
								               int maxFuncWidth = freeH - viewFunc.getTop() - DimenUtil.dp2px(getApplicationContext(), 12.0f);
								               ViewGroup.LayoutParams lp = viewFunc.getLayoutParams();
								               lp.height = maxFuncWidth;
								               lp.width = maxFuncWidth;
								               viewFunc.setLayoutParams(lp);
							               }
						               }
					               });
				               }
			               }
		               }
		);
	}

	private void initViews() {
		subPriceText = findViewById(R.id.txt_sub_price);

		continueContent = findViewById(R.id.continue_content);
		continueLoadingView = findViewById(R.id.continue_loading);

		final TextView oneTimeText = findViewById(R.id.txt_one_time);
		newUserFreeText = findViewById(R.id.txt_new_user_free);
		newUserDescText = findViewById(R.id.txt_new_user_des);
		newUserFreeText.getPaint().setFakeBoldText(true);

		final View buttonFree = findViewById(R.id.btn_free_for_new_user);
		final View buttonOneTime = findViewById(R.id.btn_one_time_purchase);
		// The free-trial plan starts selected; each click handler selects its own button,
		// deselects the other and bolds only the chosen label.
		buttonFree.setSelected(true);
		buttonOneTime.setSelected(false);
		buttonFree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonFree.setSelected(true);
				buttonOneTime.setSelected(false);
				newUserFreeText.getPaint().setFakeBoldText(true);
				oneTimeText.getPaint().setFakeBoldText(false);
			}
		});

		buttonOneTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonOneTime.setSelected(true);
				buttonFree.setSelected(false);
				newUserFreeText.getPaint().setFakeBoldText(false);
				oneTimeText.getPaint().setFakeBoldText(true);
			}
		});

		findViewById(R.id.btn_vip_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				closeVip();
			}
		});

		findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the spinner shows a request is under way, so extra taps start no second
				// subscribe or purchase.
				if (continueLoadingView.getVisibility() == View.VISIBLE) {
					return;
				}
				PurchaseCallback callback = new PurchaseCallback(PAVipActivity.this);

				// The free button's selected state picks between subscribing to subProductId and
				// the one-time purchase.
				if (buttonFree.isSelected()) {
					VipManager.subscribe(PAVipActivity.this, subProductId, callback);
				} else {
					VipManager.purchaseOneTime(PAVipActivity.this, callback);
				}
			}
		});

		arrowHeadView = findViewById(R.id.view_continue_arrow_head);
		TranslateAnimation arrowAnim = new TranslateAnimation(-DimenUtil.dp2px(this, 8), 0, 0, 0);
		// INFINITE loops forever, and REVERSE makes the arrow swing 8dp left and back.
		arrowAnim.setRepeatCount(Animation.INFINITE);
		arrowAnim.setRepeatMode(Animation.REVERSE);
		arrowAnim.setInterpolator(new OvershootInterpolator());
		arrowAnim.setDuration(500);
		arrowHeadView.startAnimation(arrowAnim);

		lightView = findViewById(R.id.light);
		// Sweeps the light across the full screen width every 3 seconds, jumping back to the left
		// each time because no reverse mode is set.
		TranslateAnimation lightAnim = new TranslateAnimation(0, DimenUtil.getScreenWidth(this), 0, 0);
		lightAnim.setRepeatCount(Animation.INFINITE);
		lightAnim.setDuration(3000);
		lightView.startAnimation(lightAnim);
	}

	/**
	 * 展示loading
	 */
	final void showLoading() {
		continueContent.setVisibility(View.INVISIBLE);
		continueLoadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 更新价格显示
	 */
	private void updatePriceText() {
		// Joins prefix, price and suffix with a space only after the prefix; runs once in onCreate
		// with whatever price VipManager has then, and again after loading.
		subPriceText.setText(String.format("%s %s%s", getResources().getString(R.string.vip_sub_price1),
				VipManager.getSubscriptionPrice(this, subProductId),
				getResources().getString(R.string.vip_sub_price_year)));
	}

	protected void closeWithTransition() {
		// overridePendingTransition right after finish swaps the default exit transition for the
		// close animation.
		finish();
		overridePendingTransition(0, R.anim.vip_activity_close);
	}

	/**
	 * Hook for the close button, kept apart from onBackPressed so subclasses can change each
	 * separately.
	 */
	protected void closeVip() {
		closeWithTransition();
	}

	@Override
	public void onBackPressed() {
		closeWithTransition();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int barColor = BaseActivity.darkGrayColor;
		BaseActivity.setSystemBarColors(this, barColor, barColor);
		// The layout must be set before initViews, adjustVipLayout and updatePriceText, which all
		// look views up by id.
		setContentView(R.layout.abc_activity_vip);
		initViews();
		adjustVipLayout();
		updatePriceText();

		// Views may only be changed on the UI thread, so the refresh is posted there whichever
		// thread calls back.
		VipManager.loadPrices(getApplicationContext(), subProductId, result -> {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updatePriceText();
				}
			});
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, also for subclasses that call super from their own
		// onDestroy.
		VipManager.release();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}
}
