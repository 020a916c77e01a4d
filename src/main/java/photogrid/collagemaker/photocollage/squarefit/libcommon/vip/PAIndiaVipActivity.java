/*
 * Purchase screen for the VIP upgrade. onCreate colors the bars black, inflates the layout and
 * calls initViews, which wires the buttons, the animations and the banner carousel. It then posts
 * a layout check that compacts the description when it does not fit. Two option buttons act as a
 * pair with one selected at a time. Continue starts a one-time purchase through VipManager, whose
 * callback swaps the button between its content and a loading state and closes the screen on
 * success.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.vip;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tmall.ultraviewpager.UltraViewPager;

import photogrid.collagemaker.photocollage.squarefit.libcommon.R;
import photogrid.collagemaker.photocollage.squarefit.libcommon.ui.activity.BaseActivity;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.DimenUtil;

public class PAIndiaVipActivity extends BaseActivity {
    /**
     * Kept as a field because the toggle handlers and the overflow check change it outside
     * initViews.
     */
    private View oneTimePurchaseButton;
    protected TextView oneYearSubText;
    protected TextView subDescribeText;

    protected TextView priceDesc;
    /**
     * continueContent and continueLoading are swapped by showContent and showLoading. A visible
     * continueLoading also marks a purchase in progress.
     */
    protected View continueContent;
    protected View continueLoading;
    protected View continueArrowHead;
    protected View lightView;

    /**
     * Hides the loader with GONE, while showLoading hides the content with INVISIBLE so the button
     * keeps its size.
     */
    private void showContent() {
        continueContent.setVisibility(View.VISIBLE);
        continueLoading.setVisibility(View.GONE);
    }

    private void setupVipDescribe() {
        View lyNoAds = findViewById(R.id.ly_no_ads);
        TextView txtAccessAll = findViewById(R.id.txt_access_all);
        ViewGroup describeLayout = findViewById(R.id.ly_vip_describe);
        // Posted so the check runs after layout, when getTop holds the measured position.
        describeLayout.post(() -> adjustForNoAds(describeLayout, lyNoAds, txtAccessAll));
    }

    private void initViews() {
        priceDesc = findViewById(R.id.txt_des_price);

        continueContent = findViewById(R.id.continue_content);
        continueLoading = findViewById(R.id.continue_loading);

        oneYearSubText = findViewById(R.id.txt_one_year_sub);
        subDescribeText = findViewById(R.id.txt_sub_describe);

        View freeForNewUserButton = findViewById(R.id.btn_free_for_new_user);
        oneTimePurchaseButton = findViewById(R.id.btn_one_time_purchase);

        // The free option starts selected.
        freeForNewUserButton.setSelected(true);
        oneTimePurchaseButton.setSelected(false);

        freeForNewUserButton.setOnClickListener(v -> onFreeSelected(freeForNewUserButton, v));
        oneTimePurchaseButton.setOnClickListener(v -> onOneTimeSelected(freeForNewUserButton, v));
        findViewById(R.id.btn_vip_close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.btn_continue).setOnClickListener(v -> onContinueClicked(freeForNewUserButton, v));

        continueArrowHead = findViewById(R.id.view_continue_arrow_head);
        // The arrow slides from 8 dp to the left back to its place over 500 ms. With REVERSE and
        // INFINITE it then returns the same way, forever. The overshoot interpolator makes it pass
        // the end a little.
        TranslateAnimation animation = new TranslateAnimation(-DimenUtil.dp2px(this, 8.0F), 0, 0, 0);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(500);
        continueArrowHead.startAnimation(animation);

        lightView = findViewById(R.id.light);
        // The light sweeps one screen width to the right every 3000 ms. With the default restart
        // mode, it jumps back to its start after each sweep.
        TranslateAnimation lightAnimation = new TranslateAnimation(0, DimenUtil.getScreenWidth(this), 0, 0);
        lightAnimation.setRepeatCount(Animation.INFINITE);
        lightAnimation.setDuration(3000);
        lightView.startAnimation(lightAnimation);

        // carousel
        int[] banners = new int[]{
                R.drawable.abc_vip_banner_glitch,
                R.drawable.abc_vip_banner_sticker,
                R.drawable.abc_vip_banner_frame,
                R.drawable.abc_vip_banner_pip,
                R.drawable.abc_vip_banner_bg,
        };

        // Each page is a plain View whose background is one banner drawable. Because
        // instantiateItem returns the view itself, isViewFromObject compares by identity and
        // destroyItem removes that same view.
        UltraViewPager carousel = findViewById(R.id.vip_banner);
        carousel.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        carousel.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Return the total number of pages.
                return banners.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View bannerView = new View(PAIndiaVipActivity.this);
                bannerView.setBackgroundResource(banners[position]);
                container.addView(bannerView);
                return bannerView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object viewIt) {
                if (viewIt instanceof View) {
                    container.removeView((View) viewIt);
                }
            }
        });

        // The indicator is created first, then styled: red for the current page, white for the
        // others, a 3 dp radius, centered at the bottom 4 dp up. build() is called last, after all
        // the settings.
        carousel.initIndicator();

        carousel.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(getResources().getColor(R.color.main_color_red))
                .setNormalColor(Color.WHITE)
                .setRadius(DimenUtil.dp2px(this, 3.0F));

        carousel.getIndicator().setGravity(Gravity.CENTER | Gravity.BOTTOM);
        carousel.getIndicator().setMargin(0, 0, 0, DimenUtil.dp2px(this, 4.0F));
        carousel.getIndicator().build();

        // Pages loop without end and turn every 1500 ms.
        carousel.setInfiniteLoop(true);
        carousel.setAutoScroll(1500);
    }

    private void adjustForNoAds(ViewGroup describeLayout, View lyNoAds, TextView txtAccessAll) {
        // Layout overflows the top: compact it
        if (describeLayout.getTop() < 0) {
            // A negative top means the describe layout starts above the screen. In that case the
            // no-ads row is hidden, the access text switches to its no-ads wording and every
            // child's top margin is set to 0. Every child must use MarginLayoutParams, or the cast
            // throws.
            lyNoAds.setVisibility(View.GONE);
            txtAccessAll.setText(R.string.vip_des_access_all_no_ad);
            for (int i = 0; i < describeLayout.getChildCount(); i++) {
                View view = describeLayout.getChildAt(i);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                lp.topMargin = 0;
            }
            // Checked again after the compacted layout. If the layout still overflows,
            // hidePurchaseButton removes the one-time option as the last step.
            describeLayout.post(() -> hidePurchaseButton(describeLayout));
        }
    }

    /**
     * Both handlers set the two buttons together, so exactly one option stays selected.
     */
    private void onFreeSelected(View freeForNewUserButton, View v) {
        freeForNewUserButton.setSelected(true);
        oneTimePurchaseButton.setSelected(false);
    }

    private void onOneTimeSelected(View freeForNewUserButton, View v) {
        oneTimePurchaseButton.setSelected(true);
        freeForNewUserButton.setSelected(false);
    }

    private void onCloseClicked(View v) {
        closeVip();
    }

    private void onContinueClicked(View freeForNewUserButton, View v) {
        // Ignores taps while a purchase is in progress, so a second purchase cannot start on top
        // of it.
        if (continueLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        // Each callback method goes through runOnUiThread, so VipManager may call them from any
        // thread while the view changes still run on the UI thread. Start shows the loader,
        // failure restores the button and success closes the screen.
        VipManager.PurchaseCallback purchaseCallback = new VipManager.PurchaseCallback() {
            private void showContentView() {
                PAIndiaVipActivity.this.showContent();
            }

            @Override
            public void onPurchaseFailed() {
                PAIndiaVipActivity.this.runOnUiThread(() -> showContentView());
            }

            private void closeAfterPurchase() {
                PAIndiaVipActivity.this.closeWithAnimation();
            }

            @Override
            public void onPurchaseSuccess() {
                PAIndiaVipActivity.this.runOnUiThread(() -> closeAfterPurchase());
            }

            private void showLoadingView() {
                PAIndiaVipActivity.this.showLoading();
            }

            @Override
            public void onPurchaseStart() {
                PAIndiaVipActivity.this.runOnUiThread(() -> showLoadingView());
            }
        };
        boolean isSubscription = freeForNewUserButton.isSelected();
        VipManager.purchaseOneTime(this, purchaseCallback);

        // Logged on each accepted tap, before the purchase result is known.
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("is_vip_indiabuy", null);
    }

    private void hidePurchaseButton(ViewGroup describeLayout) {
        if (describeLayout.getTop() < 0) {
            oneTimePurchaseButton.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        continueContent.setVisibility(View.INVISIBLE);
        continueLoading.setVisibility(View.VISIBLE);
    }

    /**
     * overridePendingTransition follows finish, so the exit plays vip_activity_close with no enter
     * animation.
     */
    protected void closeWithAnimation() {
        finish();
        overridePendingTransition(0, R.anim.vip_activity_close);
    }

    /**
     * The close button goes through this method, while back press calls closeWithAnimation
     * directly.
     */
    protected void closeVip() {
        closeWithAnimation();
    }

    @Override
    public void onBackPressed() {
        closeWithAnimation();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on super.onCreate having loaded blackColor and set the tall-screen flag. On
        // screens that are not tall, only the navigation bar changes.
        setStatusBarColor2(blackColor);
        setNavigationBarColor2(blackColor);
        setContentView(R.layout.abc_activity_vip_india);
        // Must follow setContentView so the views exist. It must also precede setupVipDescribe,
        // whose later check uses the oneTimePurchaseButton set here.
        initViews();
        setupVipDescribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VipManager.release();
    }
}
