/*
 * Shows long-lasting Snackbar notices for two events, live mode being enabled and a coupon being
 * added. Both public methods pass a string resource to one helper, which anchors the Snackbar on
 * the activity's content view.
 */
package com.galtarel.calixtina.util;

import android.app.Activity;
import android.support.design.widget.Snackbar;

import com.galtarel.calixtina.R;

/** Short notices shown at the bottom of the screen. */
public class AlerterUtil {

    public static void notifyOnLiveModEnabled(Activity activity) {
        show(activity, R.string.alert_live_mode_enabled);
    }

    public static void notifyNewCouponAdded(Activity activity) {
        show(activity, R.string.alert_coupon_added);
    }

    private static void show(Activity activity, int text) {
        Snackbar.make(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG).show();
    }
}
