/*
 * Shows a scratch card: the intent supplies an id, an image URL, a title and a gift text, and the
 * user scratches a ScratchView to reveal them. When the erased share first reaches 60 percent,
 * animate fades in the button row after a delay. From there the user can go back, or save the
 * card's id as a coupon in preferences.
 */
package com.galtarel.calixtina.ui.scratch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clock.scratch.ScratchView;
import com.galtarel.calixtina.R;
import com.galtarel.calixtina.data.local.prefs.ImplPreferencesHelper;
import com.galtarel.calixtina.data.local.prefs.PreferencesHelper;
import com.galtarel.calixtina.util.AlerterUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ScratchActivity extends AppCompatActivity {

    private static final String ARG_SCRATCH_ID = "ARG_SCRATCH_ID";
    private static final String ARG_SCRATCH_IMAGE = "ARG_SCRATCH_IMAGE";
    private static final String ARG_SCRATCH_TITLE = "ARG_SCRATCH_TITLE";
    private static final String ARG_SCRATCH_GIFT = "ARG_SCRATCH_GIFT";

    @BindView(R.id.scratch_view)
    ScratchView scratchView;
    @BindView(R.id.image_scratch)
    ImageView mImage;
    @BindView(R.id.text_title_scratch) TextView textTitleScratch;
    @BindView(R.id.text_coupon) TextView textCoupon;
    @BindView(R.id.container_btn_continue) FrameLayout containerBtnContinue;
    @BindView(R.id.container_buttons) View mContainerButtons;

    /**
     * Guards animate so the fade runs once, even though onProgress reports many times.
     */
    boolean completed = false;

    /**
     * Created only when the add-coupon button is clicked.
     */
    PreferencesHelper preferencesHelper;

    /**
     * The gift text is shown as given; QRActivity passes gift and code joined by a newline.
     */
    public static Intent getCallingIntent(Context context, String scratchId, String url, String title, String gift) {
        Intent i = new Intent(context, ScratchActivity.class);
        i.putExtra(ARG_SCRATCH_ID, scratchId);
        i.putExtra(ARG_SCRATCH_IMAGE, url);
        i.putExtra(ARG_SCRATCH_TITLE, title);
        i.putExtra(ARG_SCRATCH_GIFT, gift);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);
        ButterKnife.bind(this);

        textTitleScratch.setText(getIntent().getStringExtra(ARG_SCRATCH_TITLE));
        textCoupon.setText(getIntent().getStringExtra(ARG_SCRATCH_GIFT));

        // The image loads asynchronously, resized to the view and center-cropped; load success and
        // failure are both ignored.
        Picasso.with(this)
                    .load(getIntent().getStringExtra(ARG_SCRATCH_IMAGE))
                    .fit().centerCrop()
                    .into(mImage,new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });

        scratchView.setEraseStatusListener(new ScratchView.EraseStatusListener() {
            @Override
            public void onProgress(int percent) {
                // Reveal the buttons once most of the surface has been scratched
                if (percent>=60) {
                    // For example, 55 does nothing, 60 or more calls animate, and animate ignores
                    // every later report.
                    animate();
                }
            }

            @Override
            public void onCompleted(View view) {

            }

        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

    private void animate() {
        // Only the first call schedules the fade; completed is set at once, so reports that arrive
        // during the delay add nothing.
        if (!completed) {
            completed = true;
            // The buttons appear 1100 ms after the threshold and fade from fully transparent to
            // opaque over 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AlphaAnimation anim = new AlphaAnimation(0, 1);
                    anim.setDuration(1000);
                    mContainerButtons.startAnimation(anim);
                    mContainerButtons.setVisibility(View.VISIBLE);
                }
            }, 1100);
        }
    }

    @OnClick(R.id.container_btn_continue)
    void onClickContinue() {
        onBackPressed();
    }

    @OnClick(R.id.container_btn_add_coupon)
    public void onViewClicked(View view) {
        // Stores the scratch id from the intent as a coupon.
        preferencesHelper = new ImplPreferencesHelper();
        preferencesHelper.addCoupon(getIntent().getStringExtra(ARG_SCRATCH_ID));
        // Hides the clicked button so the same coupon is not added again from this screen.
        view.setVisibility(View.GONE);
        AlerterUtil.notifyNewCouponAdded(this);
    }

}
