// Stand-in for MaterialDrawer (com.mikepenz.materialdrawer), written from its callers in this app:
// builds the AccountHeader: a vertical layout whose first child is the image, heightDp tall.
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mikepenz.materialdrawer.model.AbstractDrawerItem;

public class AccountHeaderBuilder {
    private Activity mActivity;
    private int mHeightDp;
    private int mImage;
    private int[] mPaddingDp = new int[4];

    public AccountHeaderBuilder withActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public AccountHeaderBuilder withHeightDp(int heightDp) {
        mHeightDp = heightDp;
        return this;
    }

    /** The header image and its padding in dp. */
    public AccountHeaderBuilder withImage(int drawableRes, int left, int top, int right, int bottom) {
        mImage = drawableRes;
        mPaddingDp = new int[]{left, top, right, bottom};
        return this;
    }

    public AccountHeader build() {
        LinearLayout view = new LinearLayout(mActivity);
        view.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(mActivity);
        image.setImageResource(mImage);
        image.setPadding(dp(mPaddingDp[0]), dp(mPaddingDp[1]), dp(mPaddingDp[2]), dp(mPaddingDp[3]));
        view.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(mHeightDp)));
        return new AccountHeader(view);
    }

    private int dp(int value) {
        return AbstractDrawerItem.dp(mActivity, value);
    }
}
