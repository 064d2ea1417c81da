// Stand-in for MaterialDrawer (com.mikepenz.materialdrawer), written from its callers in this app:
// a drawer entry shown as a sub-item, indented by its level.
package com.mikepenz.materialdrawer.model;

public class SecondaryDrawerItem extends AbstractDrawerItem<SecondaryDrawerItem> {

    public SecondaryDrawerItem withLevel(int level) {
        mLevel = level;
        return this;
    }
}
