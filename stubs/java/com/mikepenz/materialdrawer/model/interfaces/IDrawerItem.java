// Stand-in for MaterialDrawer (com.mikepenz.materialdrawer), written from its callers in this app:
// an entry of the drawer, told apart by its identifier.
package com.mikepenz.materialdrawer.model.interfaces;

public interface IDrawerItem {
    /** The item's identifier; -1 when none was given. */
    long getIdentifier();
}
