/*
 * Displays a single coupon. onCreate reads a Parcelable coupon from the starting intent through
 * onNewIntent. If there is none, it asks the presenter to fetch one by slug, and the answer comes
 * back through onCouponLoaded. Both paths end in setData, which copies the coupon into the bound
 * views and hides the place button and the date rows the coupon has no data for. A collapsing app
 * bar listener hides the up arrow while the header is fully collapsed and restores it when the
 * header opens again.
 */
package com.galtarel.calixtina.ui.coupons.single;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.data.model.Coupon;
import com.galtarel.calixtina.ui.base.BaseActivity;
import com.galtarel.calixtina.ui.places.single.PlaceActivity;
import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * Shows one coupon taken from the starting intent, or loaded by the slug it carries. Its view
 * fields are filled by CouponActivity_ViewBinding.
 */
public class CouponActivity extends BaseActivity<CouponPresenter> implements CouponContract.View {

    @BindView(R.id.toolbar) Toolbar mToolbar;

    @BindView(R.id.image_coupon) ImageView mImage;
    @BindView(R.id.text_coupon_number) TextView mTextNumber;
    @BindView(R.id.text_coupon_symbol) TextView mTextSymbol;
    @BindView(R.id.text_coupon_title) TextView mTextTitle;
    @BindView(R.id.text_coupon_company) TextView mTextCompany;
    @BindView(R.id.text_prize_with_discount) TextView mTextPrizeWithDiscount;
    @BindView(R.id.text_prize_without_discount) TextView mTextPrizeWithOutDiscount;
    @BindView(R.id.text_coupon_start_date) TextView mTextStartDate;
    @BindView(R.id.text_coupon_ends_date) TextView mTextEndDate;
    @BindView(R.id.text_coupon_content) TextView mTextContent;

    /**
     * Null until a coupon arrives, either from the intent or from onCouponLoaded, so click
     * handlers must check it before use.
     */
    Coupon mCoupon;

    /**
     * Pairs with onNewIntent, which reads the same "ARG_COUPON" key; the coupon travels as a
     * Parcelable.
     */
    public static Intent getCallingIntent(Context context, Coupon coupon) {
        Intent callingIntent = new Intent(context, CouponActivity.class);
        callingIntent.putExtra("ARG_COUPON", coupon);
        return callingIntent;
    }

    /**
     * Puts no coupon in the extras, so onCreate finds mCoupon null and looks the coupon up under
     * the same "ARG_COUPON_SLUG" key.
     */
    public static Intent getCallingIntent(Context context, String slug) {
        Intent callingIntent = new Intent(context, CouponActivity.class);
        callingIntent.putExtra("ARG_COUPON_SLUG", slug);
        return callingIntent;
    }

    /**
     * onCreate feeds the starting intent through here, so both entry paths share this one read;
     * the result is null for a slug-only intent.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Read data from intent
        mCoupon = intent.getParcelableExtra("ARG_COUPON");
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onNewIntent(getIntent());
        setToolbar();
        // Started with only a slug, the coupon is loaded first and onCouponLoaded fills the views.
        if (mCoupon == null) {
            mPresenter.getCouponFromSlug(getIntent().getStringExtra("ARG_COUPON_SLUG"));
        } else {
            setData();
        }
    }

    private void setToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setNavigationOnClickListener(v -> finish());

        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            // -1 marks the range as not yet read; it is measured on the first callback and then
            // cached.
            int scrollRange = -1;
            @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 (fully open) down to minus the scroll range, so the
                // sum is 0 only when fully collapsed: with a range of 300, an offset of -300 hides
                // the up arrow, and a later offset such as -120 restores it.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                } else if(isShow) {
                    isShow = false;
                    mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }
            }
        });
    }

    private void setData() {
        Picasso.with(this).load(mCoupon.thumbnailUrl).into(mImage);
        // fromHtml(...).toString() drops the markup and keeps plain text for the title and
        // excerpt, while mTextContent below keeps its styled spans.
        mTextTitle.setText(Html.fromHtml(mCoupon.title).toString());
        // Adding "" hands setText a string, so the number is shown as text rather than taken as a
        // resource id.
        mTextNumber.setText(mCoupon.percent + "");
        mTextCompany.setText(Html.fromHtml(mCoupon.excerpt).toString());
        mTextPrizeWithOutDiscount.setText(mCoupon.basePrize + "");
        mTextPrizeWithDiscount.setText(mCoupon.getPrizeWithDiscount() + "");
        mTextContent.setText(Html.fromHtml(mCoupon.content));
        // A placeId of 0 is treated as no place, so the button that opens PlaceActivity and its
        // separator are removed from the layout.
        if(mCoupon.placeId == 0) {
            findViewById(R.id.button_coupon_place).setVisibility(View.GONE);
            findViewById(R.id.view_coupon_separator).setVisibility(View.GONE);
        }

        // A formatted date of one character or less counts as missing; INVISIBLE keeps the row's
        // space so the surrounding layout does not shift.
        if(mCoupon.getValidFromFormated(Locale.getDefault()).length() > 1) {
            mTextStartDate.setText(mCoupon.getValidFromFormated(Locale.getDefault()));
        } else {
            findViewById(R.id.layout_start_date).setVisibility(View.INVISIBLE);
        }

        if(mCoupon.getValidToFormated(Locale.getDefault()).length() > 1) {
            mTextEndDate.setText(mCoupon.getValidToFormated(Locale.getDefault()));
        } else {
            findViewById(R.id.layout_end_date).setVisibility(View.INVISIBLE);
        }
    }

    @Override protected void initInject() {
        getActivityComponent().inject(this);
    }

    @OnClick(R.id.button_coupon_place)
    void onClickShowPlace() {
        // A coupon looked up by slug may not have come (yet).
        if (mCoupon != null) {
            startActivity(PlaceActivity.getCallingIntent(this, mCoupon.placeId));
        }
    }

    @OnClick(R.id.button_coupon_navigate)
    void onClickShowInstructions() { showInstructionsDialog(); }

    /**
     * The view is inflated without a parent because the dialog supplies its own container; the
     * close area inside it dismisses the dialog.
     */
    private void showInstructionsDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_coupon_instruction, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();

        dialogView.findViewById(R.id.layout_close_intructions).setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        alertDialog.show();
    }

    /**
     * Every view bound in CouponActivity_ViewBinding must exist in this layout, because each
     * lookup there is required.
     */
    @Override protected int getLayout() {
        return R.layout.activity_coupon;
    }

    @Override
    public void onCouponLoaded(Coupon coupon) {
        mCoupon = coupon;
        setData();
    }
}
