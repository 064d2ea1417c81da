/*
 * A screen that reveals a gift. Its coupon id, title and description arrive as intent extras set
 * by getCallingIntent. Tapping open swaps lottieNormal for lottieOpen, plays it, explodes the
 * tapped button through ExplosionField and disables it. animate() then slides the description
 * below the title and fades in the continue container. Tapping add-coupon stores the coupon id
 * through a new ImplPreferencesHelper, hides that button and shows an alert; back leaves the
 * screen.
 */
package com.galtarel.calixtina.ui.treasure;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.galtarel.calixtina.R;
import com.galtarel.calixtina.data.local.prefs.ImplPreferencesHelper;
import com.galtarel.calixtina.data.local.prefs.PreferencesHelper;
import com.galtarel.calixtina.util.AlerterUtil;

import tyrantgit.explosionfield.ExplosionField;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TreasureActivity extends AppCompatActivity {

    /**
     * These keys are shared by getCallingIntent and the getStringExtra reads below. Renaming one
     * side alone means the value is read as null.
     */
    private static final String ARG_TREASURE_ID = "ARG_TREASURE_ID";
    private static final String ARG_TREASURE_TITLE = "ARG_TREASURE_TITLE";
    private static final String ARG_TREASURE_DESC = "ARG_TREASURE_DESC";

    @BindView(R.id.container_btn_continue) View mButtonContinue;
    @BindView(R.id.lottie_open) LottieAnimationView lottieOpen;
    @BindView(R.id.lottie_normal) LottieAnimationView lottieNormal;
    @BindView(R.id.text_title_gift) TextView textTitleGift;
    @BindView(R.id.text_desc_gift) TextView textDescGift;

    ExplosionField explosionField;

    /**
     * Created only when a coupon is saved, so it stays null until the first tap on add-coupon.
     */
    PreferencesHelper preferencesHelper;

    public static Intent getCallingIntent(Context context, String passedCoupon, String title, String desc) {
        Intent intent = new Intent(context, TreasureActivity.class);
        intent.putExtra(ARG_TREASURE_ID, passedCoupon);
        intent.putExtra(ARG_TREASURE_TITLE, title);
        intent.putExtra(ARG_TREASURE_DESC, desc);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure);
        ButterKnife.bind(this);
        // Attaches the explosion overlay to this window. It must exist before onClickOpen calls
        // explode.
        explosionField = ExplosionField.attach2Window(this);
        textTitleGift.setText(getIntent().getStringExtra(ARG_TREASURE_TITLE));
        textDescGift.setText(getIntent().getStringExtra(ARG_TREASURE_DESC));
    }

    /**
     * If lottieNormal's progress is 0, this animates it from 0 to 1 over 500 ms. Otherwise it only
     * resets progress to 0 without animating, so successive calls alternate between playing and
     * rewinding.
     */
    private void startCheckAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lottieNormal.setProgress((Float) animation.getAnimatedValue());
            }
        });

        if (lottieNormal.getProgress() == 0f) {
            valueAnimator.start();
        } else {
            lottieNormal.setProgress(0f);
        }
    }

    @OnClick(R.id.container_btn_open) void onClickOpen(View view) {
        lottieNormal.setVisibility(View.GONE);
        lottieOpen.setVisibility(View.VISIBLE);
        lottieOpen.playAnimation();
        animate();
        // The tapped view itself is exploded. Disabling it afterwards stops a second tap from
        // replaying the opening sequence.
        explosionField.explode(view);
        view.setEnabled(false);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.btn_back) void onClickContinue() {
        onBackPressed();
    }

    @OnClick(R.id.container_btn_add_coupon) void onClickSaveCoupon(View view) {
        preferencesHelper = new ImplPreferencesHelper();
        // If the activity was started without ARG_TREASURE_ID, getStringExtra returns null and
        // that null is what gets passed to addCoupon.
        preferencesHelper.addCoupon(getIntent().getStringExtra(ARG_TREASURE_ID));
        // Hiding the button keeps the same coupon from being added twice from this screen.
        view.setVisibility(View.GONE);
        AlerterUtil.notifyNewCouponAdded(this);
    }

    private void animate() {
        // The description waits 1200 ms, then moves below the title and fades to full opacity over
        // 500 ms, finishing 1700 ms after the tap.
        new ExpectAnim()
                .expect(textDescGift)
                .toBe(Expectations.belowOf(textTitleGift), Expectations.alpha(1.0f))
                .toAnimation()
                .setDuration(500)
                .setStartDelay(1200)
                .start();
        // This fires at 1100 ms, so the continue container begins its 1000 ms fade-in just before
        // the description moves and is fully opaque at 2100 ms. The Handler is created on the main
        // thread, so the runnable runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f );
                fadeIn.setDuration(1000);
                // The fade starts from alpha 0 in the same step as the view becomes visible, so
                // the container appears gradually instead of popping in.
                mButtonContinue.startAnimation(fadeIn);
                mButtonContinue.setVisibility(View.VISIBLE);
            }
        }, 1100);
    }
}
