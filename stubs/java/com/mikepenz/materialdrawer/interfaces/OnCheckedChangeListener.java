// Stand-in for MaterialDrawer, written from the app's calls: told when the user flips a SwitchDrawerItem.
package com.mikepenz.materialdrawer.interfaces;

import android.widget.CompoundButton;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public interface OnCheckedChangeListener {
    void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked);
}
