// Stand-in for MaterialDrawer, from the app's calls: the drawer header (image, plus withSpinner's languages).
package com.mikepenz.materialdrawer;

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

    /** ES/EN buttons; currentLang is checked before the listener is set. */
    public AccountHeader withSpinner(String currentLang, RadioGroup.OnCheckedChangeListener listener) {
        RadioGroup group = new RadioGroup(mView.getContext());
        group.setOrientation(LinearLayout.HORIZONTAL);
        group.setPadding(AbstractDrawerItem.dp(mView.getContext(), 16), 0, 0, 0);
        addButton(group, R.id.cb_spain, "ES");
        addButton(group, R.id.cb_english, "EN");
        group.check("es".equals(currentLang) ? R.id.cb_spain : R.id.cb_english);
        group.setOnCheckedChangeListener(listener);
        mView.addView(group);
        return this;
    }

    private static void addButton(RadioGroup group, int id, String text) {
        RadioButton button = new RadioButton(group.getContext());
        button.setId(id);
        button.setText(text);
        group.addView(button);
    }
}
