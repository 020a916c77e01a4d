/*
 * A prompt view that sends the user to the VIP page when its free-trial row is tapped. show stores
 * the resource, sets the describe text for it and pops the view in with a scale bounce. hide
 * removes the view without animation. The trial row only opens the VIP page after setActivity has
 * supplied an Activity.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.vip;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import photogrid.collagemaker.photocollage.squarefit.libcommon.R;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.vipcallback.VipCallback;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.ImageRes;

/**
 * Note:Vip引导视图
 */
public class PAVipTipView extends FrameLayout {
    /**
     * Null until setActivity is called, and onFreeTryClicked does nothing while it is null.
     */
    private Activity activity;
    private TextView describeText;
    private ImageRes product;
    private VipCallback callback;

    public PAVipTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.abc_layout_vip_tip, this, true);
        describeText = findViewById(R.id.txt_unlock_describe);
        findViewById(R.id.ly_free_try).setOnClickListener(view -> onFreeTryClicked(view));
        findViewById(R.id.ly_free_ad).setOnClickListener(view -> {

        });
    }

    private void onFreeTryClicked(View view) {
        if (activity != null) {
            VipManager.showVipPage(activity);
        }
    }

    /**
     * product must be non-null, because its group is read without a null check. Calling show again
     * while visible still stores the new arguments and replays the bounce starting from full size.
     */
    public void show(ImageRes product, VipCallback callback, String describe) {
        this.product = product;
        this.callback = callback;
        // Forces full opacity on every call, whatever alpha the view had before.
        setAlpha(1);
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            ObjectAnimator animatorX = ObjectAnimator
                    .ofFloat(this, "scaleX", 0.93f, 1.07f, 1.0f);
            ObjectAnimator animatorY = ObjectAnimator
                    .ofFloat(this, "scaleY", 0.93f, 1.07f, 1.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorX, animatorY);
            animatorSet.setDuration(300);
            animatorSet.start();
        } else {
            ObjectAnimator animatorX = ObjectAnimator
                    .ofFloat(this, "scaleX", 1.0f, 0.93f, 1.07f, 1.0f);
            ObjectAnimator animatorY = ObjectAnimator
                    .ofFloat(this, "scaleY", 1.0f, 0.93f, 1.07f, 1.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorX, animatorY);
            animatorSet.setDuration(300);
            animatorSet.start();
        }

        // Prefixes the group's display name when the group has a name. For example, display name
        // "Retro" and describe "unlock" give "Retro unlock".
        if (product.getGroupRes() != null && product.getGroupRes().getName() != null) {
            describe = product.getGroupRes().getDisplayName() + " " + describe;
        }

        if (describeText != null) {
            describeText.setText(describe);
        }
    }

    /**
     * A view that is INVISIBLE stays INVISIBLE here rather than becoming GONE.
     */
    public void hide() {
        if (getVisibility() != VISIBLE) {
            return;

        }
        setVisibility(GONE);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
