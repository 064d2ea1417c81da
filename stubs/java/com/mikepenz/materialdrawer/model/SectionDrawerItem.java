// Stand-in for MaterialDrawer, from the app's calls: a bold, non-clickable section title.
package com.mikepenz.materialdrawer.model;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class SectionDrawerItem extends AbstractDrawerItem<SectionDrawerItem> {
    private int mTextColor = 0x8A000000;

    public SectionDrawerItem withTextColor(int color) {
        mTextColor = color;
        return this;
    }

    @Override public View createView(Context c, boolean selected) {
        TextView title = new TextView(c);
        title.setText(mName);
        title.setTextColor(mTextColor);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(dp(c, 16), dp(c, 16), dp(c, 16), dp(c, 8));
        return title;
    }
}
