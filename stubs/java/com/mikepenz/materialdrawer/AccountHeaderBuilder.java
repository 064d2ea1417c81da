// Stand-in for MaterialDrawer, from the app's calls: builds the AccountHeader around a padded image.
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import static com.mikepenz.materialdrawer.model.AbstractDrawerItem.dp;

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

    /** Padding in dp. */
    public AccountHeaderBuilder withImage(int drawableRes, int left, int top, int right, int bottom) {
        mImage = drawableRes;
        mPaddingDp = new int[]{left, top, right, bottom};
        return this;
    }

    public AccountHeader build() {
        Activity a = mActivity;
        LinearLayout view = new LinearLayout(a);
        view.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(a);
        image.setImageResource(mImage);
        int[] p = mPaddingDp;
        image.setPadding(dp(a, p[0]), dp(a, p[1]), dp(a, p[2]), dp(a, p[3]));
        view.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(a, mHeightDp)));
        return new AccountHeader(view);
    }
}
