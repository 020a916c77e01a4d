/*
 * Shows a paywall screen where the user picks either a subscription with a free trial or a
 * one-time purchase, then starts that purchase through VipManager. onCreate inflates the layout,
 * wires buttons and animations in initViews, and posts a layout check that shrinks the description
 * block when it does not fit. It then fills prices from VipManager's current values and asks it to
 * load fresh ones. Every price and purchase callback goes through runOnUiThread, so views are only
 * touched on the main thread. The selected state of the free-trial button is the only record of
 * the chosen offer, and the continue handler reads it at click time.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.vip;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.tmall.ultraviewpager.UltraViewPager;

import photogrid.collagemaker.photocollage.squarefit.libcommon.R;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.DimenUtil;
import photogrid.collagemaker.photocollage.squarefit.libcommon.ui.activity.BaseActivity;

public class PAVipActivity2 extends BaseActivity {
    private TextView oneTimePriceText;
    protected TextView priceText;
    protected View continueContentView;
    protected View continueLoadingView;
    /**
     * Set once from getProductId when the instance is built, so a subclass changes the offered
     * subscription by overriding that method. Every price lookup and subscribe call uses this
     * value.
     */
    protected String productId = getProductId();
    protected View lightView;
    protected View arrowView;
    protected TextView subDescribeText;
    protected TextView oneYearSubText;
    private View oneTimeButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(blackColor);
        setNavigationBarColor2(blackColor);
        setContentView(R.layout.abc_activity_vip2);
        initViews();
        adjustVipDescribe();
        // Current prices are shown straight away so the texts are filled while loadPrices runs.
        // The listener below refreshes the same texts once values arrive.
        updatePriceText();
        oneTimePriceText.setText(
                "Only " + VipManager.getOneTimePrice(getApplicationContext()));
        // Both callbacks re-read the prices from VipManager and post the text update to the main
        // thread.
        VipManager.loadPrices(getApplicationContext(), productId, new VipManager.PriceListener() {
            @Override
            public void onOneTimePriceLoaded() {
                runOnUiThread(() -> oneTimePriceText.setText(
                        "Only " + VipManager.getOneTimePrice(getApplicationContext())));
            }

            @Override
            public void onSubscriptionPriceLoaded(String price) {
                runOnUiThread(() -> updatePriceText());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VipManager.release();
    }

    /**
     * 产品ID
     */
    protected String getProductId() {
        return "collagemaker_year_sub_7";
    }

    /**
     * Both strings are prefix, a space, the price, then the suffix with no space before it. A
     * price of "$9.99" gives "<vip_sub_des> $9.99<vip_sub_des_year>", so any space before the
     * suffix must come from the string resource itself.
     */
    protected void updatePriceText() {
        subDescribeText
                .setText(String.format("%s %s%s", getResources().getString(R.string.vip_sub_des),
                        VipManager.getSubscriptionPrice(this, productId),
                        getResources().getString(R.string.vip_sub_des_year)));
        priceText.setText(String
                .format("%s %s%s", getResources().getString(R.string.vip_sub_price1_year),
                        VipManager.getSubscriptionPrice(this, productId),
                        getResources().getString(R.string.vip_sub_price_year)));
    }


    /**
     * Hook for subclasses to intercept the close button. By default it closes with the same exit
     * animation as the back key.
     */
    protected void onCloseRequested() {
        closeActivity();
    }

    /**
     * The check is posted so it runs after the first layout pass, when getTop holds a measured
     * position instead of 0.
     */
    private void adjustVipDescribe() {
        View noAdsView = findViewById(R.id.ly_no_ads);
        TextView accessAllText = findViewById(R.id.txt_access_all);
        ViewGroup describeLayout = findViewById(R.id.ly_vip_describe);
        describeLayout.post(() -> adjustMargins(describeLayout, noAdsView, accessAllText));
    }

    private void initViews() {
        priceText = findViewById(R.id.txt_des_price);
        continueContentView = findViewById(R.id.continue_content);
        continueLoadingView = findViewById(R.id.continue_loading);
        oneYearSubText = findViewById(R.id.txt_one_year_sub);
        subDescribeText = findViewById(R.id.txt_sub_describe);
        oneTimePriceText = findViewById(R.id.txt_one_time_purchase_price);
        View freeTrialButton = findViewById(R.id.btn_free_for_new_user);
        oneTimeButton = findViewById(R.id.btn_one_time_purchase);
        freeTrialButton.setSelected(true);
        oneTimeButton.setSelected(false);
        freeTrialButton.setOnClickListener(v -> onFreeTrialSelected(freeTrialButton, v));
        oneTimeButton.setOnClickListener(v -> onOneTimeSelected(freeTrialButton, v));
        findViewById(R.id.btn_vip_close).setOnClickListener(v -> onCloseClicked(v));
        findViewById(R.id.btn_continue).setOnClickListener(v -> onContinueClicked(freeTrialButton, v));
        arrowView = findViewById(R.id.view_continue_arrow_head);
        // The arrow slides from 8dp to the left back to its resting place and repeats forever.
        // REVERSE makes it run back and forth, and the overshoot interpolator makes it pass the
        // end point before settling.
        TranslateAnimation arrowTranslateAnimation = new TranslateAnimation(-DimenUtil.dp2px(this, 8.0F), 0, 0, 0);
        arrowTranslateAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        arrowTranslateAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        arrowTranslateAnimation.setInterpolator(new OvershootInterpolator());
        arrowTranslateAnimation.setDuration(500);
        arrowView.startAnimation(arrowTranslateAnimation);
        lightView = findViewById(R.id.light);
        // Sweeps the light view across one full screen width every 3 seconds. With the default
        // repeat mode it jumps back to the start each cycle.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, DimenUtil.getScreenWidth(this), 0, 0);
        translateAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        translateAnimation.setDuration(3000);
        lightView.startAnimation(translateAnimation);
        // Banner pages in display order. getCount and instantiateItem both index this array, so
        // its length sets the page count.
        final int[] imgRes = new int[]{R.drawable.abc_vip_banner_glitch, R.drawable.abc_vip_banner_sticker,
                R.drawable.abc_vip_banner_frame,
                R.drawable.abc_vip_banner_pip, R.drawable.abc_vip_banner_bg};
        UltraViewPager ultraViewPager = findViewById(R.id.vip_banner);
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // Each page is a bare View with the image as its background. instantiateItem returns that
        // same View as the page key, which is why isViewFromObject compares by identity and
        // destroyItem can remove it directly.
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                if (object instanceof View) {
                    container.removeView((View) object);
                }
            }

            @Override
            public int getCount() {
                return imgRes.length;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = new View(PAVipActivity2.this);
                view.setBackgroundResource(imgRes[position]);
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        };
        ultraViewPager.setAdapter(adapter);
        ultraViewPager.initIndicator();
        ultraViewPager.getIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(getResources().getColor(R.color.main_color_red))
                .setNormalColor(Color.WHITE)
                .setRadius(DimenUtil.dp2px(this, 3.0F));
        ultraViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        ultraViewPager.getIndicator()
                .setMargin(0, 0, 0, DimenUtil.dp2px(this, 4.0F));
        ultraViewPager.getIndicator().build();
        // Infinite loop lets the pager keep cycling through the five images while autoscroll
        // advances one page every 1500 ms.
        ultraViewPager.setInfiniteLoop(true);
        ultraViewPager.setAutoScroll(1500);
    }

    /**
     * Acts only when the description block's top sits above its parent's top, meaning the content
     * is taller than the space. It then folds the no-ads row into the access-all text and zeroes
     * the top margin of every child. It also posts a second check for the next layout, and if the
     * top is still negative, hideOneTimeButton removes the one-time button as a last step.
     */
    private void adjustMargins(ViewGroup describeLayout, View noAdsView, TextView accessAllText) {
        if (describeLayout.getTop() < 0) {
            noAdsView.setVisibility(View.GONE);
            accessAllText.setText(R.string.vip_des_access_all_no_ad);
            for (int i = 0; i < describeLayout.getChildCount(); i++) {
                View child = describeLayout.getChildAt(i);
                // Assumes every child's layout params extend MarginLayoutParams; otherwise this
                // cast throws ClassCastException.
                ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) child
                        .getLayoutParams();
                param.topMargin = 0;
            }
            describeLayout.post(() -> hideOneTimeButton(describeLayout));
        }
    }

    /**
     * The two selection handlers keep exactly one of the two buttons selected. The one-time price
     * line is visible only while the one-time offer is chosen.
     */
    private void onFreeTrialSelected(View freeTrialButton, View v) {
        freeTrialButton.setSelected(true);
        oneTimeButton.setSelected(false);
        oneTimePriceText.setVisibility(View.GONE);
    }

    private void onOneTimeSelected(View freeTrialButton, View v) {
        oneTimeButton.setSelected(true);
        freeTrialButton.setSelected(false);
        oneTimePriceText.setVisibility(View.VISIBLE);
    }

    private void onCloseClicked(View v) {
        onCloseRequested();
    }

    /**
     * A visible loading view means a purchase is already running, so repeat taps are ignored until
     * onPurchaseFailed restores the content. onPurchaseStart swaps in the spinner, and
     * onPurchaseSuccess closes the screen.
     */
    private void onContinueClicked(View freeTrialButton, View v) {
        if (continueLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }

        final VipManager.PurchaseCallback callback = new VipManager.PurchaseCallback() {
            @Override
            public void onPurchaseFailed() {
                runOnUiThread(() -> onShowContent());
            }

            @Override
            public void onPurchaseSuccess() {
                runOnUiThread(() -> onCloseActivity());
            }

            @Override
            public void onPurchaseStart() {
                runOnUiThread(() -> onShowLoading());
            }

            private void onShowContent() {
                showContent();
            }

            private void onCloseActivity() {
                closeActivity();
            }

            private void onShowLoading() {
                showLoading();
            }
        };

        // Selected free-trial button subscribes to productId; otherwise the one-time purchase
        // starts.
        if (freeTrialButton.isSelected()) {
            VipManager.subscribe(this, productId, callback);
        } else {
            VipManager.purchaseOneTime(this, callback);
        }
    }

    private void hideOneTimeButton(ViewGroup describeLayout) {
        if (describeLayout.getTop() < 0) {
            oneTimeButton.setVisibility(View.GONE);
        }
    }

    private void showContent() {
        continueContentView.setVisibility(View.VISIBLE);
        continueLoadingView.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE rather than GONE keeps the button content's space while the spinner shows.
     */
    private void showLoading() {
        continueContentView.setVisibility(View.INVISIBLE);
        continueLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Finishes with a custom exit animation and no enter animation. Back presses, the close button
     * and a successful purchase all end here.
     */
    protected void closeActivity() {
        finish();
        overridePendingTransition(0, R.anim.vip_activity_close);
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }
}
