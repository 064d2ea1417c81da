/*
 * Two static helpers. One makes the status bar transparent while the window draws the system bar
 * backgrounds; the other changes a view's margins in pixels.
 */
package com.galtarel.calixtina.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class AndroidUtils {

    /** Lets the content draw under a transparent status bar. */
    public static void systemBarLolipop(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setMargins(View v, int left, int top, int right, int bottom) {
        // Views whose layout params carry no margins are left unchanged. requestLayout makes the
        // new margins take effect on the next layout pass.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }
}
