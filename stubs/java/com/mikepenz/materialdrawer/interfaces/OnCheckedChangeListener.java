// Stand-in for MaterialDrawer (com.mikepenz.materialdrawer), written from its callers in this app:
// told when the user flips the switch of a SwitchDrawerItem.
package com.mikepenz.materialdrawer.interfaces;

import android.widget.CompoundButton;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public interface OnCheckedChangeListener {
    void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked);
}
