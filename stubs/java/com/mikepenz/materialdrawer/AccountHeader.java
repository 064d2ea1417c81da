// Stand-in for MaterialDrawer (com.mikepenz.materialdrawer), written from its callers in this app:
// the header shown on top of the drawer (an image, plus the language choice once withSpinner adds it).
package com.mikepenz.materialdrawer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galtarel.calixtina.R;
import com.mikepenz.materialdrawer.model.AbstractDrawerItem;

public class AccountHeader {
    private final LinearLayout mView;

    AccountHeader(LinearLayout view) {
        mView = view;
    }

    public View getView() {
        return mView;
    }

    /**
     * Adds the ES/EN choice (ids cb_spain, cb_english); the current language ("es" or other) is
     * checked before the listener is set, so only the user's choices reach it.
     */
    public AccountHeader withSpinner(String currentLang, RadioGroup.OnCheckedChangeListener listener) {
        Context c = mView.getContext();
        RadioGroup group = new RadioGroup(c);
        group.setOrientation(LinearLayout.HORIZONTAL);
        group.setPadding(AbstractDrawerItem.dp(c, 16), 0, 0, 0);
        int[] ids = {R.id.cb_spain, R.id.cb_english};
        String[] texts = {"ES", "EN"};
        for (int i = 0; i < ids.length; i++) {
            RadioButton button = new RadioButton(c);
            button.setId(ids[i]);
            button.setText(texts[i]);
            group.addView(button);
        }
        group.check("es".equals(currentLang) ? R.id.cb_spain : R.id.cb_english);
        group.setOnCheckedChangeListener(listener);
        mView.addView(group);
        return this;
    }
}
