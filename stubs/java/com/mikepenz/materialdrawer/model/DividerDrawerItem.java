// Stand-in for MaterialDrawer, from the app's calls: a thin grey line.
package com.mikepenz.materialdrawer.model;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class DividerDrawerItem extends AbstractDrawerItem<DividerDrawerItem> {

    @Override public View createView(Context c, boolean selected) {
        View line = new View(c);
        line.setBackgroundColor(0x1F000000);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(c, 1));
        params.setMargins(0, dp(c, 8), 0, dp(c, 8));
        line.setLayoutParams(params);
        return line;
    }
}
