// Stand-in for MaterialDrawer, from the app's calls: hears the user flip a SwitchDrawerItem.
package com.mikepenz.materialdrawer.interfaces;

import android.widget.CompoundButton;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public interface OnCheckedChangeListener {
    void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked);
}
