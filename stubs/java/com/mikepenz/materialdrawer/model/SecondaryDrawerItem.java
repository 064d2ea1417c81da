// Stand-in for MaterialDrawer, from the app's calls: a sub-item entry, indented by level.
package com.mikepenz.materialdrawer.model;

public class SecondaryDrawerItem extends AbstractDrawerItem<SecondaryDrawerItem> {

    public SecondaryDrawerItem withLevel(int level) {
        mLevel = level;
        return this;
    }
}
