// Stand-in for MaterialDrawer, written from the app's calls: a drawer entry, told apart by its identifier.
package com.mikepenz.materialdrawer.model.interfaces;

public interface IDrawerItem {
    /** -1 when none was given. */
    long getIdentifier();
}
